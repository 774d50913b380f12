package com.dorrobex.view.style;

import com.dorrobex.a.style.PaddingStyle;
import com.dorrobex.a.style.ParseException;

/**
 * Lazy parser for margin / marginTop|Right|Bottom|Left, read by the same rules as padding.
 */
public class MarginStyle extends PaddingStyle {

    private static final long serialVersionUID = 1L;

    @Override
    protected void applyProperty(String propertyName, Object value) throws ParseException {
        // Renames margin, marginTop and the other sides to their padding names, so the inherited
        // rules read them.
        super.applyProperty(propertyName.replace("margin", "padding"), value);
    }
}
