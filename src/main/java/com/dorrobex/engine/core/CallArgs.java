package com.dorrobex.engine.core;

/**
 * What a script method call carries beside its parameters: the callback the page passed, or null.
 */
public class CallArgs {

    private final Object callback;

    public CallArgs(Object callback) {
        this.callback = callback;
    }

    public Object getCallback() {
        return callback;
    }
}
