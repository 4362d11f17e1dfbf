package it.uniroma3.id;

/**
 * An object that carries an ID of its own, distinct from that of every other instance.
 */
public interface Identifiable {

    long getId();
}
