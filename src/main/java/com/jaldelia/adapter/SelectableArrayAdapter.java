/*
 * Adds a selection set to ArrayAdapter, kept apart from the list contents, so items removed from
 * the list stay selected until deselected. Membership uses T's equals and hashCode, so equal items
 * share one selection state.
 */
package com.jaldelia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectableArrayAdapter<T> extends ArrayAdapter<T> {
    private final Set<T> selectedItems = new HashSet();

    public SelectableArrayAdapter(Context context, int i2, List<T> list) {
        super(context, i2, list);
    }

    public void select(T t2) {
        this.selectedItems.add(t2);
    }

    public void deselect(T t2) {
        this.selectedItems.remove(t2);
    }

    public void toggleSelection(T t2) {
        if (this.selectedItems.contains(t2)) {
            deselect(t2);
        } else {
            select(t2);
        }
    }

    public boolean isSelected(T t2) {
        return this.selectedItems.contains(t2);
    }

    /**
     * Returns the live set itself, so changes made through it change the selection.
     */
    public Set<T> getSelectedItems() {
        return this.selectedItems;
    }
}
