package com.dorrobex.engine.widget.html.panel;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.view.ViewModule;

/**
 * Plain container component registered as "panel", with behaviour taken from ViewModule.
 */
public class PanelComponent extends ViewModule {

    public PanelComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        // Only the type name is overridden; ViewModule supplies everything else.
        return "panel";
    }
}
