package com.dorrobex.module;

import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.view.ParamMap;

/**
 * Creates, changes and destroys the objects of one script type.
 */
public interface ComponentFactory<T> {

    String getType();

    Object create(String id, ParamMap params);

    /**
     * Gets the object as typed T and the id it was created under.
     */
    void postCreate(String id, T object);

    void set(T object, ParamMap params);

    Object get(T object, String name);

    Object call(T object, String method, ParamMap params, CallArgs args);

    void destroy(T object);

    /**
     * listening is true when a listener for the event is attached and false when it is removed.
     */
    void listen(String id, T object, String event, boolean listening);

    /**
     * Null when the object has no handler, as ComponentBase returns.
     */
    PropertyHandler getPropertyHandler(T object);

    /**
     * The script source mixed into the object on the script side, or null.
     */
    Object getBridgeObject();
}
