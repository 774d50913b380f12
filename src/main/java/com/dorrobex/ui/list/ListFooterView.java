package com.dorrobex.ui.list;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.container.BaseLayout;

/**
 * Container shown as a footer row below the list's data rows.
 */
public class ListFooterView extends BaseLayout {
    public ListFooterView(ActivityCallback scope) {
        // Adds nothing to BaseLayout; the class alone marks it as a footer.
        super(scope);
    }
}
