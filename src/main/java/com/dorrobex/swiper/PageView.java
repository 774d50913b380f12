/*
 * A swiper page: a CompositeView that serves both as the page template and as each page.
 */
package com.dorrobex.swiper;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.composite.CompositeView;

public class PageView extends CompositeView {
    public PageView(ActivityCallback context) {
        super(context);
    }
}
