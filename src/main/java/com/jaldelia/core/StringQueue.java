package com.jaldelia.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ordered list of items, kept in insertion order; base of the entity lists.
 */
public class StringQueue<T> extends ArrayList<T> {

    public StringQueue() {
    }

    public StringQueue(Collection<? extends T> items) {
        super(items);
    }
}
