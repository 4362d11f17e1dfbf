/*
 * Turns the attribute-related preferences into a shared TagFactory. The IGNORE_ATTS and
 * ATTRIBUTE_VALUES lists are read into two sets and wrapped in a small value key. Each distinct
 * pair of sets maps to one factory, held in a synchronized weak map, so equal preferences reuse
 * the same instance.
 */
package it.uniroma3.token.dom;

import it.uniroma3.token.Constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TagFactoryBuilder {

	/**
	 * A cache key whose equality and hash depend only on the two sets. Because they are sets, two
	 * preferences that list the same names in any order, or with repeats, find the same factory.
	 */
	private static class Configuration {

		private Set<String> attributeNamesToIgnore;
		private Set<String> attributeNamesWithValue;

		public Configuration(Set<String> attributeNamesToIgnore, Set<String> attributeNamesWithValue) { 
			if ((attributeNamesToIgnore == null) || (attributeNamesWithValue == null)) throw new IllegalArgumentException(); 
			this.attributeNamesToIgnore = attributeNamesToIgnore; 
			this.attributeNamesWithValue = attributeNamesWithValue;
		}

		@Override
		public int hashCode() { return attributeNamesToIgnore.hashCode() + attributeNamesWithValue.hashCode(); }
		@Override
		public boolean equals(Object obj) {
			if ((obj==null) || !(obj instanceof Configuration)) return false;
			Configuration that = (Configuration) obj;

			return this.attributeNamesToIgnore.equals(that.attributeNamesToIgnore) && this.attributeNamesWithValue.equals(that.attributeNamesWithValue);
		}

		public Set<String> getAttributeNamesToIgnore() {
			return attributeNamesToIgnore;
		}
		
		public Set<String> getAttributeNamesWithValue() {
			return attributeNamesWithValue;
		}
		
		/**
		 * Complement mode is on when the with-value list contains the NEG character. In that mode
		 * TagFactory keeps values for the attributes not named in the list and drops them for the
		 * named ones.
		 */
		public boolean complement() {
			return this.getAttributeNamesWithValue().contains(String.valueOf(Constants.NEG));
		}

	}


	// Caches one TagFactory per attribute configuration
	private static Map<Configuration, TagFactory> factories = Collections.synchronizedMap(new WeakHashMap<>());

	/**
	 * Retrieves a TagFactory given such a set of preferences. Of course, this set influences deeply the response
	 * of such TagFactory.
	 * @param prefs the set of parameters that identify the TagFactory object to return (thus influencing its behavior)
	 **/
	public static synchronized TagFactory getFactory(org.apache.commons.configuration.Configuration prefs) {

		// A new key is built on every call. Lookup relies on its value equality, not identity.
		Configuration config = new Configuration(getSet(prefs, Constants.IGNORE_ATTS), getSet(prefs, Constants.ATTRIBUTE_VALUES));

		TagFactory factory = factories.get(config);
		// On a miss a factory is created and stored. Because the method is synchronized, two
		// concurrent callers with the same preferences cannot both create one.
		if (factory==null) {
			factory = new TagFactory(config.getAttributeNamesToIgnore(), config.getAttributeNamesWithValue(), config.complement());
			factories.put(config, factory);
		}

		return factory;
	}

	private static Set<String> getSet(org.apache.commons.configuration.Configuration prefs, Constants c) {
		// Each element of the property's string array becomes one set member, and duplicates
		// collapse.
		return new HashSet<String>( Arrays.asList( prefs.getStringArray( c.key() ) ) );
	}
	
	
}
