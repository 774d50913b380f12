/*
 * Creates one BodyView for each handler on first use, attaches it to the scope's root view, and
 * returns that same view from every later create call; the tag and params are not used.
 */
package com.dorrobex.ui.body;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.module.ComponentBase;

public class ContentViewHandler extends ComponentBase {

    private BodyView bodyView;
    private ActivityCallback scope;

    public ContentViewHandler(ActivityCallback app) {
        scope = app;
    }

    public View getContentView(String tag, ParamMap map) {
        // Only the first call builds and attaches the body; later calls return the cached view, so
        // it is never added to the root twice.
        if (bodyView == null) {
            bodyView = new BodyView(scope);
            // The body fills the content root in both directions.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            bodyView.setLayoutParams(params);
            ViewGroup parent = (ViewGroup) scope.getRootView();
            parent.addView(bodyView);
        }
        return bodyView;
    }

    @Override
    public Object create(String tag, ParamMap map) {
        return getContentView(tag, map);
    }

    @Override
    public String getType() {
        return "content-view";
    }
}
