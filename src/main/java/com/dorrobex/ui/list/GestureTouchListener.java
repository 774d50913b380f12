/*
 * Touch listener that feeds every touch event to a GestureDetector without consuming it.
 */
package com.dorrobex.ui.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.event.detail.NoOpTouchListener;

public class GestureTouchListener extends NoOpTouchListener {
    private final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the detector has seen it.
        return false;
    }
}
