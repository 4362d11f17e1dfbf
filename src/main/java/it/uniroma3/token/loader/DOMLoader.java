package it.uniroma3.token.loader;

import it.uniroma3.token.dom.node.DOMNodeFactory;

import java.io.IOException;
import java.io.Reader;

import org.cyberneko.html.parsers.DOMParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses an HTML page into a {@link DOMNodeFactory}, whose elements and texts are thus
 * {@code DOMTagNode}s and {@code DOMTextNode}s.
 */
public class DOMLoader {

    public DOMNodeFactory loadDOM(Reader in) throws IOException, SAXException {
        DOMParser parser = new DOMParser();
        parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", DOMNodeFactory.class.getName());
        // Without namespaces the parser builds elements with createElement, which DOMNodeFactory
        // overrides.
        parser.setFeature("http://xml.org/sax/features/namespaces", false);
        parser.setProperty("http://cyberneko.org/html/properties/names/elems", "lower");
        parser.parse(new InputSource(in));
        return (DOMNodeFactory) parser.getDocument();
    }
}
