package com.jaldelia.manager;

import com.google.common.collect.MapMaker;
import com.jaldelia.data.RemoteEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ModelStore maintains a key-value store of entities in-memory. Entity data is passed to
 * parseAndStore, which either creates a new instance for an id that hasn't been seen before, or
 * updates and returns the existing instance that had already been seen.
 *
 * @param <T> The class of entity that the ModelStore holds.
 */
public class ModelStore<T extends RemoteEntity> {
    /**
     * Keyed by "_id". getOrCreate fills it, so each id maps to one shared instance.
     */
    public ConcurrentMap<String, T> cache = new MapMaker().weakValues().makeMap();

    private final Class<T> modelClass;

    public ModelStore(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * The list length always equals the array length. Entries that are missing or not objects
     * become null elements.
     */
    public List<T> parseList(JSONArray array) {
        List<T> list = new ArrayList<>(array.length());

        for (int x = 0; x < array.length(); x++) {
            T model = parseAndStore(array.optJSONObject(x));
            list.add(model);
        }

        return list;
    }

    /**
     * Returns null for a null or empty id, or when modelClass cannot be created through its no-arg
     * constructor. In that case the exception is printed. Otherwise the same instance is returned
     * every time for a given id.
     */
    public T getOrCreate(String id) {
        T model = null;
        if (id != null && !id.isEmpty()) {
            model = cache.get(id);
            if (model == null) {
                try {
                    model = modelClass.newInstance();
                    model.setId(id);
                    cache.put(id, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * Moves an entry to newId. A null newId, or one equal to oldId, does nothing. An entry already
     * stored under newId is overwritten.
     */
    public void rename(String oldId, String newId) {
        if (newId != null && !newId.equals(oldId)) {
            T model = get(oldId);
            cache.remove(oldId);
            if (model != null) {
                model.setId(newId);
                cache.put(newId, model);
            }
        }
    }

    /**
     * A null json gives null. An existing instance is updated in place, so every holder of it sees
     * the new data.
     */
    public T parseAndStore(JSONObject json) {
        T model = null;
        if (json != null) {
            String id = json.optString("_id");
            model = getOrCreate(id);
            if (model != null) {
                model.readJson(json);
            }
        }
        return model;
    }

    public void remove(String id) {
        cache.remove(id);
    }

    public void clear() {
        cache.clear();
    }

    public Collection<T> values() {
        return cache.values();
    }

    public T get(String id) {
        return cache.get(id);
    }
}
