/*
 * A layout that takes at most one child, throwing IllegalStateException on a second add, and
 * forces that child's height to MATCH_PARENT.
 */
package com.dorrobex.ui.body;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.container.BaseLayout;

public class BodyView extends BaseLayout {

    public BodyView(ActivityCallback context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() != 0) {
            throw new IllegalStateException("Body view only one child allowed.");
        }

        // The caller's LayoutParams object is changed in place, so it keeps the MATCH_PARENT
        // height after the add.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        super.addView(child, index, params);
    }
}
