/*
 * Static helpers on DOM trees. They compute a node's depth below the nearest document or fragment
 * root, reset the cached depth of every Token in a subtree through a DOMVisitor, and find the
 * nearest enclosing fragment.
 */
package it.uniroma3.token.dom.node;

import it.uniroma3.dom.visitor.DOMVisitor;
import it.uniroma3.dom.visitor.DOMVisitorListenerAdapter;
import it.uniroma3.token.dom.Token;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DOMUtils {

    public static int getDepth(Node node) {
        if (node == null) {
            throw new IllegalArgumentException("Node null");
        }
        // Counts the ancestors that are not roots. A child of a fragment has depth 0. A text
        // inside an element that sits under the fragment has depth 1, since the element is counted
        // and the fragment stops the walk. A node with no parent also gets 0.
        int result = 0;
        Node current = node.getParentNode();
        while (current != null && !isRootNode(current)) {
            current = current.getParentNode();
            result++;
        }
        return result;
    }
    

    private static boolean isRootNode(Node node) {
        return node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE || node.getNodeType() == Node.DOCUMENT_NODE;
    }

    /**
     * Resets all DOMToken depth under this {@link DOMNode}, including itself.
     * 
     * @param node
     *            node the top of subtree whose nodes depths have to be reset
     * 
     */
    public static void resetDepths(Node node) {
        // create a visitor which reset the depth of every present
        // DOMNode.
        new DOMVisitor(new DOMVisitorListenerAdapter() {
            public void startElement(Element element) {
                resetDepth(element);
            };

            public void text(Text text) {
                resetDepth(text);
            };

            private void resetDepth(Node node) {
                // Each visited element and text must be a DOMNode whose view is a Token, or the
                // casts throw ClassCastException.
                DOMNode domnode = (DOMNode) node;
                Token token = (Token) domnode.asDOMToken();
                token.resetDepth();
            }
        }).visit(node);
    }
    
    public static DOMFragment getRootFragment(DOMNode node) {
        if(node == null) {
            throw new IllegalArgumentException();
        }
        Node current = node;
        // The start node itself is tested first, and reaching a null parent yields null.
        while (current != null) {
            if (current.getNodeType() == DOMNode.DOCUMENT_FRAGMENT_NODE) {
                break;
            }
            current = current.getParentNode();
        }
        return (DOMFragment) current;
    }
}
