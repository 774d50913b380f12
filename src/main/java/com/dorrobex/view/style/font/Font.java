/*
 * Reads a font from a ParamMap once, in from(): size goes through LengthParser and is kept as a
 * Float or null, while weight and style are kept as raw text.
 */
package com.dorrobex.view.style.font;

import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.view.ParamMap;

/**
 * A font given as a map: size (sp), weight (thin, light, normal, medium, bold, black) and style
 * (italic).
 */
public class Font {

    private final String weight;
    private final String style;
    private final Float size;

    private Font(String weight, String style, Float size) {
        this.weight = weight;
        this.style = style;
        this.size = size;
    }

    public static Font from(ParamMap map) {
        // optString gives null for an absent key.
        FontSize size = LengthParser.parseLength(map.optString("size"));
        return new Font(map.optString("weight"), map.optString("style"),
                size == null ? null : Float.valueOf(size.floatValue()));
    }

    public boolean isBold() {
        // Only the exact text "bold" counts, so "black" or "700" are not bold.
        return "bold".equals(weight);
    }

    public boolean isItalic() {
        return "italic".equals(style);
    }

    public String getWeight() {
        return weight;
    }

    public Float getSize() {
        return size;
    }
}
