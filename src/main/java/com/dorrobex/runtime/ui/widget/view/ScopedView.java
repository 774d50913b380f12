package com.dorrobex.runtime.ui.widget.view;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.container.BaseLayout;

public class ScopedView extends BaseLayout {
    /**
     * The constructor passes the given scope straight to BaseLayout and adds no behaviour of its
     * own.
     */
    public ScopedView(ActivityCallback scope) {
        super(scope);
    }
}
