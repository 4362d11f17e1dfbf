/*
 * Tests the DOMToken view of parsed nodes: depth, whether a token is a tag or a text, its value,
 * and its "depth:text" string. It checks moves through parent, sibling, child and ancestor tokens.
 * It also covers equality with data and annotations, and tokens made by hand with TokenFactory.
 */
package it.uniroma3.token.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.uniroma3.token.Constants;
import it.uniroma3.token.dom.node.DOMNode;
import it.uniroma3.token.fixture.TokenFixtures;

import java.util.Collections;

import org.junit.Test;

public class TokenTest {

    /**
     * The text followed by two elements lets sibling links be checked between text tokens and tag
     * tokens.
     */
    private static final String PAGE = "<p>hello<b>x</b><i>y</i></p>";

    private static DOMToken paragraph() {
        return ((DOMNode) TokenFixtures.getUniqueElementByName(
                TokenFixtures.makeDocument(Constants.defaultConfiguration(), PAGE), "p")).asDOMToken();
    }

    @Test
    public void readsAPageAsTokens() {
        DOMToken p = paragraph();
        // The parser wraps the page in html (depth 0) and body (depth 1), so p sits at depth 2.
        assertEquals(2, p.depth());
        assertTrue(p.isTag());
        assertEquals("p", p.getTag().getElement());
        assertNull(p.getValue());
        // A token prints as its depth, a colon, then "<name>" for a tag or the raw text.
        assertEquals("2:<p>", p.toString());

        DOMToken hello = p.getFirstChild();
        assertTrue(hello.isText());
        assertEquals("hello", hello.getValue());
        assertEquals("3:hello", hello.toString());
        assertSame(p, hello.getParentNode());
        assertNull(hello.getPreviousSibling());

        DOMToken b = hello.getNextSibling();
        DOMToken i = ((Token) p).getLastChild();
        assertSame(i, b.getNextSibling());
        assertSame(b, i.getPreviousSibling());
        assertEquals("4:x", b.getFirstChild().toString());
        // Going up 2 levels from text x (depth 4) passes b and reaches p.
        assertSame(p, b.getFirstChild().getTokenAtDeltaDepth(2));
        DOMToken html = p.getTokenAtDeltaDepth(2);
        assertEquals("0:<html>", html.toString());
        // The html token is the top one and has no parent token.
        assertNull(html.getParentNode());
    }

    @Test
    public void equalityComparesDepthTagValueAndAnnotations() {
        DOMToken p = paragraph();
        DOMToken other = paragraph();
        assertNotSame(p, other);
        assertEquals(p, other);
        assertEquals(p.hashCode(), other.hashCode());
        // One side is the text "hello" and the other is the b tag, so they differ.
        assertNotEquals(p.getFirstChild(), other.getFirstChild().getNextSibling());

        p.putData("k", 1);
        assertEquals(1, p.getData("k"));
        assertEquals(Collections.singletonMap("k", 1), p.getAllData());
        // Data is stored on the token but is left out of equality.
        assertEquals(p, other);

        p.putAnnotation("role", "title");
        assertEquals("title", p.getAnnotation("role"));
        // Unlike data, annotations take part in equals.
        assertNotEquals(p, other);
        other.setAllAnnotations(p.getAllAnnotations());
        assertEquals(p.getAllAnnotations(), other.getAllAnnotations());
        assertEquals(p, other);
        // Equal text at depths 1 and 2 gives unequal tokens.
        assertNotEquals(TokenFactory.create("x", 1), TokenFactory.create("x", 2));
    }

    @Test
    public void makesTokensByHand() {
        Token text = TokenFactory.create("hello", 3);
        assertTrue(text.isText());
        assertEquals("3:hello", text.toString());

        DOMToken p = paragraph();
        p.putAnnotation("role", "title");
        Token tag = TokenFactory.create(p.getTag(), 2);
        assertTrue(tag.isTag());
        assertSame(p.getTag(), tag.getTag());
        DOMToken copy = TokenFactory.create(p);
        // The copy gets a new DOM node yet stays equal, annotation included.
        assertNotSame(p.getDOMNode(), copy.getDOMNode());
        assertEquals(p, copy);

        p.setPreOrderIndex(4);
        p.setPostOrderIndex(7);
        // The closing token keeps the DOM node and both order indices; only its tag code is
        // negated.
        DOMToken closing = TokenFactory.closeToken(p);
        assertEquals(-p.getTag().code(), closing.getTag().code());
        assertSame(p.getDOMNode(), closing.getDOMNode());
        assertEquals(4, closing.getPreOrderIndex());
        assertEquals(7, closing.getPostOrderIndex());
    }
}
