package com.dorrobex.view.style;

import com.dorrobex.a.style.FontSize;

/**
 * The four parsed sides of a box value such as margin or padding.
 */
public class ParsedSides {

    /**
     * Each side stays null until a subclass sets it.
     */
    protected FontSize left;
    protected FontSize top;
    protected FontSize right;
    protected FontSize bottom;

    public FontSize getLeft() {
        return left;
    }

    public FontSize getTop() {
        return top;
    }

    public FontSize getRight() {
        return right;
    }

    public FontSize getBottom() {
        return bottom;
    }
}
