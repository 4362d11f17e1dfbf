package it.uniroma3.dom.visitor;

import java.util.Collections;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Walks a DOM depth-first and tells its listener of the document or fragment (start, children,
 * end), of each element (start, children, end), of each text and of each comment.
 */
public class DOMVisitor {

    /**
     * Decides which nodes are skipped. A tag to skip leaves its content alone; every node of a
     * tree to skip, its root included, is skipped.
     */
    public interface SkippingStrategy {

        boolean isTagToSkip(Element element);

        boolean isTreeToSkip(Element element);

        boolean isTextToSkip(Text text);
    }

    private DOMVisitorListener listener;
    private SkippingStrategy strategy;
    /**
     * Whether skipped nodes are told to the listener too, which can then ask about them.
     */
    private boolean notifySkipped;
    private boolean lastNotifiedTokenSkipped;
    private boolean lastNotifiedTokenWithinAsubtreeToSkip;

    /**
     * Creates a visitor that skips nothing.
     */
    public DOMVisitor(DOMVisitorListener listener) {
        this(listener, new DOMVisitorSkippingStrategies.SkippingByNameStrategy(Collections.<String> emptySet(),
                Collections.<String> emptySet()), false);
    }

    public DOMVisitor(DOMVisitorListener listener, SkippingStrategy strategy, boolean notifySkipped) {
        this.listener = listener;
        this.strategy = strategy;
        this.notifySkipped = notifySkipped;
    }

    public void setListener(DOMVisitorListener listener) {
        this.listener = listener;
    }

    public void visit(Node node) {
        visit(node, false);
    }

    private void visit(Node node, boolean withinSubtreeToSkip) {
        switch (node.getNodeType()) {
        case Node.DOCUMENT_NODE:
            listener.startDocument((Document) node);
            visitChildren(node, false);
            listener.endDocument((Document) node);
            break;
        case Node.DOCUMENT_FRAGMENT_NODE:
            listener.startFragment((DocumentFragment) node);
            visitChildren(node, false);
            listener.endFragment((DocumentFragment) node);
            break;
        case Node.ELEMENT_NODE:
            Element element = (Element) node;
            boolean within = withinSubtreeToSkip || strategy.isTreeToSkip(element);
            boolean skipped = within || strategy.isTagToSkip(element);
            if (isToNotify(skipped, within)) {
                listener.startElement(element);
            }
            visitChildren(element, within);
            if (isToNotify(skipped, within)) {
                listener.endElement(element);
            }
            break;
        case Node.TEXT_NODE:
            Text text = (Text) node;
            if (isToNotify(withinSubtreeToSkip || strategy.isTextToSkip(text), withinSubtreeToSkip)) {
                listener.text(text);
            }
            break;
        case Node.COMMENT_NODE:
            if (isToNotify(withinSubtreeToSkip, withinSubtreeToSkip)) {
                listener.comment((Comment) node);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each child's next sibling is taken before the child is told of, so that the walk goes on
     * when a listener removes or splits that child.
     */
    private void visitChildren(Node parent, boolean withinSubtreeToSkip) {
        Node child = parent.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            visit(child, withinSubtreeToSkip);
            child = next;
        }
    }

    /**
     * Records what the listener may ask about the node it is about to be told of; false when that
     * node is skipped and skipped nodes are not told.
     */
    private boolean isToNotify(boolean skipped, boolean withinSubtreeToSkip) {
        if (skipped && !notifySkipped) {
            return false;
        }
        lastNotifiedTokenSkipped = skipped;
        lastNotifiedTokenWithinAsubtreeToSkip = withinSubtreeToSkip;
        return true;
    }

    /**
     * Whether the node last told of is a tag or a text to skip, or lies in a subtree to skip.
     */
    public boolean isLastNotifiedTokenSkipped() {
        return lastNotifiedTokenSkipped;
    }

    /**
     * Whether the node last told of is the root of a subtree to skip or lies in one.
     */
    public boolean isLastNotifiedTokenWithinAsubtreeToSkip() {
        return lastNotifiedTokenWithinAsubtreeToSkip;
    }
}
