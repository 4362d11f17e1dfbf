/*
 * Listener that prunes the tree as the DOMVisitor reports skip decisions. Elements inside a
 * subtree to skip are removed at once, and so is every comment. Skipped elements and texts are
 * collected and removed when the document or fragment ends: texts are dropped, and elements are
 * replaced by their children. The visitor must be set through setDOMVisitor before the visit
 * starts.
 */
package it.uniroma3.token.loader;

import it.uniroma3.dom.visitor.DOMVisitorListener;
import it.uniroma3.dom.visitor.DOMVisitorListenerAdapter;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Removes comments and the nodes the visitor reports as skipped.
 */
public class Skipper extends DOMVisitorListenerAdapter implements DOMVisitorListener {

    /**
     * Both lists are recreated at each document or fragment start, so nodes recorded in a previous
     * visit are not removed again.
     */
    private List<Element> elementsToSkip;
    private List<Text> textsToSkip;

    @Override
    public void startElement(Element element) {
        if (visitor.isLastNotifiedTokenWithinAsubtreeToSkip()) {
            Node parent = element.getParentNode();
            parent.removeChild(element);
        } else if (this.visitor.isLastNotifiedTokenSkipped()) {
            // Only the element is recorded; its children stay in place and are moved up when the
            // visit ends.
            this.elementsToSkip.add(element);
        }
    }

    @Override
    public void endElement(Element element) {
    }

    @Override
    public void text(Text text) {
        if (this.visitor.isLastNotifiedTokenSkipped()) {
            this.textsToSkip.add(text);
        }
    }
    
	@Override
	public void comment(Comment comment) {
		Node parent = comment.getParentNode();
		parent.removeChild(comment);
	}

    @Override
    public void startDocument(Document doc) {
        this.initListsOfNodesToSkip();
    }

    @Override
    public void startFragment(DocumentFragment fragment) {
        this.initListsOfNodesToSkip();
    }

    private void initListsOfNodesToSkip() {
        if (visitor == null) {
            throw new IllegalStateException("The DOMVisitor should have been already set");
        }
        elementsToSkip = new LinkedList<Element>();
        textsToSkip = new LinkedList<Text>();
    }

    @Override
    public void endFragment(DocumentFragment fragment) {
        removeAllSkippedNodes();
    }

    @Override
    public void endDocument(Document doc) {
        removeAllSkippedNodes();
    }

    /**
     * Texts go first. removeTexts tolerates a text that is already detached, while removeElements
     * throws for an element with no parent.
     */
    private void removeAllSkippedNodes() {
        for (Text node : this.textsToSkip) {
            removeTexts(node);
        }
        for (Element node : this.elementsToSkip) {
            removeElements(node);
        }
    }

    /**
     * Unwraps the element. With parent children [A, E, B] and E holding x and y, the loop gives
     * [A, x, E, B], then [A, x, y, E, B], and removing E leaves [A, x, y, B].
     */
    private void removeElements(Element node) {
    	Node parent = node.getParentNode();
    	if(parent == null) {
    		throw new IllegalArgumentException();
    	}
    	NodeList children = node.getChildNodes();
		// the list is live: moving a child shrinks it
		while (children.getLength() > 0) {
			Node child = children.item(0);
			parent.insertBefore(child, node);
		}
		parent.removeChild(node);
    }

    private void removeTexts(Text text) {
        Node parent = text.getParentNode();
        if (parent != null) {
            parent.removeChild(text);
        }
    }
}
