/*
 * Loads a DOM with DOMLoader and tokenizes it in three steps. A first visit with a Skipper and a
 * TokenSkippingStrategy drops comments and skipped nodes. PCDATATokenizer then splits the
 * remaining text nodes. A second visit with the same visitor runs a chain made of an optional
 * WhiteSpaceEraser, a new Skipper and the listeners added through addListener. The tag factory is
 * attached to the document only after tokenizing.
 */
package it.uniroma3.token.loader;

import it.uniroma3.dom.visitor.DOMVisitor;
import it.uniroma3.dom.visitor.DOMVisitorListener;
import it.uniroma3.dom.visitor.DOMVisitorListenerChain;
import it.uniroma3.dom.visitor.DOMVisitorSkippingStrategies;
import it.uniroma3.token.Constants;
import it.uniroma3.token.dom.TagFactory;
import it.uniroma3.token.dom.TagFactoryBuilder;
import it.uniroma3.token.dom.node.DOMNodeFactory;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * A document loader which loads and tokenizes a document based on given
 * configuration.
 * 
 */
public class Tokenizer {

    private Configuration lexprefs;
    /**
     * Added listeners take part in the second visit of every later tokenize call, placed after the
     * built-in listeners in the chain.
     */
    private List<DOMVisitorListener> listeners;

    /**
     * Creates a tokenizer with the given configuration.
     */
    public Tokenizer(Configuration prefs) {
        this.lexprefs = prefs;
        this.listeners = new LinkedList<>();
    }

    /**
     * Loads a document from the reader.
     * 
     * @param in
     *            the reader from which document will be loaded
     * @return a tokenized model of document domain
     * @throws SAXException
     * @throws IOException
     */
    public DOMNodeFactory load(Reader in) throws IOException, SAXException {
        DOMNodeFactory document = loadDOM(in);
        tokenize(document);

        TagFactory factory = TagFactoryBuilder.getFactory(lexprefs);
        // setTagFactory throws if the document already holds a factory.
        document.setTagFactory(factory);

        return document;
    }

    private DOMNodeFactory loadDOM(Reader in) throws IOException, SAXException {
        return new DOMLoader().loadDOM(in);
    }

    public void tokenize(DOMNodeFactory doc) {
        DOMVisitor visitor = makeSkippingVisitor();
        visitor.visit(doc);

        // getBoolean without a default throws when the key is missing from the configuration.
        boolean wsEnabled = this.lexprefs.getBoolean(Constants.WHITESPACE_SEPARATOR.key());
        String separators = lexprefs.getString(Constants.SEPARATOR_CHARS.key());
        PCDATATokenizer splitter = new PCDATATokenizer(wsEnabled, separators);
        // Splitting happens after skipping, so dropped text is never split, and before the second
        // visit, which then sees the pieces. With whitespace separation on and separators ",", the
        // text "a, b" splits at 1, 2 and 3 into "a", ",", " " and "b", and the eraser can then
        // drop " ".
        splitter.splitTextNodesOfDocument(doc);

        DOMVisitorListener listener = makeListener(visitor);
        visitor.setListener(listener);
        visitor.visit(doc);
    }

    private DOMVisitor makeSkippingVisitor() {
        Set<String> tagsToSkip = getSet(this.lexprefs, Constants.IGNORE_TAGS.key());
        Set<String> treesToSkip = getSet(this.lexprefs, Constants.IGNORE_TREES.key());
        int maxpcdatalen = this.lexprefs.getInt(Constants.MAX_PCDATA_LENGTH.key());
        TokenSkippingStrategy strategy = new TokenSkippingStrategy(tagsToSkip, treesToSkip, maxpcdatalen);
        Skipper skipper = new Skipper();
        DOMVisitor result = new DOMVisitor(skipper, strategy, true);
        // The Skipper needs its visitor before the visit starts, or its start callbacks throw.
        skipper.setDOMVisitor(result);
        result.setListener(skipper);
        return result;
    }

    private static Set<String> getSet(Configuration prefs, String key) {
        return new HashSet<String>(Arrays.asList(prefs.getStringArray(key)));
    }

    public static class TokenSkippingStrategy extends DOMVisitorSkippingStrategies.SkippingByNameStrategy implements
            DOMVisitor.SkippingStrategy {

        private int maxpcdatalen;

        public TokenSkippingStrategy(Set<String> tagsToSkip, Set<String> treesToSkip, int maxpcdatalen) {
            super(tagsToSkip, treesToSkip);
            this.maxpcdatalen = maxpcdatalen;
        }

        @Override
        public boolean isTextToSkip(Text text) {
            // Zero disables the limit. With a limit of 100, a 101-character text is skipped and a
            // 100-character one is kept, while a negative limit skips every text.
            return maxpcdatalen != 0 && text.getNodeValue().length() > maxpcdatalen;
        }
    }

    public void addListener(DOMVisitorListener listener) {
        this.listeners.add(listener);
    }

    private DOMVisitorListener makeListener(DOMVisitor visitor) {
        List<DOMVisitorListener> chain = new LinkedList<>();
        // The eraser runs unless the configuration sets ALL_WHITE_SPACES to true; a missing key
        // counts as false.
        if(discardAllWhiteSpacesEnabled()) {
        	chain.add(new WhiteSpaceEraser());
        }
		chain.add(new Skipper());
        chain.addAll(this.listeners);
        for (DOMVisitorListener listener : chain) {
            // Every listener in the chain gets the visitor, which the new Skipper needs before the
            // visit starts.
            listener.setDOMVisitor(visitor);
        }
        return new DOMVisitorListenerChain(chain);
    }

    private boolean discardAllWhiteSpacesEnabled() {
		return !lexprefs.getBoolean(Constants.ALL_WHITE_SPACES.key(), false);
	}
}
