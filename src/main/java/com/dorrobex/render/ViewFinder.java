package com.dorrobex.render;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds the nearest view, from a parent up, that a matcher accepts.
 */
public class ViewFinder {

    /**
     * Accepts views of its class that pass matches().
     */
    public abstract static class ViewMatcher<T extends View> {

        private final Class<T> type;

        public ViewMatcher(Class<T> type) {
            this.type = type;
        }

        protected abstract boolean matches(T view);
    }

    /**
     * The first of parent and its ancestors that the matcher accepts, or null.
     */
    public static <T extends View> T find(ViewParent parent, ViewMatcher<T> matcher) {
        // Stops at the first parent that is not a View, such as the view root.
        for (ViewParent p = parent; p instanceof View; p = p.getParent()) {
            // The class check comes first, so matches() only ever sees views of its type.
            if (matcher.type.isInstance(p) && matcher.matches(matcher.type.cast(p))) {
                return matcher.type.cast(p);
            }
        }
        return null;
    }
}
