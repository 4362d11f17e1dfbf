package it.uniroma3.token.loader;

import it.uniroma3.token.Constants;
import it.uniroma3.token.Sample;
import it.uniroma3.token.Samples;
import it.uniroma3.token.dom.node.DOMNodeFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Objects;

import org.apache.commons.configuration.Configuration;
import org.xml.sax.SAXException;

/**
 * A loader for Samples. It operates a tokenization of input stream and wraps
 * the resulting documents into samples.
 * 
 */
public class SampleLoader {

    protected Configuration prefs;
    protected Tokenizer tokenizer;

    /**
     * Creates a loader with the default configuration.
     */
    public SampleLoader() {
        this(Constants.defaultConfiguration());
    }

    /**
     * Creates a loader with the given configuration.
     */
    public SampleLoader(Configuration options) {
        // One tokenizer, built from these preferences, serves every load.
        prefs = options;
        tokenizer = new Tokenizer(prefs);
    }

    /**
     * Loads documents from the readers.
     * 
     * @param readers
     *            the readers from which documents will be loaded
     * @return a model of document domain
     */
    public Samples load(Reader[] readers) {
        // A null array is rejected here; a null element is rejected by load(Reader).
        Objects.requireNonNull(readers);
        Sample[] result = new Sample[readers.length];
        // Samples keep the order of the readers.
        for (int s = 0; s < readers.length; s++) {
            result[s] = load(readers[s]);
        }
        return new Samples(prefs, result);
    }

    /**
     * Loads a document from the reader.
     * 
     * @param reader
     *            the reader from which document will be loaded
     * @return a model of document domain
     */
    public Sample load(Reader reader) {
        Objects.requireNonNull(reader);
        try {
            // The reader is not closed here; the caller owns it.
            DOMNodeFactory doc = tokenizer.load(reader);
            return new Sample(prefs, doc);
        } catch (IOException | SAXException e) {
            // Wraps parse and IO failures in an unchecked exception. The exception class is
            // private, so callers can only catch it as a RuntimeException and read its cause.
            throw new SampleLoadingException(e);
        }
    }

    /**
     * Loads documents from the urls.
     * 
     * @param urls
     *            the URLs specifying the location of the documents to be loaded
     * @return a model of the document domain loaded
     */
    public Samples load(URL[] urls) {
        // Every URL is opened before any document is parsed, so a URL that fails to open stops the
        // load before parsing starts. The readers opened here are closed here, whether or not the
        // load succeeds.
        Reader[] readers = new Reader[urls.length];
        try {
            for (int i = 0; i < urls.length; i++) {
                readers[i] = createReader(urls[i]);
            }
            return load(readers);
        } finally {
            for (Reader reader : readers) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // Nothing is left to read, so a failed close does not fail the load.
                    }
                }
            }
        }
    }

    /**
     * Returns a reader for the URL.
     * 
     * @param url
     *            the URL from which a reader have to be open.
     * @return a reader for the specified URL.
     */
    private Reader createReader(URL url) {
        try {
            // InputStreamReader without a charset decodes with the platform default.
            return new InputStreamReader(url.openStream());
        } catch (IOException e) {
            throw new SampleLoadingException(e);
        }
    }

    private static class SampleLoadingException extends RuntimeException {

        private static final long serialVersionUID = -9112462732138554129L;

        public SampleLoadingException(Throwable cause) {
            super(cause);
        }
    }
}
