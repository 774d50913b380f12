/*
 * Nests every entry under a single "detail" key: put("x", 1) leaves this map as {detail:{x:1}}.
 */
package com.dorrobex.event.detail;

import java.util.Map;

public class EventDetail extends DetailMap {

    private static final long serialVersionUID = 2979035365525047708L;

    private DetailMap map;

    public EventDetail() {
        super();
        map = new DetailMap();
        // super.put is required here because this.put is redirected into the inner map.
        super.put("detail", map);
    }

    public Object putDetail (String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object put(String key, Object value) {
        return this.putDetail(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {
        // Bulk insertion is refused outright instead of being nested.
        throw new UnsupportedOperationException("putAll(Map) is not supported in EventDetail");

    }

}
