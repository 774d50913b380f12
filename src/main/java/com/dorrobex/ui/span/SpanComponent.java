package com.dorrobex.ui.span;

import com.dorrobex.view.AppContext2;
import com.dorrobex.ui.text.TextComponent;

/**
 * Inline text registered as "span"; it behaves like a text component.
 */
public class SpanComponent extends TextComponent {

    public SpanComponent(AppContext2 ctx) {
        super(ctx);
    }

    @Override
    public String getType() {
        return "span";
    }

}
