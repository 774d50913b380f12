package com.dorrobex.runtime.ui.widget.canvas;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.ProHandler;
import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.component.view.ViewComponent;

public class CanvasModule extends ViewComponent {
    /**
     * A single handler instance is shared across all canvas views.
     */
    private final ScopedViewHandler<CanvasView> canvasHandler;

    public CanvasModule(ActivityCallback context) {
        super(context);

        this.canvasHandler = new ScopedViewHandler<>(context);
    }


    @Override
    public String getType() {
        return "canvas";
    }

    @Override
    public View createView(ParamMap options) {
        return createCanvas(options);
    }

    @Override
    public void destroy(Object view) {
        destroyCanvas((CanvasView) view);
    }

    @Override
    public Object call(Object viewObj, String methodName, ParamMap options, CallArgs callArgs) {
        return invokeMethod((CanvasView) viewObj, methodName, options, callArgs);
    }

    @Override
    public ProHandler getProHandler(Object view) {
        return getProHandler2((CanvasView) view);
    }

    public ProHandler<CanvasView> getProHandler2(CanvasView view) {
        return canvasHandler;
    }


    public CanvasView createCanvas(ParamMap options) {
        return new CanvasView(getScope());
    }

    public void destroyCanvas(CanvasView view) {
        // The canvas releases its own resources before the base teardown runs.
        view.release();

        super.destroy(view);
    }

    public Object invokeMethod(CanvasView view, String expr, ParamMap args, CallArgs callArgs) {
        switch (expr) {
            // The draw arguments are built, but the result is thrown away, so draw returns null
            // like any unknown method name.
            case "draw":
                createDrawArgs(args);
            break;
        }

        return null;
    }

    private Object createDrawArgs(ParamMap args) {
        return null;
    }

}
