/*
 * Visitor listener that removes from its parent each text node whose whole value is white space.
 */
package it.uniroma3.token.loader;

import it.uniroma3.dom.visitor.DOMVisitorListenerAdapter;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Removes the text nodes made only of white spaces.
 */
public class WhiteSpaceEraser extends DOMVisitorListenerAdapter {

    @Override
    public void text( Text text ) {
        if ( isAllWhitespaces( text.getNodeValue() ) ) {
            Node parentNode = text.getParentNode();
            parentNode.removeChild( text );
        }
    }

    private boolean isAllWhitespaces( String string ) {
        // matches needs the whole string to fit, and \s+ needs at least one character, so an empty
        // value is kept.
        return string.matches( "\\s+" );
    }

}
