package com.dorrobex.runtime.ui.widget.view;

import com.dorrobex.view.AppContext2;
import com.dorrobex.ui.container.BaseLayout;

public class ScopedView extends BaseLayout {
    /**
     * Both constructors pass the given scope straight to BaseLayout and add no behaviour of their
     * own.
     */
    public ScopedView(AppContext2 scope) {
        super(scope);
    }
}
