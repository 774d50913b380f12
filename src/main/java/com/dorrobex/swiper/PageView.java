package com.dorrobex.swiper;

import com.dorrobex.view.AppContext2;
import com.dorrobex.ui.composite.CompositeView;

/**
 * Container view for a single swiper page.
 */
public class PageView extends CompositeView {
    public PageView(AppContext2 context) {
        super(context);
    }
}
