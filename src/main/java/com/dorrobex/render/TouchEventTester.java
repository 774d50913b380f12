package com.dorrobex.render;

import com.dorrobex.engine.core.EventDispatcher;

import java.util.Arrays;
import java.util.List;

/**
 * Tells whether an event is one of a group of touch events, and when the group's shared listener
 * is to be attached or removed.
 */
public class TouchEventTester {

    private final List<String> events;

    public TouchEventTester(String[] events) {
        // Arrays.asList is a view of the array, so later changes to the array show here.
        this.events = Arrays.asList(events);
    }

    public boolean matches(String event) {
        return events.contains(event);
    }

    /**
     * True when a listener for one of the events is being added.
     */
    public boolean matches(String event, boolean add) {
        // Only an add of one of the events attaches the shared listener.
        return add && matches(event);
    }

    /**
     * True when one is being removed and the object listens to none of the events any more.
     */
    public boolean matches(String event, boolean add, EventDispatcher dispatcher) {
        // Adds, and events outside the group, never remove the listener.
        if (add || !matches(event)) {
            return false;
        }
        for (String e : events) {
            // A null dispatcher counts as listening to nothing, so removal goes ahead.
            if (dispatcher != null && dispatcher.hasEvent(e)) {
                return false;
            }
        }
        return true;
    }
}
