package com.dorrobex.module;

import com.dorrobex.view.ParamMap;

/**
 * Reads and writes the script-visible properties of one kind of object.
 */
public interface PropertyHandler<T> {

    Object get(T object, String name);

    /**
     * One call may write several properties held in the params.
     */
    void set(T object, ParamMap params);
}
