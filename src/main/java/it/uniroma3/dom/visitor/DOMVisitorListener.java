package it.uniroma3.dom.visitor;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Told by a {@link DOMVisitor} of each node it walks through, in document order. A listener may
 * remove or split the very node it is told of.
 */
public interface DOMVisitorListener {

    void startDocument(Document doc);

    void endDocument(Document doc);

    void startFragment(DocumentFragment fragment);

    void endFragment(DocumentFragment fragment);

    void startElement(Element element);

    void endElement(Element element);

    void text(Text text);

    void comment(Comment comment);

    /**
     * Gives the listener the visitor it can ask about the node last told of.
     */
    void setDOMVisitor(DOMVisitor visitor);
}
