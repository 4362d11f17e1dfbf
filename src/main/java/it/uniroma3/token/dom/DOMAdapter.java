/*
 * Base for tokens that wrap a DOMNode. It walks the DOM tree through the wrapped node and maps
 * each neighbour back to its token with asDOMToken. Sibling and child lookups skip any node that
 * is not a DOMNode. Depth is cached and is recomputed from the parent chain only when marked as
 * unknown. Pre-order and post-order indexes are plain storage filled in by callers.
 */
package it.uniroma3.token.dom;

import it.uniroma3.id.AbstractIdentifiable;
import it.uniroma3.token.dom.node.DOMNode;

import org.w3c.dom.Node;

public abstract class DOMAdapter extends AbstractIdentifiable implements DOMToken {

	protected DOMNode node;
	private int depth;
	private int preOrderIndex;
	private int postOrderIndex;

	/**
	 * Every navigation method dereferences the node, so a null node is rejected here.
	 */
	protected DOMAdapter(DOMNode node) { 
		if (node == null) throw new IllegalArgumentException();
		this.node = node; 
	}

	@Override
	public DOMNode getDOMNode() { return node; }
	
	@Override
	public DOMToken getTokenAtDeltaDepth(int initialDeltaDepth) {
		// Each step calls getParentNode on the previous result, so a delta of 0 returns this token
		// and a delta of 2 returns its grandparent.
		int dd = initialDeltaDepth;
		DOMToken result = this;
		while (dd-->0) result = result.getParentNode();
		return result;
	}

	@Override
	public DOMToken getParentNode() {
		Node parent = getDOMNode().getParentNode();
		// A document or fragment parent counts as the root, so a top-level element has no parent
		// token. This gives it depth 0 in depth().
		if (isDOMroot(parent)) return null;
		return ((DOMNode) parent).asDOMToken(); 
	}
	private boolean isDOMroot(Node n) { 
		return 
				n==null ||
				n.getNodeType() == Node.DOCUMENT_NODE ||
				n.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE; 
	}

	@Override
	public DOMToken getNextSibling() {
		Node current = getDOMNode();
		// The do-while moves at least one step before testing. It then skips any sibling that is
		// not a DOMNode and yields null when none is left.
		do current = current.getNextSibling(); while (current!=null && (! (current instanceof DOMNode)));
		return asDOMToken((DOMNode) current); 
	}
	@Override
	public DOMToken getPreviousSibling() {
		Node current = getDOMNode();
		do current = current.getPreviousSibling(); while (current!=null && (! (current instanceof DOMNode)));
		return asDOMToken((DOMNode) current); 
	}
	@Override
	public DOMToken getFirstChild() {
		Node current = getDOMNode().getFirstChild();
		while (current!=null && (! (current instanceof DOMNode))) current = current.getNextSibling();
		return asDOMToken((DOMNode) current); 
	}
	public DOMToken getLastChild() {
		Node current = getDOMNode().getLastChild();
		while (current!=null && (! (current instanceof DOMNode))) current = current.getPreviousSibling();
		return asDOMToken((DOMNode) current); 
	}
	private final static DOMToken asDOMToken(DOMNode node) {
		return node!=null? node.asDOMToken() : null;
	}
	
	@Override
	public int depth() {
		// The -1 set by resetDepth marks the depth as unknown. Recomputing it recurses up the
		// ancestors and caches each result. For example, a top-level element gets 0 and its child
		// gets 1.
		if ((depth==-1) && (getDOMNode()!=null)) {
			DOMToken parent = getParentNode();
			if (parent==null) 
				setDepth(0);
			else 
				setDepth(1+parent.depth());
		}
		return depth;
	}
	public void setDepth(int depth) { this.depth =depth; }
	public void resetDepth() { depth = -1; }
	
	@Override
	public void setPreOrderIndex(int poi) { preOrderIndex = poi; }
	@Override
	public int getPreOrderIndex() { return preOrderIndex; }

	@Override
	public void setPostOrderIndex(int poi) { postOrderIndex = poi; }
	@Override
	public int getPostOrderIndex() { return postOrderIndex; }

}
