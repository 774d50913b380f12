/*
 * Registers the "canvas" view type. Each view is a CanvasView, scripts reach it through one bridge
 * method, "draw", and plain properties go to a single generic ScopedViewHandler. A draw call turns
 * the script's list of actions into arrays of a method name plus arguments, converting colours and
 * lengths, and hands the whole list to the view. Destroying a canvas releases the view before the
 * base teardown.
 */
package com.dorrobex.runtime.ui.widget.canvas;

import android.view.View;

import com.dorrobex.a.style.ColorParser;
import com.dorrobex.a.style.ParseException;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.component.view.ViewComponent;

import java.util.ArrayList;
import java.util.List;

public class CanvasModule extends ViewComponent {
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
    public Object getBridgeObject() {
        return ComponentUtils.buildMethodScript(new String[] { "draw" });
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
    public PropertyHandler getPropertyHandler(Object view) {
        return getCanvasHandler((CanvasView) view);
    }

    public PropertyHandler<CanvasView> getCanvasHandler(CanvasView view) {
        return canvasHandler;
    }


    public CanvasView createCanvas(ParamMap options) {
        return new CanvasView(getScope());
    }

    public void destroyCanvas(CanvasView view) {
        view.release();

        super.destroy(view);
    }

    public Object invokeMethod(CanvasView view, String methodName, ParamMap args, CallArgs callArgs) {
        switch (methodName) {
            // The drawing calls replace the ones the view drew before; draw returns null like
            // any unknown method name.
            case "draw":
                view.setDrawing(createDrawArgs(args));
            break;
        }

        return null;
    }

    /**
     * Each of the "actions", {method, args}, as a call: the method name, then its args with
     * colours parsed and lengths (every number but the arc's angles) from dp to pixels. A call
     * with a colour that does not parse is left out.
     */
    private List<Object[]> createDrawArgs(ParamMap args) {
        List<Object[]> calls = new ArrayList<>();
        List<ParamMap> actions = args.getList("actions", ParamMap.class);
        // A missing "actions" list ends the loop at once, so draw then hands the view an empty
        // list.
        for (int i = 0; actions != null && i < actions.size(); i++) {
            String method = actions.get(i).optString("method");
            List<Object> values = actions.get(i).getList("args", null);
            // The array has one slot for the name plus one per argument. An action with no "args"
            // list becomes a one-element call holding just its name, and the inner loop does not
            // run.
            Object[] call = new Object[values == null ? 1 : values.size() + 1];
            call[0] = method;
            try {
                for (int j = 1; j < call.length; j++) {
                    Object value = values.get(j - 1);
                    // The name test comes first, so for any method ending in "Style" every
                    // argument, numbers included, is turned into a string and parsed as a colour.
                    if (method.endsWith("Style")) {
                        value = ColorParser.parseColor(String.valueOf(value));
                    } else if (value instanceof Number && !(method.equals("arc") && j > 3)) {
                        // Example: arc with args [10, 20, 5, 0, 3.14] runs j from 1 to 5. Values
                        // at j 1 to 3 go through dpToPx, while j 4 and 5, the angles, stay as
                        // given. Values that are not numbers pass through unchanged.
                        value = getScope().dpToPx(((Number) value).floatValue());
                    }
                    call[j] = value;
                }
                calls.add(call);
            } catch (ParseException e) {
                // Only the failing action is dropped, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
        return calls;
    }

}
