/*
 * Tests SampleLoader reading from readers and URLs. A sample keeps the very configuration given to
 * the loader, and several readers give a Samples in input order. A URL that cannot be opened makes
 * the batch throw a RuntimeException caused by an IOException. Streams opened from URLs are closed
 * whether the load succeeds or fails, and a null reader throws NullPointerException.
 */
package it.uniroma3.token.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.uniroma3.token.Constants;
import it.uniroma3.token.Sample;
import it.uniroma3.token.Samples;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

import org.apache.commons.configuration.Configuration;
import org.junit.Test;
import org.w3c.dom.Document;

public class SampleLoaderTest {

    private static String text(Sample sample) {
        // Returns the text of the first p in the sample's root document.
        return ((Document) sample.getRoot()).getElementsByTagName("p").item(0).getTextContent();
    }

    /* A URL whose stream, once closed, sets closed[0]. */
    private static URL trackedPage(boolean[] closed) throws IOException {
        // A custom handler serves fixed bytes with no file or network; closing the stream sets the
        // flag through the one-element array that the anonymous classes capture.
        return new URL(null, "test:page", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream("<p>file</p>".getBytes()) {
                            @Override
                            public void close() {
                                closed[0] = true;
                            }
                        };
                    }
                };
            }
        });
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
        // This file sits next to the temporary page but is never written, so opening it fails.
        URL missing = new File(page.getParentFile(), "no-such-page.html").toURI().toURL();
        SampleLoader loader = new SampleLoader();
        assertEquals("file", text(loader.load(new URL[] { page.toURI().toURL() }).getSample(0)));
        boolean[] closed = new boolean[1];
        try {
            loader.load(new URL[] { trackedPage(closed), missing });
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        assertTrue(closed[0]);
        // Clearing the flag lets the next check show that a successful load closes the stream too.
        closed[0] = false;
        assertEquals("file", text(loader.load(new URL[] { trackedPage(closed) }).getSample(0)));
        assertTrue(closed[0]);
    }

    @Test(expected = NullPointerException.class)
    public void rejectsANullReader() {
        // The array itself is not null; only its one element is.
        new SampleLoader().load(new Reader[] { null });
    }
}
