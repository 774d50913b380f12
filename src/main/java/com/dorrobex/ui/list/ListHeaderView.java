package com.dorrobex.ui.list;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.container.BaseLayout;

/**
 * Container shown as a header row above the list's data rows.
 */
public class ListHeaderView extends BaseLayout {
    public ListHeaderView(ActivityCallback scope) {
        // Adds nothing to BaseLayout; the class alone marks it as a header.
        super(scope);
    }
}
