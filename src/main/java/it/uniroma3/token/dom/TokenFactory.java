package it.uniroma3.token.dom;

import it.uniroma3.token.dom.node.DOMNode;
import it.uniroma3.token.dom.node.DOMNodeFactory;
import it.uniroma3.token.dom.node.DOMTagNode;
import it.uniroma3.token.dom.node.DOMTextNode;

/**
 * This is a shortcut class for allowing easy creation of {@link DOMToken} instances in a terminal command-line execution. Indeed,
 * what might be needed in a readline session may be something like:
 * 
 * <p>
 * <code>
 * $&gt; TokenFactory.create("hey", 0) // add token "hey" a depth 0
 * </code>
 *
 */

public class TokenFactory {

	/**
	 * One shared document owns every prototype node this class creates.
	 */
	private static DOMNodeFactory prototyper = new DOMNodeFactory();
	
	/**
	 * Create a simple tag node (no attributes).
	 * @param depth depth specification
	 * @param tag the tag whose element name is used
	 * @return the created {@link DOMNode}
	 */
	public static DOMNode makeDOMNode(int depth, Tag tag) {
		// Only the element name reaches the node; the full Tag lives in the Token that create
		// builds.
		DOMNode result = new DOMTagNode(prototyper, tag.getElement());
		((Token) result.asDOMToken()).setDepth(depth);
		return result;
	}
	
	public static DOMNode makeDOMNode(int depth, String value) {
		DOMNode result = new DOMTextNode(prototyper, value);
		((Token) result.asDOMToken()).setDepth(depth);
		return result;
	}

	public static DOMToken create(DOMToken token) {
		// Copies depth, tag or text, and annotations; data and pre/post-order indexes are not
		// copied.
		Token result = token.isText() ? create(token.getValue(), token.depth()) : create(token.getTag(), token.depth());
		result.setAllAnnotations(token.getAllAnnotations());
		return result;
	}
	
	public static Token create(String value, int depth) { 
		DOMNode proto = makeDOMNode(depth, value);
		return new Token(proto, depth, null, value);
	}

	
	public static Token create(Tag tag, int depth) { 
		DOMNode proto = makeDOMNode(depth, tag);
		return new Token(proto, depth, tag, null);
	}
	
	public static DOMToken closeToken(DOMToken token) {
		// Wraps the same DOM node; its Tag has the negated code and no variant value, and
		// annotations are not carried over.
		DOMToken closingToken = new Token(token.getDOMNode(), token.depth(), token.getTag().closeTag(), null);
		closingToken.setPostOrderIndex(token.getPostOrderIndex());
		closingToken.setPreOrderIndex(token.getPreOrderIndex());
		return closingToken;
	}

}
