package com.jaldelia.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ordered list of items, kept in insertion order, each item once; base of the entity lists.
 * Adding an item already held changes nothing (the own sync events re-apply a friend request or
 * a block the app already applied, and a second copy would survive the later removal).
 */
public class UniqueList<T> extends ArrayList<T> {

    public UniqueList() {
    }

    public UniqueList(Collection<? extends T> items) {
        super(items);
    }

    @Override
    public boolean add(T item) {
        return !contains(item) && super.add(item);
    }
}
