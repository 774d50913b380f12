/*
 * Acts as the root of a composite component. It holds a separate list of views registered through
 * addChild, apart from its ViewGroup children, and looks them up by name, sets their view index
 * and serializes their data bindings. Attributes arrive through onAttributes and are kept so that
 * createViewFromAttrs can build a new view from them. buildBindingJson walks the root and then
 * each registered child, writing one JSON object per view that has both a unique id and a binding
 * map.
 */
package com.dorrobex.ui.composite;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import com.dorrobex.component.view.AttributesCallback;
import com.dorrobex.component.view.BindingMap;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a root view with children registered through addChild; names resolve to ids by
 * String.hashCode, and data bindings are serialized once into cachedJson.
 */
public class CompositeView extends BaseLayout implements AttributesCallback {

    private ParamMap attrs;
    /**
     * Filled on the first buildBindingJson call and then returned as is. Children added or
     * bindings changed afterwards are not reflected.
     */
    private String cachedJson;

    private List<View> children = new ArrayList<>(12);

    /**
     * A pair that JSONObject rejects is logged and skipped, so one bad entry does not drop the
     * rest of the view's bindings.
     */
    private void putBindings(String id, BindingMap bindingMap, JSONObject root) {
        JSONObject builder = new JSONObject();

        for (String key : bindingMap.keySet()) {
            String value = bindingMap.get(key);
            try {
                builder.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            root.put(id, builder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CompositeView(ActivityCallback scope) {
        super(scope);
    }

    public final View findViewByName(String name) {
        // A name matches a view whose id was set to that name's hashCode; for example, "title"
        // matches id "title".hashCode(). The root is checked first, then children in the order
        // they were added, and the first match wins.
        int id = name.hashCode();

        if (getId() == id) {
            return this;
        }

        for (View child : children) {
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    public ParamMap getAttributes() {
        return attrs;
    }

    /**
     * Only the root and the views registered through addChild get the index, not other ViewGroup
     * children.
     */
    public void setViewIndex(int viewIndex) {
        ComponentUtils.setViewIndex(this, viewIndex);

        for (View child : children) {
            ComponentUtils.setViewIndex(child, viewIndex);
        }
    }

    public final void addChild(View child) {
        children.add(child);
    }

    @Override
    public void onAttributes(ParamMap attrs) {
        this.attrs = attrs;
    }

    public void bindData(Object data) {
        ComponentUtils.bindData(getScope(), this, data);
    }

    /**
     * Uses the attributes stored by onAttributes with no parent, so before onAttributes runs, the
     * attrs passed to buildView are null.
     */
    public View createViewFromAttrs() {
        ParamMap attrs = getAttributes();
        return ComponentUtils.buildView(getScope(), null, attrs);
    }

    public final String buildBindingJson() {
        if (cachedJson == null) {
            JSONObject builder = new JSONObject();

            // The root is written first and children follow in add order. JSONObject.put replaces
            // an earlier entry, so a later view with the same id wins.
            String id = ComponentUtils.getUniqueId(this);
            if (id != null) {
                BindingMap bindingMap = ComponentUtils.getBindingMap(this);

                if (bindingMap != null) {
                    putBindings(id, bindingMap, builder);
                }
            }

            for (View child : children) {
                id = ComponentUtils.getUniqueId(child);
                if (id != null) {
                    BindingMap bindingMap = ComponentUtils.getBindingMap(child);
                    if (bindingMap != null) {
                        putBindings(id, bindingMap, builder);
                    }
                }
            }

            String value = builder.toString();
            cachedJson = value;

            return value;
        }

        return cachedJson;
    }
}
