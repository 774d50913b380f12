/*
 * Composite view for list cells; ListContainer keeps an added CellView as the template for data
 * cells.
 */
package com.dorrobex.ui.list;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.composite.CompositeView;

public class CellView extends CompositeView {
    public CellView(ActivityCallback scope) {
        super(scope);
    }
}
