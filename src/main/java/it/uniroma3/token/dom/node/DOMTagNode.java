/*
 * Element built by DOMNodeFactory that also serves as a Token. The constructor registers the
 * factory's DOMNodeHandler so that cloning is reported to it. asDOMToken builds the Token on first
 * use and caches it. Every attribute setter and remover drops the cache, so the next asDOMToken
 * call rebuilds it. A clone gets a Token of its own.
 */
package it.uniroma3.token.dom.node;

import it.uniroma3.token.dom.DOMToken;
import it.uniroma3.token.dom.Token;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * A {@link Element} which implements {@link DOMNode} so that it can act like a
 * {@link DOMToken} too.
 * 
 */
public class DOMTagNode extends ElementImpl implements DOMNode, Node {

    private static final long serialVersionUID = -2935397587789371407L;
    
    /**
     * Null means no view is cached, and asDOMToken then builds one.
     */
    private DOMToken domtoken = null;

    public DOMTagNode(DOMNodeFactory doc, String tagname) {
        super(doc, tagname);
        setUserData(DOMNode.DOMTOKEN_HANDLER_KEY, DOMNode.DOMTOKEN_HANDLER_KEY, doc.getNodeHandler());
    }

    @Override
    public DOMToken asDOMToken() {
        domtoken = lazyInit(domtoken);
        return domtoken;
    }

    /**
     * Returns the argument when it is non-null, otherwise a new Token over this node; the caller
     * stores the result.
     */
    private DOMToken lazyInit(DOMToken domtoken) {
        return domtoken == null ? new Token(this) : domtoken;
    }

    private void resetDOMToken() {
        domtoken = null;
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public Node cloneNode(boolean deep) {
        DOMTagNode clone = (DOMTagNode) super.cloneNode(deep);
        // The copy gets a Token over itself, so it never uses a view built for this node.
        clone.domtoken = new Token(clone); 
        return clone;
    }

    @Override
    public DOMFragment getOwnerFragment() {
        // Walks up from this node to the nearest fragment and returns null when no fragment
        // encloses it.
        return DOMUtils.getRootFragment(this);
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public void removeAttribute(String name) {
        // The cache is dropped before the change, since a token built on the old attributes would
        // be stale.
        resetDOMToken();
        super.removeAttribute(name);
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public Attr removeAttributeNode(Attr oldAttr) {
        resetDOMToken();
        return super.removeAttributeNode(oldAttr);
    }
    
    @Override
    /**
     * {@inheritDoc}
     */
    public void removeAttributeNS(String namespaceURI, String localName) {
        resetDOMToken();
        super.removeAttributeNS(namespaceURI, localName);
    }
    
    @Override
    /**
     * {@inheritDoc}
     */
    public void setAttribute(String name, String value) {
        resetDOMToken();
        super.setAttribute(name, value);
    }
    
    @Override
    /**
     * {@inheritDoc}
     */
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) {
        resetDOMToken();
        super.setAttributeNS(namespaceURI, qualifiedName, value);
    }
    @Override
    /**
     * {@inheritDoc}
     */
    public Attr setAttributeNode(Attr newAttr) {
        resetDOMToken();
        return super.setAttributeNode(newAttr);
    }
    
    @Override
    /**
     * {@inheritDoc}
     */
    public Attr setAttributeNodeNS(Attr newAttr) {
        resetDOMToken();
        return super.setAttributeNodeNS(newAttr);
    }
}
