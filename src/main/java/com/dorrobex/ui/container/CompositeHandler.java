/*
 * Typed front for ScopedViewHandler. The View-based get and set cast to the layout type and
 * delegate back to the unchanged base behavior.
 */
package com.dorrobex.ui.container;

import android.view.View;

import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

public class CompositeHandler<T extends BaseLayout> extends ScopedViewHandler {
    public CompositeHandler(ActivityCallback scope) {
        super(scope);
    }

    public Object getTyped(T view, String key) {
        return super.get(view, key);
    }

    public void setTyped(T view, ParamMap attrs) {
        super.set(view, attrs);
    }

    @Override
    public Object get(View view, String key) {
        // T erases to BaseLayout, so a view that is not a BaseLayout throws ClassCastException
        // here.
        return getTyped((T) view, key);
    }

    @Override
    public void set(View view, ParamMap detail) {
        setTyped((T) view, detail);
    }
}
