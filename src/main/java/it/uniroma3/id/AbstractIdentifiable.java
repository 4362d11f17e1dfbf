package it.uniroma3.id;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Gives each instance the next ID of a counter shared by all subclasses.
 */
public abstract class AbstractIdentifiable implements Identifiable {

    private static final AtomicLong lastId = new AtomicLong();

    private final long id = lastId.incrementAndGet();

    @Override
    public long getId() {
        return id;
    }
}
