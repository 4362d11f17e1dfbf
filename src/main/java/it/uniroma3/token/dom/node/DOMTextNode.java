/*
 * Text node built by DOMNodeFactory that also serves as a Token. It registers the factory's
 * DOMNodeHandler and caches its Token on the first asDOMToken call. Splitting or replacing the
 * text drops the cache, and a clone gets a Token of its own.
 */
package it.uniroma3.token.dom.node;

import it.uniroma3.token.dom.DOMToken;
import it.uniroma3.token.dom.Token;

import org.apache.xerces.dom.TextImpl;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * A {@link Text} which implements {@link DOMNode} so that it can act like a
 * {@link DOMToken} too.
 * 
 * 
 */
public class DOMTextNode extends TextImpl implements DOMNode, Node {

    private static final long serialVersionUID = 927551749492754636L;
    
    private DOMToken domtoken = null;

    public DOMTextNode(DOMNodeFactory doc, String value) {
        super(doc, value);
        setUserData(DOMNode.DOMTOKEN_HANDLER_KEY, DOMNode.DOMTOKEN_HANDLER_KEY, doc.getNodeHandler());
    }

    @Override
    public DOMToken asDOMToken() {
        if (domtoken == null) {
            domtoken = new Token(this);
        }
        return domtoken;
    }

    private void resetDOMToken() {
        domtoken = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node cloneNode(boolean deep) {
        DOMTextNode clone = (DOMTextNode) super.cloneNode(deep);
        clone.domtoken = new Token(clone); 
        return clone;
    }

    @Override
    public DOMFragment getOwnerFragment() {
        return DOMUtils.getRootFragment(this);
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public DOMTextNode splitText(int splitPoint) {
        DOMTextNode result = (DOMTextNode) super.splitText(splitPoint);
        // Both halves changed, so both drop their cache: splitting "ab" at 1 leaves "a" here and
        // "b" in result.
        resetDOMToken();
        result.resetDOMToken();
        return result;
    }
    
    @Override
    public Text replaceWholeText(String content) {
        // The cache is dropped first so that no view of the old text survives the replacement.
        resetDOMToken();
        return super.replaceWholeText(content);
    }
}
