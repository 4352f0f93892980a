/*
 * A List view over weak references, so adding an element does not keep it from being
 * garbage-collected. size() drops entries whose referent has been cleared, and the iterator bounds
 * itself with size(), so a cleared element can vanish between calls.
 */
package com.jaldelia.core;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

public class WeakRefList<E> extends AbstractList<E> {

    /**
     * One reference per added element, in insertion order. Cleared references stay here until the
     * next size() call.
     */
    private ArrayList<WeakReference<E>> refs;

    public WeakRefList() {
        refs = new ArrayList<WeakReference<E>>();
    }

    @Override
    public boolean add(E e) {
        refs.add(new WeakReference<E>(e));
        return true;
    }

    @Override
    public void add(int index, E element) {
        refs.add(index, new WeakReference<E>(element));
    }

    @Override
    public Iterator<E> iterator() {
        return new WeakIterator();
    }

    @Override
    public int size() {
        // Purging first makes the count cover only live elements, but it also shifts the indices
        // of later entries.
        purgeCleared();
        return refs.size();
    }

    @Override
    public E get(int index) {
        // Does not purge, so a referent cleared since the last size() comes back as null.
        return refs.get(index).get();
    }

    @Override
    public boolean remove(Object object) {
        // Matches by identity, not equals(), and removes only the first match.
        for (WeakReference<E> ref : refs) {
            if (ref.get() == object) {
                refs.remove(ref);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Object object) {
        for (WeakReference<E> ref : refs) {
            if (ref.get() == object) {
                return true;
            }
        }
        return false;
    }

    private void purgeCleared() {
        // remove the already cleared weak refs
        for (int i = refs.size() - 1; i >= 0; i--) {
            if (refs.get(i).get() == null) {
                refs.remove(i);
            }
        }
    }

    private class WeakIterator implements Iterator<E> {
        private int index = 0;

        @Override
        public boolean hasNext() {
            return index < size();
        }

        @Override
        public E next() {
            return get(index++);
        }

        @Override
        public void remove() {
        }
    }

}
