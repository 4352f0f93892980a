/*
 * A list of remote entities that adds a linear lookup by server id.
 */
package com.jaldelia.data;

import com.jaldelia.core.UniqueList;

import java.util.List;

public class EntityList<T extends RemoteEntity> extends UniqueList<T> {
    public EntityList() {
    }

    public EntityList(List<T> items) {
        super(items);
    }

    /**
     * Returns the first entity whose id equals the argument, or null when none does. Every stored
     * entity needs a non-null id, because equals is called on each one's id.
     */
    public T findById(String id) {
        for (T entity : this) {
            if (entity.getId().equals(id)) {
                return entity;
            }
        }

        return null;
    }
}
