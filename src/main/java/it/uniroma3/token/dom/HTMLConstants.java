package it.uniroma3.token.dom;

/** Carries a subset of the basic most valued {@code HTML} tag names and related attributes that need a special treatment. */
public interface HTMLConstants {

	/** Image tag name */
	String IMG = "img";
	/** {@code src=} attribute of {@code IMG} (image) path (can be a Full URI) */
	String SRC = "src";
	/** Anchor tag name */
	String A = "a";
	/** {@code href=} attribute for {@code A} link tag, path or full URI */
	String HREF = "href";

}
