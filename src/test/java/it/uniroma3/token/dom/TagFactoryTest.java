/*
 * Tests how Tags are built from parsed pages. It checks which attributes a tag keeps and with
 * which values under the ignore and attribute-value settings, and the value that links and images
 * carry. It also checks tag equality and codes, and that codes stay distinct when two factories
 * create tags at once. Tags are reached by parsing a fixed page and taking an element's token by
 * name and position.
 */
package it.uniroma3.token.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import it.uniroma3.token.Constants;
import it.uniroma3.token.dom.node.DOMNode;
import it.uniroma3.token.fixture.TokenFixtures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.junit.Test;
import org.w3c.dom.Document;

public class TagFactoryTest {

    /**
     * The p has three attributes, so one can be ignored while the other two show value handling;
     * the two links differ only in href.
     */
    private static final String PAGE = "<p id=d class=c style=s>x</p>"
            + "<a href=/one>1</a><a href=/two>2</a><img src=/static/img/logo.png>";

    private static Tag tag(Document document, String name, int index) {
        return ((DOMNode) document.getElementsByTagName(name).item(index)).asDOMToken().getTag();
    }

    private static Tag paragraph(Configuration prefs) {
        return tag(TokenFixtures.makeDocument(prefs, PAGE), "p", 0);
    }

    /**
     * Reads its arguments as name, value pairs; no arguments give an empty map, and an odd count
     * throws on the last name.
     */
    private static Map<String, String> attributes(String... namesAndValues) {
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            result.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return result;
    }

    @Test
    public void attributesAndValuesFollowSettings() {
        Configuration prefs = TokenFixtures.makeSinglePropertyConfig(Constants.IGNORE_ATTS, "style");
        // With style ignored and no values asked for, id and class are kept as names with null
        // values.
        assertEquals(attributes("id", null, "class", null), paragraph(prefs).getAttributes());
        prefs.setProperty(Constants.ATTRIBUTE_VALUES.key(), "id");
        assertEquals(attributes("id", "d", "class", null), paragraph(prefs).getAttributes());
        // complement mode: every attribute but the listed ones keeps its value
        prefs.setProperty(Constants.ATTRIBUTE_VALUES.key(), Constants.NEG + ",id");
        // The NEG prefix flips the list, so id loses its value and class gains "c".
        assertEquals(attributes("id", null, "class", "c"), paragraph(prefs).getAttributes());
    }

    @Test
    public void linksAndImagesCarryTheirTargetAsValue() {
        Document document = TokenFixtures.makeDocument(Constants.defaultConfiguration(), PAGE);
        Tag one = tag(document, "a", 0);
        Tag two = tag(document, "a", 1);
        assertEquals("/one", one.getValue());
        assertEquals("/two", two.getValue());
        // Different targets give the same code but unequal tags, so the code leaves out the value
        // while equals looks at it.
        assertEquals(one.code(), two.code());
        assertNotEquals(one, two);
        // An image's value is the last segment of src: "/static/img/logo.png" gives "logo.png".
        assertEquals("logo.png", tag(document, "img", 0).getValue());
    }

    @Test
    public void equalTagsShareACodeThatTheClosingTagNegates() {
        Configuration prefs = Constants.defaultConfiguration();
        Tag tag = paragraph(prefs);
        Tag again = paragraph(prefs);
        assertEquals(tag, again);
        assertEquals(tag.code(), again.code());
        // A p with only id gets a different code from one with id and class, so the kept
        // attributes enter the code.
        assertNotEquals(tag.code(), tag(TokenFixtures.makeDocument(prefs, "<p id=d>x</p>"), "p", 0).code());
        Tag closing = tag.closeTag();
        // The closing tag's code is the negated opening code, yet the two tags still compare
        // equal.
        assertEquals(-tag.code(), closing.code());
        assertEquals(tag, closing);
    }

    @Test(timeout = 10000)
    public void factoriesOnTwoThreadsNeverShareACode() throws InterruptedException {
        Set<Integer> codes = Collections.synchronizedSet(new HashSet<>());
        List<Thread> threads = new ArrayList<>();
        for (String name : new String[] { "id", "class" }) {
            // Each factory keeps one attribute name, and tag names like "id7" and "class7" differ
            // by thread, so every created tag is distinct.
            TagFactory factory = new TagFactory(Collections.singleton(name), Collections.<String>emptySet());
            threads.add(new Thread(() -> {
                for (int i = 0; i < 20000; i++) {
                    codes.add(factory.createTag(name + i, attributes()).code());
                }
            }));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // 40000 distinct codes from 2 × 20000 tags means no code was handed out twice across the
        // two factories.
        assertEquals(40000, codes.size());
    }
}
