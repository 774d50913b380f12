package com.dorrobex.engine.widget.view.extra;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.view.ViewModule;

/**
 * Plain container component registered as "extra", with behaviour taken from ViewModule.
 */
public class ExtraModule extends ViewModule {

    public ExtraModule(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        // Only the type name is overridden; ViewModule supplies everything else.
        return "extra";
    }
}
