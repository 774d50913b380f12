package com.dorrobex.engine.widget.html.link;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.text.TextComponent;

/**
 * Link registered as "link": text whose clicks go to the page like any text's.
 */
public class LinkComponent extends TextComponent {

    public LinkComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "link";
    }
}
