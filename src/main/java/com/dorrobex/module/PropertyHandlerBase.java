package com.dorrobex.module;

import com.dorrobex.view.ParamMap;

/**
 * A property handler that knows no property; subclasses override what they handle.
 */
public class PropertyHandlerBase<T> implements PropertyHandler<T> {

    @Override
    public Object get(T object, String name) {
        // Null for every name, so an unhandled property reads as null.
        return null;
    }

    @Override
    public void set(T object, ParamMap params) {
    }
}
