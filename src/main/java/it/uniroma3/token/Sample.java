/*
 * Keeps one parsed DOM input, either a whole document or a fragment, together with the preferences
 * that govern how it is processed. Only one of the two is set at construction. A document-backed
 * sample can later be viewed as a fragment built on demand from its root element.
 */
package it.uniroma3.token;

import it.uniroma3.id.AbstractIdentifiable;
import it.uniroma3.token.dom.node.DOMFragment;
import it.uniroma3.token.dom.node.DOMNodeFactory;

import org.apache.commons.configuration.Configuration;
import org.w3c.dom.Node;

/** 
 * Holds a {@code DOM} parsed component (a whole document or a fragment), along with its preferences.
 *
 */

public class Sample extends AbstractIdentifiable {

	protected DOMFragment fragment;
	protected DOMNodeFactory document;
	protected Configuration prefs;
		
	public Sample(Configuration prefs, DOMFragment fragment) {
		this.fragment = fragment;
		this.prefs = prefs;
		this.document = null;
	}

	public Sample(Configuration prefs, DOMNodeFactory document) {
		this.fragment = null;
		this.prefs = prefs;
		this.document = document;
	}


	private final static DOMFragment makeFragmentOutOfDocument(DOMNodeFactory document) { 
		DOMFragment result = new DOMFragment(document); 
		result.appendChild(document.getDocumentElement());
		return result;
	}

	public void setFragment(DOMFragment f) {
		fragment = f;
	}

	/**
	 * When only a document is held, the first call wraps its document element in a new fragment
	 * and keeps that fragment, so later calls return the same object.
	 */
	public DOMFragment getFragment() {
		if ((fragment==null) && (document!=null))
			fragment = makeFragmentOutOfDocument(document);
		return fragment;
	}

	/**
	 * Once getFragment has built a fragment, this returns that fragment rather than the document.
	 */
	public Node getRoot() {
		if (fragment==null)
			return document;
		else
			return fragment;
	}

	public Configuration getPreferences() {
		return prefs;
	}
}
