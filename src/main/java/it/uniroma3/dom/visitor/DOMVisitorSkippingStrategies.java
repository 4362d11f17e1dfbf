/*
 * Supplies a SkippingStrategy that decides by element name. A name in the tag set skips only that
 * element; a name in the tree set skips the element and everything under it. Text is never
 * skipped.
 */
package it.uniroma3.dom.visitor;

import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Ready-made {@link DOMVisitor.SkippingStrategy skipping strategies}.
 */
public class DOMVisitorSkippingStrategies {

    /**
     * Skips the elements, and the subtrees, whose names are listed; no text is skipped.
     */
    public static class SkippingByNameStrategy implements DOMVisitor.SkippingStrategy {

        /**
         * Both sets are stored as given; empty sets skip nothing, which is what DOMVisitor's
         * one-argument constructor relies on.
         */
        private Set<String> tagsToSkip;
        private Set<String> treesToSkip;

        public SkippingByNameStrategy(Set<String> tagsToSkip, Set<String> treesToSkip) {
            this.tagsToSkip = tagsToSkip;
            this.treesToSkip = treesToSkip;
        }

        @Override
        public boolean isTagToSkip(Element element) {
            // Names are matched exactly, so they must be in the parser's case; DOMLoader asks for
            // lower-case element names.
            return tagsToSkip.contains(element.getNodeName());
        }

        @Override
        public boolean isTreeToSkip(Element element) {
            return treesToSkip.contains(element.getNodeName());
        }

        @Override
        public boolean isTextToSkip(Text text) {
            return false;
        }
    }
}
