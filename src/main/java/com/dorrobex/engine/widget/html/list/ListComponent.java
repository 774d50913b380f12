package com.dorrobex.engine.widget.html.list;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.list.ListViewHandler;

/**
 * Component for the html "list" element: a "list-view" under its own type.
 */
public class ListComponent extends ListViewHandler {
    public ListComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        // Only the registered type name differs from ListViewHandler.
        return "list";
    }
}
