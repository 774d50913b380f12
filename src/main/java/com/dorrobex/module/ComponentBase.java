/*
 * Gives ComponentFactory subclasses empty defaults, so a concrete subclass needs only getType and
 * create; every read, call, property handler and bridge object returns null.
 */
package com.dorrobex.module;

import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.view.ParamMap;

/**
 * A factory with nothing to do beyond creating its objects: every other operation is a no-op.
 */
public abstract class ComponentBase<T> implements ComponentFactory<T> {

    @Override
    public void postCreate(String id, T object) {
    }

    @Override
    public void set(T object, ParamMap params) {
    }

    @Override
    public Object get(T object, String name) {
        return null;
    }

    @Override
    public Object call(T object, String method, ParamMap params, CallArgs args) {
        return null;
    }

    @Override
    public void destroy(T object) {
    }

    /**
     * Listening changes are ignored here, so a subclass whose objects send events must override
     * listen.
     */
    @Override
    public void listen(String id, T object, String event, boolean listening) {
    }

    @Override
    public PropertyHandler getPropertyHandler(T object) {
        return null;
    }

    @Override
    public Object getBridgeObject() {
        return null;
    }
}
