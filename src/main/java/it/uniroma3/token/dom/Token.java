/*
 * Concrete DOM token wrapping either an element node or a text node. A text token carries its
 * string directly. A tag token starts with a sentinel Tag and resolves the real one on first
 * access, through the TagFactory of its owning fragment, or of its owner document when there is no
 * fragment. Data and annotation maps are created only on first write. Equality and hashing look at
 * depth, tag and value, and equality also at annotations, never at the wrapped node, so tokens
 * from different documents can compare equal.
 */
package it.uniroma3.token.dom;

import it.uniroma3.id.Identifiable;
import it.uniroma3.token.dom.node.DOMFragment;
import it.uniroma3.token.dom.node.DOMNode;
import it.uniroma3.token.dom.node.DOMNodeFactory;
import it.uniroma3.token.dom.node.DOMTagNode;
import it.uniroma3.token.dom.node.DOMTextNode;
import it.uniroma3.token.dom.node.DOMUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * This is the main class for a {@code DOM Token} implementation. In other words, the main (only, actually) concrete subclass of the
 * {@link DOMToken} interface. 
 */

public class Token extends DOMAdapter implements DOMToken, Identifiable {
	
	/**
	 * A sentinel distinct from null, because a null tag is what marks a text token.
	 */
	private static final Tag UNCOMPUTED = new Tag(-1, "-uncomputed-", Collections.emptyMap());

	private Tag tag;
	private String value;

	private Map<String, Object> data;
	private Map<String, Object> anno;

	/**
	 * Creates a tag token; its {@link Tag} is computed lazily on first access.
	 * @param node the wrapped tag node
	 */
	public Token(DOMTagNode node) { this(node, DOMUtils.getDepth(node), UNCOMPUTED, null); }

	public Token(DOMTextNode node) { this(node, DOMUtils.getDepth(node), null, node.getNodeValue()); }

	/**
	 * At least one of tag and value must be given. Depth is taken as given here rather than
	 * computed from the tree.
	 */
	public Token(DOMNode node, int depth, Tag tag, String value) { 

		super(node); 

		if ((tag==null) && (value==null)) throw new IllegalArgumentException("Must be either a tag or a text!");
		this.value = value;
		this.tag = tag;
		setDepth(depth);

	}

	@Override
	public String getValue() { 
		// A tag token returns its tag's variant value: the href for a link, the source file name
		// for an image, or null for other tags.
		if (value!=null) return value;
		return getTag().getValue();
	}
	@Override
	public boolean isTag() { return tag != null; }
	@Override
	public boolean isText() { return tag == null; }

	@Override
	public Tag getTag() {
		// The sentinel is compared by identity. The factory is asked once, and the tag it returns
		// replaces the sentinel for later calls.
		if (tag == UNCOMPUTED) {
			final TagFactory factory = getTagFactory();

			DOMTagNode element = (DOMTagNode) getDOMNode();
			tag = factory.createTag(element);
		}
		return tag; 
	}

	private TagFactory getTagFactory() {
		// A DOMFragment carries its own TagFactory; otherwise the owner document's one is used
		DOMFragment fragment = node.getOwnerFragment();
		// The owning fragment's factory takes precedence over the document's.
		if (fragment!=null) {
			return fragment.getTagFactory();
		}
		// Without a fragment, the owner document must be a DOMNodeFactory or this cast fails.
		final DOMNodeFactory factory = (DOMNodeFactory) node.getOwnerDocument();
		return factory.getTagFactory();

	}

	@Override
	public void putData(String key, Object v) {
		data = lazyInit(data);
		data.put(key, v);
	}

	@Override
	public Object getData(String key) { 
		if (data==null) return null;
		return data.get(key); 
	}

	@Override
	public Map<String, Object> getAllData() { 
		// Returns an empty map until something is stored. After that it returns the live internal
		// map.
		if (data==null) return Collections.emptyMap();
		return data; 
	}

	@Override
	public void putAnnotation(String key, Object v) { 
		anno = lazyInit(anno);
		anno.put(key, v);         
	}

	@Override
	public void setAllAnnotations(Map<String, Object> anno) {
		// Merges into any annotations already present. Keys absent from the argument are kept, and
		// keys present in it are overwritten.
		this.anno = lazyInit(this.anno);
		this.anno.putAll(anno);
	}

	@Override
	public Object getAnnotation(String key) { 
		if (anno == null) return null;
		return anno.get(key); 
	}

	@Override
	public Map<String, Object> getAllAnnotations() { 
		if (anno == null) return Collections.emptyMap();
		return anno; 
	}
	private final Map<String, Object> lazyInit(Map<String, Object> map) {
		return map!=null?map:new HashMap<>();
	}

	@Override
	public boolean equals(Object o) { 

		// Any DOMToken may match. Calling getTag on both sides can trigger lazy tag resolution
		// during comparison.
		if (!(o instanceof DOMToken)) return false;
		DOMToken that = (DOMToken) o;

		if (!Objects.equals(this.depth(), that.depth())) return false;
		if (!Objects.equals(this.getTag(), that.getTag())) return false;
		if (!Objects.equals(this.getValue(), that.getValue())) return false;
		return Objects.equals(this.getAllAnnotations(), that.getAllAnnotations());
	}

	@Override
	public int hashCode() { 
		// Uses a subset of the fields compared in equals, so tokens that differ only in
		// annotations share a hash code, which keeps equal tokens equal in hash.
		return depth() + Objects.hashCode(this.getValue()) + Objects.hashCode(this.getTag()); 
	}

	@Override public String toString() { 
		StringBuilder result = new StringBuilder();
		result.append(depth() + ":");
		if (isText()) result.append(getValue());
		else if (isTag()) result.append("<"+getTag()+">");
		// Annotations are appended after a tab only when present. For example, a div with no
		// attributes at depth 1 prints as 1:<div>.
		result.append(getAllAnnotations().isEmpty()?"":" \t"+getAllAnnotations());
		return result.toString();
	}

}
