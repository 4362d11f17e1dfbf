package it.uniroma3.token.dom;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Builds flyweight Tags for DOM elements after filtering attributes by the configured names. Codes
 * and the flyweight cache are static, so all instances share them.
 */
public class TagFactory { 

	/*
	 * Carries the last code assigned so far; codes are distinct integer values assigned incrementally,
	 * used to identify every flyweight Tag.
	 */
	private static int lastcode = 0;		
	/*
	 * Whether {@code namesOfAttributeWithValue} is to be complemented, i.e. values are retained for the attributes not in it
	 */
	private boolean complement;
	/*
	 * Carries the set of attribute names that are to be ignored
	 */
	private Set<String> namesOfAttributeToIgnore;
	/*
	 * Names of attribute whose value is to be retained
	 */
	private Set<String> namesOfAttributeWithValue;

	/*
	 * Any element name is mapped to its attributes, each mapped to the corresponding flyweight Tag.
	 */
	private static Map<String, Map<Map<String, String>, Tag>> element2newAttributes2tag = new WeakHashMap<>();


	/**
	 * The second set lists the attributes whose values are kept; this form leaves complement off.
	 */
	public TagFactory(Set<String> namesOfAttributesToIgnore, Set<String> namesOfAttributesWithValue) {
		this(namesOfAttributesToIgnore, namesOfAttributesWithValue, false);
	}
	public TagFactory(Set<String> namesOfAttributesToIgnore, Set<String> namesOfAttributesWithValue, boolean complement) {
		this.namesOfAttributeToIgnore = namesOfAttributesToIgnore;
		this.namesOfAttributeWithValue = namesOfAttributesWithValue;
		this.complement = complement;
	}

	/**
	 * Counts tags made by every factory since the last reset, not by this one alone.
	 */
	public int getNumberOfKnownTags() { return lastcode; }

	/**
	 * Later tags restart at code 1, so they can reuse codes of tags built before the reset.
	 */
	public static synchronized void reset() { lastcode = 0; element2newAttributes2tag = new WeakHashMap<>(); }

	public synchronized Tag createTag(Element el) { return createTag(getTagElement(el), getTagAttributes(el)); }
	public synchronized Tag createTag(String el, Map<String, String> attrs) { 

		Tag result = null; 
		
		// Lookup uses the filtered attributes, while the link or image value below is read from
		// the unfiltered map.
		Tag flyweight = getFlyweightTag(el.toLowerCase(), processAttributesByPrefs(attrs));

		// Variant tags get a fresh Tag per call with the flyweight's code but attributes holding
		// this href or src, so links to different targets share a code yet are unequal.
		if (flyweight.isVariant()) {
			
			// TODO really ought of a better way
			String element = flyweight.getElement();
			// Copied because the flyweight's map is also its cache key and must stay unchanged.
			Map<String, String> attributes = new HashMap<>(flyweight.getAttributes());
			String value = null;
			if (flyweight.isLink()) {
				value = getAttribute(attrs, HTMLConstants.HREF);
				attributes.put(HTMLConstants.HREF, value);
			}
			else if (flyweight.isIMG()) {
				// Keeps only the last path segment, e.g. "/static/img/logo.png" gives "logo.png".
				value = getImageVariantValue(attrs);
				attributes.put(HTMLConstants.SRC, value);
			}
			result = new Tag(flyweight.code(), element, attributes);
			result.setVariantValue(value);
		}
		else {
			result = flyweight;
		}

		return result;
	}
	
	
	private String getImageVariantValue(Map<String, String> attrs) {
		String src = getAttribute(attrs, HTMLConstants.SRC);
		if (src==null) return null;
		else return new File(src).getName();
	}
	
	private String getAttribute(Map<String, String> attrs, String attname) {
		return attrs.get(attname);
	}



	/* 
	 * Identifies a flyweight {@link Tag}, creating a new instance if absent.
	 * Image/link tags built on the same tag name and attributes set share the same flyweight and its integer code,
	 * even when not pointing to the same resource.
	 */
	private static synchronized Tag getFlyweightTag(String el, Map<String, String> attrs) {
		Map<Map<String, String>, Tag> a2t = element2newAttributes2tag.get(el);
		// element unknown:
		if (a2t==null) return createNewFlyweightTagFromUnknownElement(el, attrs);

		// Known element, tags under this element:

		// known attributes?
		Tag flyweight = a2t.get(attrs);
		// attribute combination unknown: create new tag
		if (flyweight == null) return createNewFlyweightTagFromUnknownAttributes(el, attrs);

		// Yes, known tag!
		return flyweight; 
	}


	private static Tag createNewFlyweightTagFromUnknownElement(String element, Map<String, String> attributes) {
		final Tag result = new Tag(++lastcode, element, attributes);
		// update
		final Map<Map<String, String>, Tag> a2t = new HashMap<>();
		// This map is both the cache key and the Tag's attributes; neither may be modified
		// afterwards.
		a2t.put(attributes, result);
		element2newAttributes2tag.put(element, a2t);
		return result;
	}

	private static Tag createNewFlyweightTagFromUnknownAttributes(String element, Map<String, String> attributes) {
		final Tag result = new Tag(++lastcode, element, attributes);
		// update
		Map<Map<String, String>, Tag> a2t = element2newAttributes2tag.get(element);
		a2t.put(attributes, result);
		return result;
	}



	private Map<String, String> processAttributesByPrefs(Map<String, String> attributes) {
		final Map<String, String> result = new HashMap<>();
		for (String name : attributes.keySet()) {
			// Names are lower-cased and trimmed and values are fetched with that form, so input
			// keys are expected in that form already, as getTagAttributes produces them.
			name = name.toLowerCase().trim();
			if (isAttributeNameToConsider(name)) result.put(name, getAttributeValueToConsider(attributes, name)); 
		}
		return result;
	}
	private boolean isAttributeNameToConsider(String name) {
		return !namesOfAttributeToIgnore.contains(name);
	}
	/**
	 * Without complement only listed names keep their value; with it only unlisted ones do. E.g.
	 * listing "class" without complement keeps class:x but gives id a null value.
	 */
	private String getAttributeValueToConsider(Map<String, String> attributes, String name) {
		String value = attributes.get(name);
		if (namesOfAttributeWithValue.contains(name)) return complement(complement, null, value);
		else return complement(complement, value, null);
	}
	private String complement(boolean c, String valueOnTrue, String valueOnFalse) {
		if (c) return valueOnTrue;
		else return valueOnFalse;
	}
	
	private String getTagElement(Element element) {
		return element.getNodeName().toLowerCase().trim();
	}
	private Map<String, String> getTagAttributes(Element element) {
		final NamedNodeMap nnm = element.getAttributes();
		// Non-element nodes have no attribute map; the empty map is only read.
		if (nnm==null) return Collections.emptyMap(); 
		Map<String, String> attributes = new HashMap<>();
		for (int i=0; i<nnm.getLength(); i++) {
			String attName = nnm.item(i).getNodeName().toLowerCase().trim();
			String attValue = nnm.item(i).getNodeValue();
			attributes.put(attName, attValue);
		}
		return attributes;
	}


	/**
	 * Compares settings only; the flyweight cache and codes are shared anyway.
	 */
	public boolean equivalent(TagFactory that) {
		return 
				(this.complement == that.complement) &&
				this.namesOfAttributeWithValue.equals(that.namesOfAttributeWithValue) &&
				this.namesOfAttributeToIgnore.equals(that.namesOfAttributeToIgnore);
	}
}
