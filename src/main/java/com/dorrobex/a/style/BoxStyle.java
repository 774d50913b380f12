package com.dorrobex.a.style;

import com.dorrobex.view.style.ParsedSides;

import java.io.Serializable;

/**
 * Box sides that can be set one by one or from a CSS shorthand of one to four values.
 */
public class BoxStyle extends ParsedSides implements Serializable {

    private static final long serialVersionUID = 1L;

    public void setLeft(FontSize value) {
        left = value;
    }

    public void setTop(FontSize value) {
        top = value;
    }

    public void setRight(FontSize value) {
        right = value;
    }

    public void setBottom(FontSize value) {
        bottom = value;
    }

    /**
     * Values in CSS order top, right, bottom, left; missing ones repeat the opposite side.
     */
    public void setPadding(FontSize[] values) {
        // values needs at least one entry; an empty array throws at values[0].
        int n = values.length;
        setTop(values[0]);
        setRight(values[n > 1 ? 1 : 0]);
        setBottom(values[n > 2 ? 2 : 0]);
        // Two values {a, b} give top a, right b, bottom a, left b; three values {a, b, c} give
        // left b.
        setLeft(values[n > 3 ? 3 : n > 1 ? 1 : 0]);
    }

    /**
     * side: 0 top, 1 right, 2 bottom, 3 left.
     */
    public void setSide(int side, FontSize value) {
        switch (side) {
            case 0:
                setTop(value);
                break;
            case 1:
                setRight(value);
                break;
            case 2:
                setBottom(value);
                break;
            // Any side other than 0, 1 or 2, negatives included, sets left.
            default:
                setLeft(value);
        }
    }
}
