package it.uniroma3.token.loader;

import it.uniroma3.dom.visitor.DOMVisitor;
import it.uniroma3.dom.visitor.DOMVisitorListenerAdapter;
import it.uniroma3.token.Constants;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Splits the text nodes of a DOM so that separators and, if enabled, white
 * spaces become separate tokens.
 * 
 */
public class PCDATATokenizer extends DOMVisitorListenerAdapter {

    private String separators;
    /**
     * The visitor calls back text() on this listener for each text node.
     */
    private DOMVisitor visitor = new DOMVisitor(this);
    /**
     * Reused across text nodes and cleared at the start of each split.
     */
    private ArrayList<Integer> splitPoints;
    private boolean whitespaceSeparatorEnabled;

    /**
     * Creates a new text tokenizer which considers the specified string as a
     * list of separators, and uses the
     * {@link Constants#WHITESPACE_SEPARATOR} as default on whether or not to
     * use white spaces as separators.
     * 
     * @param separators
     */
    public PCDATATokenizer(String separators) {
        this(whitespaceSepDefault(), separators);
    }

    private static Boolean whitespaceSepDefault() {
        // Boolean.valueOf yields true only for "true", ignoring case. Any other default value
        // means false.
        return Boolean.valueOf(Constants.WHITESPACE_SEPARATOR.defaultValue());
    }

    public PCDATATokenizer(boolean whitespaceSeparator, String separators) {
        this.separators = separators;
        splitPoints = new ArrayList<Integer>();
        this.whitespaceSeparatorEnabled = whitespaceSeparator;
    }

    public void splitTextNodesOfDocument(Node root)  {
        visitor.visit(root);
    }

    /**
     * Records every position where the character type changes. With separators "," and whitespace
     * enabled, "a, b" splits at 1, 2 and 3, giving "a", ",", " " and "b".
     */
    private void split(Text text) {
        splitPoints.clear();
        String pcdata = text.getNodeValue();
        int pos = 1;
        // An empty text value makes charAt(0) throw StringIndexOutOfBoundsException.
        char precChar = pcdata.charAt(0);
        char currentChar;
        while (pos < pcdata.length()) {
            currentChar = pcdata.charAt(pos);
            if (isSplitPoint(precChar, currentChar)) {
                this.splitPoints.add(pos);
            }
            precChar = currentChar;
            pos++;
        }
        split(text, splitPoints);
    }

    /**
     * Splits the text node in a series of text nodes, according to the
     * provided split points, that must be sorted in ascending order. If there
     * are no splitpoints, it does nothing.
     * 
     * @param text
     * @param points
     */
    private void split(Text text, ArrayList<Integer> points) {
        if (points.isEmpty()) {
            return; // nothing needs to be done
        }
        // Splits from the last point to the first. splitText keeps the head in this node, so the
        // lower offsets still point to the same characters.
        for (int p = points.size() - 1; p >= 0; p--) {
            text.splitText(points.get(p));
        }
    }

    /**
     * A position is a split point if it separates two characters belonging to
     * different types
     * 
     * @param precChar
     * @param currChar
     * @return
     */
    private boolean isSplitPoint(char precChar, char currChar) {
        // ^ binds tighter than |, so this reads as a separator change OR a whitespace change.
        return isSepChar(precChar) ^ isSepChar(currChar)
                | isWhitespaceToSeparate(precChar) ^ isWhitespaceToSeparate(currChar);
    }

    /**
     * 
     * @param ch the character to test
     * @return
     */
    private boolean isWhitespaceToSeparate(char ch) {
        // With separation disabled, whitespace counts as a separator only if it appears in the
        // separator string.
        return Character.isWhitespace(ch) && isWhitespacesSeparationEnabled();
    }

    public final boolean isWhitespacesSeparationEnabled() {
        return whitespaceSeparatorEnabled;
    }

    private boolean isSepChar(char ch) {
        return isWhitespaceToSeparate(ch) || separators.indexOf(ch) != -1;
    }

    public String getSeparators() {
        return separators;
    }

    public void text(Text text) {
        split(text);
    }
}
