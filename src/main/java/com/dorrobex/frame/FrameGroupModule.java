/*
 * Provides the "frame-group" view component, a FrameLayout that holds one PageFrame per url and
 * shows one of them at a time. Script calls reach invoke through call. "load" closes the current
 * frames, opens one frame per url in "frames" resolved by the shared dispatcher, and shows index
 * 0. "setIndex" switches the visible child. Destroying the view closes and removes its PageFrame
 * children, and properties go to one FrameGroupDispatcher shared by all views.
 */
package com.dorrobex.frame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

import java.util.List;

public class FrameGroupModule<T extends View> extends ViewComponent {

    private final FrameGroupDispatcher<View> dispatcher;
    /**
     * Names exposed to scripts through the bridge object; each one matches a case in invoke.
     */
    private static String[] bridgeMethodNames = new String[] { "load", "setIndex" };

    public FrameGroupModule(ActivityCallback appScope) {
        super(appScope);
        dispatcher = new FrameGroupDispatcher<View>(appScope);
    }

    public PropertyHandler<View> getDispatcher(View target) {
        return dispatcher;
    }


    @Override
    public String getType() {
        return "frame-group";
    }

    @Override
    public Object getBridgeObject() {
        return ComponentUtils.buildMethodScript(bridgeMethodNames);
    }

    @Override
    public void destroy(View target) {
        super.destroy(target);
        closeFrames((ViewGroup) target);
    }

    @Override
    public View createView(ParamMap params) {
        return new FrameLayout(getScope().getContext());

    }

    private void closeFrames(ViewGroup group) {
        // Walks backwards so that removing a child does not shift the indexes still to be visited.
        // Children that are not PageFrames are left in place.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i) instanceof PageFrame) {
                ((PageFrame) group.getChildAt(i)).close();
                group.removeViewAt(i);
            }
        }
    }

    private void resetFrames(View view, ParamMap params) {
        // The frames loaded before are closed; each url in "frames" gets a frame, the first shown.
        closeFrames((ViewGroup) view);
        // When the list is missing, the group stays empty, and the showFrame call below does
        // nothing because index 0 is then out of range.
        List<String> urls = params.getList("frames", String.class);
        for (int i = 0; urls != null && i < urls.size(); i++) {
            PageFrame frame = new PageFrame(getScope());
            ((ViewGroup) view).addView(frame);
            frame.open(dispatcher.resolveUri(urls.get(i)).toString());
        }
        // With urls ["a", "b"], child 0 becomes VISIBLE and child 1 INVISIBLE.
        showFrame((ViewGroup) view, 0);
    }

    private void setIndex(View view, ParamMap params) {
        // A missing index leaves the visible frame unchanged.
        Integer index = params.getInteger("index");
        if (index != null) {
            showFrame((ViewGroup) view, index);
        }
    }

    /**
     * Shows the child at index and hides the others; an index out of range changes nothing.
     */
    private void showFrame(ViewGroup group, int index) {
        if (index >= 0 && index < group.getChildCount()) {
            for (int i = 0; i < group.getChildCount(); i++) {
                // INVISIBLE, unlike GONE, keeps the hidden frames laid out at full size.
                group.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    /**
     * Every call returns null; unknown method names do nothing.
     */
    public Object invoke(View target, String method, ParamMap params, CallArgs args) {
        switch(method) {
            case "load": {
                resetFrames(target, params);
                break;
            }
            case "setIndex": {
                setIndex(target, params);
                break;
            }
        }
        return null;
    }

    @Override
    public Object call(Object obj, String method, ParamMap params, CallArgs args) {
        return invoke((View) obj, method, params, args);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object target) {
        return getDispatcher((View) target);
    }

}
