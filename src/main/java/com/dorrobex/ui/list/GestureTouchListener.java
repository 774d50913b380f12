package com.dorrobex.ui.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.event.detail.NoOpTouchListener;

/**
 * Hands touches to a gesture detector and never consumes them.
 */
public class GestureTouchListener extends NoOpTouchListener {
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // gestureDetector is never assigned here, so this call throws until something sets it.
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
