/*
 * Fans one View.OnTouchListener slot out to every TouchListener in the list and reports the touch
 * as consumed if any of them consumed it. A listener that is removed is cancelled.
 */
package com.dorrobex.ui.container;

import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.event.detail.ListenerList;
import com.dorrobex.event.detail.TouchListener;

import java.util.ArrayList;

public class TouchListenerManager extends ListenerList<TouchListener> implements View.OnTouchListener {
    @Override
    protected void onRemoved(TouchListener touchListener) {
        // Cancelled on removal, so a listener dropped in mid-gesture is told to stop.
        touchListener.cancel();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        ArrayList<TouchListener> listeners = getItems();

        for (int i = 0; i < listeners.size(); i++) {
            // The non-short-circuit OR keeps calling later listeners even after one returns true,
            // so every listener sees every event.
            result |= listeners.get(i).onTouch(view, event);
        }
        return result;
    }
}
