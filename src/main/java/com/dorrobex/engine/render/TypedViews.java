package com.dorrobex.engine.render;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs an action on a view and on each of its descendants of the action's type.
 */
public final class TypedViews {

    private TypedViews() {
    }

    /**
     * An action on views of one type.
     */
    public abstract static class Action<T> {

        private final Class<T> type;

        public Action(Class<T> type) {
            this.type = type;
        }

        public abstract void run(T view);
    }

    public static <T> void apply(View view, Action<T> action) {
        // A view is checked before its children, and a null view does nothing.
        if (action.type.isInstance(view)) {
            action.run(action.type.cast(view));
        }
        // A matching group still has its children visited, so nested matches each run.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), action);
            }
        }
    }
}
