/*
 * Base container that turns off focus-in-touch-mode in both constructors. Any child added without
 * an id gets a generated one. The container's enabled state is pushed onto children that arrive
 * enabled.
 */
package com.dorrobex.ui.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.ui.layout.LayoutContainer;
import com.dorrobex.image.ActivityCallback;
public class BaseLayout extends LayoutContainer {

    public BaseLayout(Context context) {
        super(context);
        setFocusableInTouchMode(false);
    }

    public BaseLayout(ActivityCallback scope) {
        super(scope);
        setFocusableInTouchMode(false);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every added child ends up with a real id, which CompositeView's id-based lookups and the
        // generated-id scheme rely on.
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }

        super.addView(child, index, params);

        // A child added disabled stays disabled. An enabled child takes this container's enabled
        // state, so adding it to a disabled container disables it.
        if (child.isEnabled()) {
            /* NOTES: 给子元素同步enabled属性 */
            child.setEnabled(isEnabled());
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }

    @Override
    public String toString() {
        // Identity is shown by hashCode only, with no view id or class name.
        return "[view]@" + hashCode();
    }
}
