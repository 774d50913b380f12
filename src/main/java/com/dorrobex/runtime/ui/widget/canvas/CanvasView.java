package com.dorrobex.runtime.ui.widget.canvas;

import android.view.View;

import com.dorrobex.image.ActivityCallback;

/**
 * The view of the "canvas" component; it keeps no drawing of its own.
 */
public class CanvasView extends View {

    public CanvasView(ActivityCallback scope) {
        super(scope.getContext());
    }

    /**
     * Nothing is held, so there is nothing to free.
     */
    public void release() {
    }
}
