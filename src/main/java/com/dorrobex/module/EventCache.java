package com.dorrobex.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listener objects attached to each object id, found again by their class.
 */
public class EventCache {

    /**
     * Each list keeps insertion order, and a list exists only for ids that got a listener.
     */
    private final Map<String, List<Object>> listeners = new HashMap<String, List<Object>>();

    public void add(String id, Object listener) {
        List<Object> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<Object>();
            listeners.put(id, list);
        }
        // Duplicates are kept; find returns the earliest added that matches.
        list.add(listener);
    }

    /**
     * The first listener of the id that is an instance of the class, or null.
     */
    public <T> T find(String id, Class<T> type) {
        List<Object> list = listeners.get(id);
        if (list != null) {
            for (Object listener : list) {
                if (type.isInstance(listener)) {
                    // A subclass instance matches too, so the first of a wider class may be
                    // returned.
                    return type.cast(listener);
                }
            }
        }
        return null;
    }

    public void removeAll(String id) {
        // Drops every listener of the id at once; later finds return null.
        listeners.remove(id);
    }
}
