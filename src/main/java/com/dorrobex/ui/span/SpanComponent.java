/*
 * A text component under the type "span"; it builds the same TextLabel views and uses the same
 * style handler as "text".
 */
package com.dorrobex.ui.span;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.text.TextComponent;

public class SpanComponent extends TextComponent {

    public SpanComponent(ActivityCallback ctx) {
        super(ctx);
    }

    @Override
    public String getType() {
        return "span";
    }

}
