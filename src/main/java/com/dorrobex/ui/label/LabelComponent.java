/*
 * Builds label views on top of the text component. The created TextView loses its line cap, and
 * script subscriptions to click events are not passed on. A LabelClickListener is attached after
 * creation, and again with a target whenever a "for" attribute resolves to a view.
 */
package com.dorrobex.ui.label;

import android.view.View;
import android.widget.TextView;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.ui.text.TextComponent;
import com.dorrobex.event.detail.EventTypes;

public class LabelComponent extends TextComponent {

    public LabelComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "label";
    }

    @Override
    public View createView(ParamMap params) {
        TextView labelView = (TextView)super.createView(params);
        // No line limit, so the label wraps freely.
        labelView.setMaxLines(Integer.MAX_VALUE);
        return labelView;
    }

    @Override
    public void listen(String id, View view, String eventName, boolean enable) {
        // Click event names stop here and never reach the parent's listen, so the view's click
        // listener stays the one installed by postCreate or bindFor.
        if (EventTypes.isClickEvent(eventName)) {
            return;
        }
        super.listen(id, view, eventName, enable);
    }

    @Override
    public void postCreate(String id, View view) {
        super.postCreate(id, view);
        // Every label first gets a listener with no target; bindFor may later replace it with one
        // that has a target.
        LabelClickListener listener = new LabelClickListener(view);
        view.setOnClickListener(listener);
    }

    @Override
    public void set(View view, ParamMap attrs) {
        super.set(view, attrs);
        bindFor(view, attrs); //在props设置完成后再绑定for属性
    }

    /**
     * Looks up the "for" id with queryViewById first, then with findView. If the key is absent or
     * neither lookup finds a view, the listener from postCreate stays.
     */
    private void bindFor(View view, ParamMap attrs) {
        if (!attrs.hasKey("for")) {
            return;
        }
        String forId = attrs.optString("for");
        View target = queryViewById(forId);
        // "for" may also name the target's script id.
        if (target == null) {
            target = findView(forId);
        }
        if (target == null) {
            return;
        }
        // A fresh listener replaces the earlier one rather than updating it, so each set call with
        // a resolvable "for" installs a new listener.
        LabelClickListener listener = new LabelClickListener(view);
        listener.setTarget(target);
        view.setOnClickListener(listener);
    }

}
