package it.uniroma3.dom.visitor;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * A listener that does nothing, to be extended by overriding the calls of interest.
 */
public class DOMVisitorListenerAdapter implements DOMVisitorListener {

    /**
     * The visitor given to {@link #setDOMVisitor(DOMVisitor)}, null until then.
     */
    protected DOMVisitor visitor;

    @Override
    public void startDocument(Document doc) {
    }

    @Override
    public void endDocument(Document doc) {
    }

    @Override
    public void startFragment(DocumentFragment fragment) {
    }

    @Override
    public void endFragment(DocumentFragment fragment) {
    }

    @Override
    public void startElement(Element element) {
    }

    @Override
    public void endElement(Element element) {
    }

    @Override
    public void text(Text text) {
    }

    @Override
    public void comment(Comment comment) {
    }

    @Override
    public void setDOMVisitor(DOMVisitor visitor) {
        this.visitor = visitor;
    }
}
