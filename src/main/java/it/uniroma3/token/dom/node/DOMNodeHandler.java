/*
 * Reacts to user-data events for nodes registered under DOMNode.DOMTOKEN_HANDLER_KEY. On a clone
 * it copies a fragment's tag factory to the copy's owner fragment, makes the source's token run
 * depth(), and registers itself on the copy. It ignores every other operation.
 */
package it.uniroma3.token.dom.node;

import org.w3c.dom.Node;
import org.w3c.dom.UserDataHandler;

/**
 * A user data handler for {@link DOMNode}s which lets switch a
 * {@link DocumentFragment}'s node instance into {@link DOMToken}.
 * 
 */
public class DOMNodeHandler implements UserDataHandler {

    @Override
    public void handle(short operation, String key, Object data, Node src, Node dst) {
        // The key is compared by reference, so callers must pass the DOMNode constant itself and
        // not an equal string.
        if (key != DOMNode.DOMTOKEN_HANDLER_KEY) {
            throw new IllegalArgumentException("Unsupported key for this UserDataHandler " + this.getClass().getName());
        }
        DOMNode source = (DOMNode) src;
        DOMNode destin = (DOMNode) dst;
        switch (operation) {
        case NODE_CLONED:
            if (source.getNodeType() == DOMNode.DOCUMENT_FRAGMENT_NODE) {
                copyTagFactory(source, destin);
            }
            forceDepthUpdate(source);
            // Registering on the copy lets later clones of the copy reach this handler too.
            destin.setUserData(DOMNode.DOMTOKEN_HANDLER_KEY, DOMNode.DOMTOKEN_HANDLER_KEY, this);
            break;
        default:
            break;
        }
    }

    private void copyTagFactory(DOMNode source, DOMNode destin) {
        DOMFragment sourceFragment = source.getOwnerFragment();
        DOMFragment destinFragment = destin.getOwnerFragment();
        destinFragment.setTagFactory(sourceFragment.getTagFactory());
    }

    private void forceDepthUpdate(DOMNode node) {
        node.asDOMToken().depth();        
    }
}
