package it.uniroma3.token.dom.node;

import it.uniroma3.token.dom.TagFactory;
import it.uniroma3.token.dom.TagFactoryBuilder;

import org.apache.commons.configuration.Configuration;
import org.apache.xerces.dom.CoreDocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Text;

/**
 * An Implementation of the Document interface which operates as a factory of
 * {@link DOMNode}s.
 * 
 */
public class DOMNodeFactory extends CoreDocumentImpl implements Document {

    private static final long serialVersionUID = 6779974157018379510L;

    private TagFactory tagFactory;
    private DOMNodeHandler handler;

    /**
     * Creates the handler shared by all nodes of this document. The tag factory stays unset so
     * that a single later setTagFactory call can fill it.
     */
    public DOMNodeFactory() {
        super();
        this.handler = new DOMNodeHandler();
        this.tagFactory = null;
    }

    public DOMNodeFactory(Configuration prefs) {
        // A later setTagFactory call throws whenever this factory is non-null.
        this.handler = new DOMNodeHandler();
        tagFactory = TagFactoryBuilder.getFactory(prefs);
    }

    public void setTagFactory(TagFactory factory) {
        // Unlike DOMFragment, any second call throws, even one with an equivalent factory.
        if (tagFactory != null) {
            throw new IllegalStateException("Cannot set twice the factory");
        }
        tagFactory = factory;
    }

    public TagFactory getTagFactory() {
        return tagFactory;
    }

    public DOMNodeHandler getNodeHandler() {
        return handler;
    }

    /**
     * Used to build DOMTokens based on a tagfactory too
     */
    @Override
    public Text createTextNode(String value) {
        // The node registers this document's handler under DOMTOKEN_HANDLER_KEY, so its clones are
        // handled too.
        return new DOMTextNode(this, value);
    }

    /**
     * Used to build DOMTokens based on a tagfactory too
     */
    @Override
    public Element createElement(String tagName) {
        return new DOMTagNode(this, tagName);
    }

    /**
     * Used to build a fragment of this factory
     */
    @Override
    public DOMFragment createDocumentFragment() {
        return new DOMFragment(this);
    }

    /**
     * Not supported
     */
    @Override
    public EntityReference createEntityReference(String name) {
        // Always throws: this document never creates entity reference nodes.
        throw new IllegalStateException("Shouldn't try to create entity reference " + name + "!");
    }
}
