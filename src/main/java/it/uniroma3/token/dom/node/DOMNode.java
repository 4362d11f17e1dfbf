package it.uniroma3.token.dom.node;

import it.uniroma3.token.dom.DOMToken;

import org.w3c.dom.Node;

/**
 * A Node implementing this interface can act like a DOMToken .
 * 
 */
public interface DOMNode extends Node {
    
    /**
     * User-data key under which every node registers its DOMNodeHandler. The handler compares keys
     * by reference, so callers pass this constant.
     */
    public static final String DOMTOKEN_HANDLER_KEY = "handler_key";

    /**
     * Returns a DOMFragment representing the root document fragment of the
     * subtree of document tree this node lies in.
     * 
     * @return A DOMFragment representing the root document fragment of the
     *         subtree of document tree this node lies in, or null in case this
     *         node is not (yet) attached to a tree.
     * 
     *         INVARIANT: result(x) != null ==> (result(x).get(0) == firstChild(x))
     * 
     *         INVARIANT: result(x) == null ==> depth(x.asToken() == 0
     */
    public DOMFragment getOwnerFragment();

    /**
     * @return a view of this node as a {@link DOMToken}
     */
    public DOMToken asDOMToken();

}
