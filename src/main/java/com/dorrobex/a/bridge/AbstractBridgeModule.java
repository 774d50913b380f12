/*
 * Base for script-facing modules: property reads and writes for an owner are passed to the
 * PropertyHandler that getPropertyHandler returns, except that the name "bridge-object" is
 * answered by getBridgeObject. The scope given to the constructor is kept for subclasses through
 * getScope.
 */
package com.dorrobex.a.bridge;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.module.ComponentBase;
import com.dorrobex.module.PropertyHandler;

/**
 * bridge module的基类,通过属性处理器读写属性
 */
public abstract class AbstractBridgeModule<T> extends ComponentBase<T> {
    private final ActivityCallback scope;

    public AbstractBridgeModule(ActivityCallback scope) {
        this.scope = scope;
    }

    @Override
    public final Object get(T owner, String name2Get) {
        if ("bridge-object".equals(name2Get)) {
            return getBridgeObject();
        } else {
            PropertyHandler<T> attrHandler = getPropertyHandler(owner);
            // A null handler makes every name other than "bridge-object" read as null.
            return (attrHandler != null) ? attrHandler.get(owner, name2Get) : null;
        }
    }

    protected final ActivityCallback getScope() {
        return scope;
    }

    @Override
    public void set(T owner, ParamMap params) {
        // Null or empty params return before getPropertyHandler is called.
        if (params == null || params.isEmpty()) {
            return;
        } else {
            PropertyHandler<T> attrHandler = getPropertyHandler(owner);
            if (attrHandler != null) {
                attrHandler.set(owner, params);
            }
        }
    }
}
