package it.uniroma3.token.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.uniroma3.token.Constants;
import it.uniroma3.token.Sample;
import it.uniroma3.token.Samples;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;

import org.apache.commons.configuration.Configuration;
import org.junit.Test;
import org.w3c.dom.Document;

public class SampleLoaderTest {

    private static String text(Sample sample) {
        return ((Document) sample.getRoot()).getElementsByTagName("p").item(0).getTextContent();
    }

    @Test
    public void loadsReadersIntoSamples() {
        Configuration prefs = Constants.defaultConfiguration();
        SampleLoader loader = new SampleLoader(prefs);
        Sample sample = loader.load(new StringReader("<p>one</p>"));
        assertSame(prefs, sample.getPreferences());
        assertEquals("one", text(sample));

        Samples samples = loader.load(new Reader[] { new StringReader("<p>one</p>"), new StringReader("<p>two</p>") });
        assertSame(prefs, samples.getPreferences());
        assertEquals(2, samples.getNumberOfSamples());
        assertEquals("two", text(samples.getSample(1)));
    }

    @Test
    public void loadsUrlsAndFailsOnOneThatCannotBeOpened() throws IOException {
        File page = File.createTempFile("page", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), "<p>file</p>".getBytes("UTF-8"));
        URL missing = new File(page.getParentFile(), "no-such-page.html").toURI().toURL();
        SampleLoader loader = new SampleLoader();
        assertEquals("file", text(loader.load(new URL[] { page.toURI().toURL() }).getSample(0)));
        try {
            loader.load(new URL[] { page.toURI().toURL(), missing });
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    @Test(expected = NullPointerException.class)
    public void rejectsANullReader() {
        new SampleLoader().load(new Reader[] { null });
    }
}
