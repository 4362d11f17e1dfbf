package it.uniroma3.token.dom.node;

import it.uniroma3.token.dom.TagFactory;

import org.apache.xerces.dom.DocumentFragmentImpl;
import org.w3c.dom.DocumentFragment;

/**
 * A {@link DocumentFragment} that can answer to tokenization-related requests in
 * addition to the usual DOM-related queries.
 * 
 */
public class DOMFragment extends DocumentFragmentImpl implements
        DocumentFragment {

    private static final long serialVersionUID = 8082011244778091443L;

    /**
     * Returns a fragment with no owner document and no tag factory; setTagFactory can still set
     * one later.
     */
    public static DOMFragment createNullFragment() {
        return new DOMFragment();
    }
    private TagFactory tagFactory;

    /**
     * Creates a new fragment owned by the given document, taking its tag
     * factory.
     * 
     * @param doc
     */
    public DOMFragment(DOMNodeFactory doc) {
        super(doc);
        tagFactory = doc.getTagFactory();
    }

    /**
     * Leaves the tag factory null, so the first setTagFactory call always succeeds.
     */
    public DOMFragment() {
    }

    public void setTagFactory(TagFactory factory) {
        // A second factory is accepted only if it is equivalent to the current one; otherwise this
        // throws.
        if (tagFactory != null) {
            if (!tagFactory.equivalent(factory)) {
                throw new IllegalStateException("Cannot set twice the factory");
            }
        }
        tagFactory = factory;
    }

    public TagFactory getTagFactory() {
        return tagFactory;
    }
}
