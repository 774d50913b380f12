/*
 * Layout that reserves 25 dp at its top once it has been laid out touching the top of the window.
 */
package com.dorrobex.ui.safearea;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.web.core.DisplayUtils;

public class SafeAreaView extends BaseLayout {
    /**
     * Set on the first run of the padding task, so the reserve is applied only once per view,
     * however many layouts follow.
     */
    private boolean laidOut;
    private int[] location = new int[2];

    Runnable applyPaddingTask = new Runnable() {
        @Override
        public void run() {
            applyTopPadding();
        }
    };

    public SafeAreaView(ActivityCallback scope) {
        super(scope);
    }

    private boolean hasChildren() {
        return getChildCount() > 0;
    }

    private void applyTopPadding() {
        if (!laidOut) {
            laidOut = true;
            // For example, 25 dp is 50 px at density 2. With no children the view's own height
            // becomes that size; otherwise the children are pushed down by top padding.
            // getLayoutParams must be non-null here.
            int topsize = DisplayUtils.dpToPx(25);
            if (!hasChildren()) {
                getLayoutParams().height = topsize;
                requestLayout();
            } else {
                setPadding(0, topsize, 0, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        getLocationInWindow(location);

        // A top edge at a window y of 5 px or less counts as touching the top.
        if (location[1] <= 5) {
            // Applied after the current layout pass
            post(applyPaddingTask);
        }
    }
}
