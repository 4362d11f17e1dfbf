package it.uniroma3.preferences;

/**
 * A setting: the key it is stored under in a configuration, and its value when none is given.
 */
public interface Constant {

    String key();

    String defaultValue();
}
