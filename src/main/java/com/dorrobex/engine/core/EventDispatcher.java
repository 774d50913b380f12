package com.dorrobex.engine.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sends the events of one script object to the page, and only the events the page listens to.
 */
public abstract class EventDispatcher {

    private final String id;
    /**
     * A set, so a type added twice is undone by one removeEvent.
     */
    private final Set<String> events = new HashSet<String>();

    protected EventDispatcher(String id) {
        this.id = id;
    }

    /**
     * Hands one event and its detail (which may be null) to the script side.
     */
    protected abstract void deliver(String type, Map<String, Object> detail);

    public String getId() {
        return id;
    }

    public boolean hasEvent(String type) {
        return events.contains(type);
    }

    public void addEvent(String type) {
        events.add(type);
    }

    public void removeEvent(String type) {
        events.remove(type);
    }

    public void dispatch(String type) {
        dispatch(type, (Map<String, Object>) null);
    }

    public void dispatch(String type, Map<String, Object> detail) {
        // Types the page does not listen to are dropped here.
        if (hasEvent(type)) {
            deliver(type, detail);
        }
    }

    public void dispatch(String type, String key, Object value) {
        // The detail map is built even when nobody listens for the type.
        Map<String, Object> detail = new HashMap<String, Object>();
        detail.put(key, value);
        dispatch(type, detail);
    }
}
