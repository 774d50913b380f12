package com.dorrobex.engine.style.css;

import java.util.Map;

/**
 * A parsed CSS text: each selector with its declarations (camelCase name to value).
 */
public class CssDocument {

    private final Map<String, Object> map;

    CssDocument(Map<String, Object> map) {
        this.map = map;
    }

    /**
     * Selector keys map to declaration maps; the map itself is returned.
     */
    public Map<String, Object> getMap() {
        return map;
    }
}
