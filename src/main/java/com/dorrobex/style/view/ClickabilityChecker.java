package com.dorrobex.style.view;

import android.os.Build;
import android.view.View;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.module.EventCache;
import com.dorrobex.module.ObjectRegistry;
import com.dorrobex.widget.drawable.NoFocusRippleDrawable;
import com.dorrobex.event.detail.GestureTouchListener;
import com.dorrobex.ui.container.TouchListenerManager;

/**
 * Used to check for cases where an element is clickable. Before that, it needs
 * some information passed to the constructor, such as the object registry and
 * the event cache
 */
public class ClickabilityChecker {

    private ObjectRegistry registry;
    private EventCache stateStore;

    public ClickabilityChecker(ObjectRegistry registry, EventCache stateStore) {
        this.registry = registry;
        this.stateStore = stateStore;
    }

    private static boolean hasRippleForeground(View element) {
        // Foreground drawables exist on views only from API M, so older versions never count as
        // having a ripple.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && element.getForeground() instanceof NoFocusRippleDrawable;
    }

    /**
     * Determines if the element has a Touch gesture handler
     *
     * @return true if the element has a touch gesture handler
     */
    private boolean hasTouchHandler(View element) {
        // A view with no registered event handler has no touch listeners to check.
        EventDispatcher handler = registry.getHandler(element);
        if (handler == null) {
            return false;
        }
        String instanceId = handler.getId();
        TouchListenerManager touchAdapter =
                stateStore.find(instanceId, TouchListenerManager.class);
        // Either gesture listener type, the general one or the list one, keeps the view clickable.
        return touchAdapter.contains(GestureTouchListener.class) ||
                touchAdapter.contains(com.dorrobex.ui.list.GestureTouchListener.class);
    }

    /**
     * 检查当前元素是否需要禁用点击事件
     */
    public boolean shouldDisableClick(View element) {
        // Click is disabled only when neither a ripple highlight nor a gesture listener depends on
        // it.
        return !hasRippleForeground(element) && !hasTouchHandler(element);
    }
}
