package it.uniroma3.token.dom;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class Tag {
	
	/**
	 * Positive codes come from TagFactory's counter; a closing tag holds the negated code, and
	 * Token's placeholder uses -1.
	 */
	private int code;
	private int hashcode;

	/** The {@code DOM element name} of this {@code Tag}, transformed to lower case */
	private String element;
	/** The {@code DOM attributes} of this {@code Tag} */
	private Map<String, String> attributes;
	
	/** Carries the value of the {@code variant attribute} (such as {@code src} for {@code IMG} and {@code href} for {@code A}) */
	private String value=null;

	public Tag(int code, String element, Map<String, String> attributes) { 
		this.element = element; 
		this.attributes = attributes; 
		this.code = code; 
		hashcode = computeHashCode();
	}
	
	/**
	 * The closing tag shares this tag's attribute map and does not carry the variant value.
	 */
	public Tag closeTag() {
		return new Tag(- code(), getElement(), getAttributes());
	}
	
	void setVariantValue(String value) { this.value = value; }

	public String getElement() {
		return element; 
	}

	public Map<String, String> getAttributes() {
		return attributes; 
	}

	public String getAttribute(String name) {
		return attributes.get(name); 
	}


	public int code() {
		return code;
	}
	
	// TODO decouple creation from specific attr names
	/**
	 * Holds whether this IMG tag is a <em>variant instance</em>. 
	 * Specifically, it will be {@code TRUE} for those {@code IMG} {@code Tag}s that have a {@code src} attribute.  
	 */
	public boolean isIMG() { return element.equals(HTMLConstants.IMG) && attributes.containsKey(HTMLConstants.SRC); }
	
	public boolean isLink() { return element.equals(HTMLConstants.A) && attributes.containsKey(HTMLConstants.HREF); }

	/**
	 * Null unless TagFactory set it for a link or image tag.
	 */
	public String getValue() { return value; }

	public boolean isVariant() { return isLink() || isIMG(); }
	
	@Override public int hashCode() { return hashcode; }
	/**
	 * Computed once in the constructor from the element and attribute names, so the attribute map
	 * must not change afterwards. Tags differing only in attribute values hash alike yet are
	 * unequal.
	 */
	private int computeHashCode() { return element.hashCode() + attributes.keySet().hashCode(); }
	
	/**
	 * Code and variant value are ignored, so a tag equals its own closing tag.
	 */
	@Override public boolean equals(Object o) { 
		if ((o==null) || !(o instanceof Tag)) return false;
		Tag that = (Tag) o;
		return   Objects.equals(this.element, that.element) &&
				 Objects.equals(this.attributes, that.attributes);
	}
	
	@Override public String toString() {
		StringBuffer result = new StringBuffer(getElement());
		Iterator<Map.Entry<String, String>> attrsIt = getAttributes().entrySet().iterator();
		if (attrsIt.hasNext()) printAttribute(result, attrsIt.next());
		while (attrsIt.hasNext()) printAttribute(result, attrsIt.next());
		return result.toString();
	}
	/**
	 * A null value prints the name alone, e.g. "img src:logo.png alt".
	 */
	private void printAttribute(StringBuffer result, Map.Entry<String, String> entry) {
		result.append(" ");
		String name = entry.getKey();
		final String value = entry.getValue();
		result.append(name);
		if (value!=null) result.append(":" + value);
	}


}
