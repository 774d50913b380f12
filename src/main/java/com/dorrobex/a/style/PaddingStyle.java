/*
 * Records padding attributes by name and applies them to the inherited BoxStyle sides when
 * getParsed is first called. Sides are reset to zero lengths before parsing, then the attributes
 * are applied in insertion order, so "padding" followed by "paddingTop" keeps the shorthand for
 * three sides and the later value for the top. Once attributes exist the parse happens once;
 * attributes put later are not applied.
 */
package com.dorrobex.a.style;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * PaddingStyle 是用于处理Padding wrapper的类
 */
public class PaddingStyle extends BoxStyle {
    private static final long serialVersionUID = 7462047425419654587L;
    private LinkedHashMap<String, Object> attributes;
    private boolean parsed;

    private void ensureParsed() {
        if (!this.parsed) {
            // While no attributes exist, every call resets all four sides to zero again.
            setDefaults();
            // Until an attribute is put, every side is the default 0.
            if (this.attributes == null) {
                return;
            }
            this.parsed = true;
            Iterator iterator = this.attributes.keySet().iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                try {
                    applyProperty(name, this.attributes.get(name));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setDefaults() {
        setLeft(new FontSize(Integer.valueOf(0)));
        setTop(new FontSize(Integer.valueOf(0)));
        setRight(new FontSize(Integer.valueOf(0)));
        setBottom(new FontSize(Integer.valueOf(0)));
    }

    protected void applyPadding(Object value) throws ParseException {
        // parseLengthOrThrow signals a bad value with ParseException, which ensureParsed prints
        // before going on; the parsed lengths reach setPadding through toArray.
        FontSize l = LengthParser.parseLengthOrThrow(value.toString());
        if (l != null) {
            setPadding(l.toArray());
        }
    }

    protected void setPaddingSide(Object value, int side) {
        // Uses parseLength, so an unparsable side value leaves that side at its previous value
        // instead of throwing.
        FontSize l = LengthParser.parseLength(value.toString());
        if (l != null) {
            setSide(side, l);
        }
    }

    // side index: 0 top, 1 right, 2 bottom, 3 left
    protected void applyProperty(String propertyName, Object value) throws ParseException {
        // Unknown names, including other box properties, are ignored.
        switch (propertyName) {
            case "padding":
                applyPadding(value);
                return;
            case "paddingBottom":
                setPaddingSide(value, 2);
                return;
            case "paddingLeft":
                setPaddingSide(value, 3);
                return;
            case "paddingRight":
                setPaddingSide(value, 1);
                return;
            case "paddingTop":
                setPaddingSide(value, 0);
                return;
            default:
                return;
        }
    }

    public void putAttribute(String name, Object value) {
        if (this.attributes == null) {
            this.attributes = new LinkedHashMap();
        }
        this.attributes.put(name, value);
    }

    public BoxStyle getParsed() {
        ensureParsed();
        return this;
    }

    public boolean isEmpty() {
        // Reports only whether attributes were put, without parsing, so a map holding only unknown
        // names still counts as non-empty.
        return this.attributes == null || this.attributes.isEmpty();
    }
}
