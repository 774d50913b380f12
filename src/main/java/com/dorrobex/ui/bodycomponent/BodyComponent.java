/*
 * Gives the same lazily created body view, attached to the root, as ContentViewHandler, but under
 * the type "body" instead of "content-view".
 */
package com.dorrobex.ui.bodycomponent;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.body.ContentViewHandler;

public class BodyComponent extends ContentViewHandler {

    public BodyComponent(ActivityCallback scope) {
        super(scope);
    }


    @Override
    public String getType() {
        return "body";
    }
}
