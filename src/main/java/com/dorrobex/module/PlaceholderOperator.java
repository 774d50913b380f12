package com.dorrobex.module;

import com.dorrobex.view.ParamMap;

/**
 * Stands in, in debug builds, for a type no factory serves: its objects accept every operation
 * and do nothing.
 */
public class PlaceholderOperator extends ComponentBase<Object> {

    private final String type;

    public PlaceholderOperator(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Object create(String id, ParamMap params) {
        // A fresh plain object each time, so every placeholder keeps its own identity.
        return new Object();
    }
}
