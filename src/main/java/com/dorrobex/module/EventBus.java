package com.dorrobex.module;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's component factories by script type; a later registration replaces an earlier one.
 */
public class EventBus {

    private final Map<String, ComponentFactory> factories = new HashMap<String, ComponentFactory>();

    public void register(String type, ComponentFactory factory) {
        // Replaces any factory already registered under the type.
        factories.put(type, factory);
    }

    public ComponentFactory getOperator(String type) {
        // Null when no factory is registered for the type.
        return factories.get(type);
    }
}
