/*
 * Tests Tokenizer, which parses a page and applies the settings to the token tree. By default,
 * comments are dropped, names are lower-cased and text splits at white space. Ignored tags and
 * trees, long texts, separator characters and whitespace-only texts follow the settings, and an
 * added listener runs after the built-in ones. Results are compared as "depth:text" strings
 * collected by a DOMVisitor walk.
 */
package it.uniroma3.token.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.uniroma3.dom.visitor.DOMVisitor;
import it.uniroma3.dom.visitor.DOMVisitorListenerAdapter;
import it.uniroma3.token.Constants;
import it.uniroma3.token.dom.TagFactoryBuilder;
import it.uniroma3.token.dom.node.DOMNode;
import it.uniroma3.token.dom.node.DOMNodeFactory;
import it.uniroma3.token.fixture.TokenFixtures;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class TokenizerTest {

    /**
     * The tokens under a node, the node's own included, in document order.
     */
    public static List<String> tokens(Node root) {
        // Only element starts and texts are recorded, so end tags and comments never appear in the
        // list.
        final List<String> result = new ArrayList<>();
        new DOMVisitor(new DOMVisitorListenerAdapter() {
            @Override
            public void startElement(Element element) {
                result.add(((DOMNode) element).asDOMToken().toString());
            }

            @Override
            public void text(Text text) {
                result.add(((DOMNode) text).asDOMToken().toString());
            }
        }).visit(root);
        return result;
    }

    private static List<String> bodyTokens(Configuration prefs, String page) throws Exception {
        // Starting the walk at body leaves out html and head, so each list begins with "1:<body>".
        DOMNodeFactory document = new Tokenizer(prefs).load(new StringReader(page));
        return tokens(TokenFixtures.getUniqueElementByName(document, "body"));
    }

    @Test
    public void defaultsDropCommentsAndSplitAtWhiteSpace() throws Exception {
        Configuration prefs = Constants.defaultConfiguration();
        DOMNodeFactory document = new Tokenizer(prefs).load(new StringReader("<P CLASS=x>Hello, world<!-- note --></P>"));
        // Upper-case names come out lower-case, the class value is dropped, "Hello, world" splits
        // at the space into two texts, and the comment is gone.
        assertEquals(Arrays.asList("0:<html>", "1:<head>", "1:<body>", "2:<p class>", "3:Hello,", "3:world"), tokens(document));
        // The document's factory is equivalent to one built fresh from the same settings.
        assertTrue(document.getTagFactory().equivalent(TagFactoryBuilder.getFactory(prefs)));
    }

    @Test
    public void skipsIgnoredTagsTreesAndLongTexts() throws Exception {
        Configuration prefs = Constants.defaultConfiguration();
        prefs.setProperty(Constants.IGNORE_TAGS.key(), "b,u");
        prefs.setProperty(Constants.IGNORE_TREES.key(), "span");
        prefs.setProperty(Constants.MAX_PCDATA_LENGTH.key(), "5");
        // Skipped tags b and u let x and y move up to depth 3 under p, and span removes d and
        // <i>i</i>; "abcdef" (6 characters) exceeds the limit of 5 and is dropped, while "abcde"
        // (5) stays.
        assertEquals(Arrays.asList("1:<body>", "2:<p>", "3:a", "3:x", "3:y", "3:c", "3:<i>", "4:abcde"),
                bodyTokens(prefs, "<p>a<b>x<u>y</u></b>c<span>d<i>i</i></span>abcdef<i>abcde</i></p>"));
    }

    @Test
    public void splitsAtSeparatorChars() throws Exception {
        Configuration prefs = TokenFixtures.makeSinglePropertyConfig(Constants.SEPARATOR_CHARS, ";");
        // The separator ";" becomes a token of its own, and the space still splits b from c.
        assertEquals(Arrays.asList("1:<body>", "2:<p>", "3:a", "3:;", "3:b", "3:c"), bodyTokens(prefs, "<p>a;b c</p>"));
        prefs.setProperty(Constants.WHITESPACE_SEPARATOR.key(), "false");
        // With white-space splitting off, "b c" stays whole while ";" still splits.
        assertEquals(Arrays.asList("1:<body>", "2:<p>", "3:a", "3:;", "3:b c"), bodyTokens(prefs, "<p>a;b c</p>"));
    }

    @Test
    public void allWhiteSpacesKeepsWhiteSpaceTexts() throws Exception {
        String page = "<p><b>x</b> <i>y</i></p>";
        assertEquals(Arrays.asList("1:<body>", "2:<p>", "3:<b>", "4:x", "3:<i>", "4:y"),
                bodyTokens(Constants.defaultConfiguration(), page));
        // The lone space between b and i is dropped by default and kept as "3: " once
        // ALL_WHITE_SPACES is true.
        assertEquals(Arrays.asList("1:<body>", "2:<p>", "3:<b>", "4:x", "3: ", "3:<i>", "4:y"),
                bodyTokens(TokenFixtures.makeSinglePropertyConfig(Constants.ALL_WHITE_SPACES, "true"), page));
    }

    @Test
    public void addedListenerHearsTheSecondPassAfterTheBuiltInOnes() throws Exception {
        final List<String> heard = new ArrayList<>();
        Tokenizer tokenizer = new Tokenizer(Constants.defaultConfiguration());
        tokenizer.addListener(new DOMVisitorListenerAdapter() {
            @Override
            public void text(Text text) {
                // The visitor is set before any text is told, so the listener can ask about the
                // last node.
                assertNotNull(visitor);
                // the white space between a and b is already erased, so it has no parent
                if (text.getParentNode() != null) {
                    heard.add(text.getData());
                }
            }
        });
        tokenizer.load(new StringReader("<p>a b</p>"));
        // Only the split pieces are heard, so the added listener sees texts after the built-in
        // splitting.
        assertEquals(Arrays.asList("a", "b"), heard);
    }
}
