/*
 * Passes each DOMVisitorListener call on to every listener of a list, in list order, so a single
 * DOMVisitor walk can drive several listeners. Each override wraps its call in a lambda and hands
 * it to one shared loop. setDOMVisitor is passed on as well, so every listener in the chain can
 * ask the same visitor about the node last told of.
 */
package it.uniroma3.dom.visitor;

import java.util.List;
import java.util.function.Consumer;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Hands each call to every listener of a list, in the list's order.
 */
public class DOMVisitorListenerChain implements DOMVisitorListener {

    private List<DOMVisitorListener> listeners;

    public DOMVisitorListenerChain(List<DOMVisitorListener> listeners) {
        // The list is stored as given, so later changes the caller makes to it show up in later
        // calls.
        this.listeners = listeners;
    }

    @Override
    public void startDocument(Document doc) {
        each(listener -> listener.startDocument(doc));
    }

    @Override
    public void endDocument(Document doc) {
        each(listener -> listener.endDocument(doc));
    }

    @Override
    public void startFragment(DocumentFragment fragment) {
        each(listener -> listener.startFragment(fragment));
    }

    @Override
    public void endFragment(DocumentFragment fragment) {
        each(listener -> listener.endFragment(fragment));
    }

    @Override
    public void startElement(Element element) {
        each(listener -> listener.startElement(element));
    }

    @Override
    public void endElement(Element element) {
        each(listener -> listener.endElement(element));
    }

    @Override
    public void text(Text text) {
        each(listener -> listener.text(text));
    }

    @Override
    public void comment(Comment comment) {
        each(listener -> listener.comment(comment));
    }

    @Override
    public void setDOMVisitor(DOMVisitor visitor) {
        each(listener -> listener.setDOMVisitor(visitor));
    }

    /**
     * A node is handed to all listeners before the visitor moves on, so a later listener sees
     * whatever earlier ones did to it. A listener that throws stops the loop, and the ones after
     * it miss that call.
     */
    private void each(Consumer<DOMVisitorListener> call) {
        for (DOMVisitorListener listener : listeners) {
            call.accept(listener);
        }
    }
}
