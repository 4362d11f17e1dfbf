package it.uniroma3.token.dom;

import it.uniroma3.id.Identifiable;
import it.uniroma3.token.dom.node.DOMNode;

import java.util.Map;

/**
 * This interface represents the lexical atom unit of a {@code DOM sample} instance.
 * <p/>
 * Adheres to the "Adapter" pattern, therefore delegates its implementation to an underlying wrapped {@link DOMNode DOM node} instance:
 * this is the <em>Adapter</em> class and {@link DOMNode DOM node} its wrapped <em>Adaptee</em>.
 * <p/>
 * Most methods simply delegate to each homonymous method contained in a {@link DOMNode} instance or to its underlying tagName/value
 * ( {@link Tag} object).
 *
 */

public interface DOMToken extends Identifiable {

	/**
	 * 0 for tokens directly under the document or fragment root.
	 */
	int depth();
	
	boolean isText();
	boolean isTag();
	Tag getTag();
	
	/**
	 * Returns the {@code value} of this token. This is either the string value for the underlying text node or the value 
	 * of the {@link Tag tag} of the wrapped {@link DOMNode}.
	 * @return the {@code value} of this token
	 * @see Tag
	 */
	String getValue();
	
	/**
	 * These indexes are stored by callers, not derived from the tree; a closing token copies its
	 * opening token's.
	 */
	int getPreOrderIndex();
	int getPostOrderIndex();
	
	void setPreOrderIndex(int poi);
	void setPostOrderIndex(int poi);

	/**
	 * Returns whether the abstract domain tokens represented by each {@link DOMToken} are the same, regardless their {@code DOM node}s 
	 * or the {@link Identifiable IDs}.
	 * Depth, tag, value and annotations are compared.
	 * @param obj the other, counterpart {@code DOMToken}
	 * @see Object#equals(Object) 
	 */
	@Override boolean equals(Object obj);
	
	/**
	 * Must agree with the content-based equals above, so it may not depend on IDs or on the DOM
	 * node.
	 */
	@Override
	int hashCode();

	DOMNode getDOMNode();
	
	/**
	 * Null for a top-level token.
	 */
	DOMToken getParentNode();
	/**
	 * Sibling and child lookups skip nodes that are not DOMNode and return null when none is
	 * found.
	 */
	DOMToken getNextSibling();
	DOMToken getPreviousSibling();
	DOMToken getFirstChild();
	
	
	/**
	 * Moves up of {@code initialDeltaDepth} levels in the DOM tree.
	 * @param initialDeltaDepth the number of levels to move up
	 * @return the ancestor token at that distance
	 */
	DOMToken getTokenAtDeltaDepth(int initialDeltaDepth);
	
	// Data and annotations
	
	void putData(String key, Object v);
	Object getData(String key);
	Map<String, Object> getAllData();

	void putAnnotation(String key, Object v);
	void setAllAnnotations(Map<String, Object> anno);
	Object getAnnotation(String key);
	Map<String, Object> getAllAnnotations();

}
