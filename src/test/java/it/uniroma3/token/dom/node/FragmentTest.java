/*
 * Tests DOMFragment as the root that SampleLoader returns. The fragment holds the page while its
 * document has no document element, and nodes know the fragment that owns them. The test also
 * checks when a tag factory may be set again, that clones get tokens of their own, and that depths
 * stored in tokens change only through DOMUtils.resetDepths.
 */
package it.uniroma3.token.dom.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import it.uniroma3.token.Constants;
import it.uniroma3.token.Sample;
import it.uniroma3.token.dom.DOMToken;
import it.uniroma3.token.dom.TagFactory;
import it.uniroma3.token.dom.TagFactoryBuilder;
import it.uniroma3.token.fixture.TokenFixtures;
import it.uniroma3.token.loader.SampleLoader;

import java.io.StringReader;
import java.util.Collections;

import org.junit.Test;
import org.w3c.dom.Element;

public class FragmentTest {

    private static final String PAGE = "<p>hello<b>x</b></p>";

    private static DOMNode element(DOMFragment fragment, String name) {
        // Takes the fragment's first child as an Element and returns the first descendant with the
        // given name.
        return (DOMNode) ((Element) fragment.getFirstChild()).getElementsByTagName(name).item(0);
    }

    @Test
    public void sampleFragmentHoldsThePage() {
        Sample sample = new SampleLoader().load(new StringReader(PAGE));
        DOMNodeFactory document = (DOMNodeFactory) sample.getRoot();
        DOMFragment fragment = sample.getFragment();
        assertSame(fragment, sample.getRoot());
        assertSame(document.getTagFactory(), fragment.getTagFactory());
        // The page lives only in the fragment; the document itself has no document element.
        assertNull(document.getDocumentElement());

        DOMNode b = element(fragment, "b");
        assertSame(fragment, b.getOwnerFragment());
        // In the fragment, b has depth 3, and its token prints that same depth.
        assertEquals(3, DOMUtils.getDepth(b));
        assertEquals("3:<b>", b.asDOMToken().toString());
    }

    @Test
    public void tagFactoryIsSetOnceOrToAnEquivalentOne() {
        TagFactory factory = TagFactoryBuilder.getFactory(Constants.defaultConfiguration());
        TagFactory other = TagFactoryBuilder.getFactory(
                TokenFixtures.makeSinglePropertyConfig(Constants.IGNORE_ATTS, "id"));
        DOMFragment fragment = DOMFragment.createNullFragment();
        fragment.setTagFactory(factory);
        // Setting a second factory is accepted here, so it counts as equivalent to the default
        // one; the id-ignoring factory at 722 does not.
        fragment.setTagFactory(new TagFactory(Collections.singleton(""), Collections.singleton("")));
        try {
            fragment.setTagFactory(other);
            fail();
        } catch (IllegalStateException expected) {
        }

        DOMNodeFactory document = new DOMNodeFactory();
        document.setTagFactory(factory);
        try {
            // The document rejects even the very same factory a second time, unlike the fragment
            // at 720.
            document.setTagFactory(factory);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void cloneGetsItsOwnToken() {
        DOMFragment fragment = TokenFixtures.makeDocumentFragment(PAGE);
        DOMNode p = element(fragment, "p");
        DOMNode clone = (DOMNode) p.cloneNode(true);
        // A deep clone gets fresh tokens that point back to the clone's own nodes, down to the
        // children.
        assertNotSame(p.asDOMToken(), clone.asDOMToken());
        assertSame(clone, clone.asDOMToken().getDOMNode());
        assertSame(clone.getFirstChild(), clone.asDOMToken().getFirstChild().getDOMNode());
    }

    @Test
    public void resetDepthsAfterNodesMove() {
        DOMFragment fragment = TokenFixtures.makeDocumentFragment(PAGE);
        DOMNode b = element(fragment, "b");
        DOMToken x = ((DOMNode) b.getFirstChild()).asDOMToken();
        assertEquals(4, x.depth());
        // Moving b under body puts it at DOM depth 2, but x's stored depth stays 4 until
        // resetDepths recomputes it as 3.
        element(fragment, "body").appendChild(b);
        assertEquals(2, DOMUtils.getDepth(b));
        assertEquals(4, x.depth());
        DOMUtils.resetDepths(b);
        assertEquals(2, b.asDOMToken().depth());
        assertEquals(3, x.depth());
    }
}
