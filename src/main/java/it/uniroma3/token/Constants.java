package it.uniroma3.token;

import it.uniroma3.preferences.Constant;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;

public enum Constants implements Constant { 

	/** Carries the list of characters representing the texNode separators */
	SEPARATOR_CHARS(""),
	/** Carries the list of {@code tags (XPath expression)} that are to be cut from the parsed document; everything under the intersecting node(s) in the DOM tree are thus ignored */
	IGNORE_TREES(""),
	/** Carries the list of {@code tags} that are to be cut */
	IGNORE_TAGS(""),
	
	/** Carries the set of attribute names that are to be ignored */
	IGNORE_ATTS(""),
	/** Carries the set of attribute names whose value is to be considered part of the tag (thus retained) */
	ATTRIBUTE_VALUES(""),
	/** If specified as a number, sets the maximum length allowed for <b>PCDATA strings</b> (strings interlead by tags), they're cut therefore at that length */
	MAX_PCDATA_LENGTH("0"),
	/** 
	 * If set 'true', considers all kinds of white spaces (such as non-breaking spaces, a.k.a. {@code &nbsp;}) as separator chars.
	 */
	ALL_WHITE_SPACES("false"),
	/**
	 * Carries the boolean value of whether whitespaces are retained or cut.
	 */
	WHITESPACE_SEPARATOR("true");
	
	private final String defaultValue;
	
	/**
	 * Listing this character among the attribute_values turns TagFactory into complement mode,
	 * where every attribute except the listed ones keeps its value.
	 */
	public static final char NEG = '-';
	
	@Override
	public String defaultValue() { return defaultValue; }
	
	Constants(String val) { this.defaultValue = val; }

	/**
	 * Keys are the lower-cased constant names, e.g. MAX_PCDATA_LENGTH reads "max_pcdata_length";
	 * TagFactoryBuilder looks its sets up by the same rule.
	 */
	@Override
	public String key() { return name().toLowerCase(); }
	@Override
	public String toString() { return key(); }
	
	/**
	 * Builds a new configuration on each call, so callers may edit it without affecting others.
	 */
	public static final Configuration defaultConfiguration() {
		BaseConfiguration configuration = new BaseConfiguration(); 
		for (Constants c : Constants.values()) configuration.setProperty(c.key(), c.defaultValue());
		return configuration;
	}
	
	
}
