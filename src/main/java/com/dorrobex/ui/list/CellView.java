package com.dorrobex.ui.list;

import com.dorrobex.view.AppContext2;
import com.dorrobex.ui.composite.CompositeView;

/**
 * Cell view type that the list container recognises as its row template.
 */
public class CellView extends CompositeView {
    public CellView(AppContext2 scope) {
        super(scope);
    }
}
