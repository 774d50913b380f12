package com.dorrobex.runtime.ui.widget.view;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.container.BaseLayout;

public class ScopedView extends BaseLayout {
    /**
     * Both constructors pass the given scope straight to BaseLayout and add no behaviour of their
     * own.
     */
    public ScopedView(ActivityCallback scope) {
        super(scope);
    }
}
