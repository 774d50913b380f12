/*
 * Passes a touch event up the view tree to the nearest ancestor group that has a TouchHighlight
 * listener. For each group it looks up the group's EventDispatcher in the host registry, then
 * finds the TouchListenerManager in the host data store by that dispatcher's id. If any of these
 * lookups fails, nothing is delivered.
 */
package com.dorrobex.render;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ImageHost;
import com.dorrobex.event.detail.TouchHighlight;
import com.dorrobex.ui.container.TouchListenerManager;

public class TouchDispatcher {
    private final ImageHost host;

    public TouchDispatcher(ImageHost host) {
        this.host = host;
    }

    /**
     * Returns null when the view has no dispatcher registered with the host; otherwise returns
     * what the data store finds under the dispatcher's id.
     */
    private TouchListenerManager findDelegate(ViewParent view) {
        EventDispatcher dispatcher = host.getRegistry().getHandler(view);
        if (dispatcher == null) {
            return null;
        }
        return host.getDataStore().find(dispatcher.getId(), TouchListenerManager.class);
    }

    /**
     * Recursion climbs through getParent until a listener takes the event. It stops at a parent
     * that is not a ViewGroup, or at a group with no dispatcher or manager, even if a higher group
     * has a listener.
     */
    public void dispatchTouch(ViewParent currentView, MotionEvent event) {
        if (!(currentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup view = (ViewGroup) currentView;
        TouchListenerManager delegate = findDelegate(currentView);
        if (delegate == null) {
            return;
        }
        View.OnTouchListener originalListener = delegate.find(TouchHighlight.class);
        if (originalListener == null) {
            ViewParent parent = currentView.getParent();
            dispatchTouch(parent, event);
        } else {
            originalListener.onTouch(view, event);
        }
    }
}
