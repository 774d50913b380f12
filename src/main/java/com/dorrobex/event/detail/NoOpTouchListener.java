/*
 * Base TouchListener that does nothing: touches are not consumed and cancel is empty, for
 * subclasses to override.
 */
package com.dorrobex.event.detail;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchListener implements TouchListener {

    @Override
    public void cancel() {
        // empty
    }

    @Override
    public boolean onTouch( View view, MotionEvent event ) {
        return false;
    }
}
