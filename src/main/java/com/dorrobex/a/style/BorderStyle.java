/*
 * Stores raw border properties by name and turns them, on the first query, into four BorderSide
 * values (width, style code, color) and four corner radii. putProperty only records values; the
 * getters and checks call ensureParsed, which applies every recorded property once in insertion
 * order, so a later property overrides an earlier one where they touch the same side. Line styles
 * become the codes -12 or 0, and a side with width 0 or style -12 counts as empty. The colorSet
 * and radiusSet flags record whether the "border" or "borderRadius" shorthands were applied.
 */
package com.dorrobex.a.style;

import android.graphics.Color;

import com.dorrobex.render.ThemeColors;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 解析并保存边框样式属性
 */
public class BorderStyle {
    /**
     * Insertion-ordered map of name to raw value; null until the first putProperty, and its order
     * decides which property wins during parsing.
     */
    private LinkedHashMap<String, Object> attributes;
    /**
     * Guards ensureParsed so the parse happens at most once per instance.
     */
    private boolean parsed;
    /**
     * Each side starts black with width 0 and style 0, which isEmpty treats as empty because the
     * width is 0.
     */
    private BorderSide topSide = new BorderSide();
    private BorderSide rightSide = new BorderSide();
    private BorderSide bottomSide = new BorderSide();
    private BorderSide leftSide = new BorderSide();
    /**
     * Corner radii stay null until a radius property is applied; hasCornerRadius checks them for
     * null.
     */
    private FontSize topLeftRadius;
    private FontSize topRightRadius;
    private FontSize bottomRightRadius;
    private FontSize bottomLeftRadius;
    /**
     * Set only by setBorder, that is by the "border" shorthand; getLeftColor and getLeftWidth fall
     * back to defaults while it is false.
     */
    private boolean colorSet;
    /**
     * Set only by setRadius from "borderRadius"; getRadius returns null while it is false.
     */
    private boolean radiusSet;

    /**
     * One edge of the border; color is boxed but always holds a value, since it starts at
     * Color.BLACK and setColor boxes an int.
     */
    public static class BorderSide {
        private Integer color = Integer.valueOf(Color.BLACK);
        private int style;
        private int width;

        public int getColor() {
            return this.color.intValue();
        }

        public int getWidth() {
            return this.width;
        }

        public void setColor(int value) {
            this.color = Integer.valueOf(value);
        }

        public void setStyle(int value) {
            this.style = value;
        }

        public void setWidth(int value) {
            this.width = value;
        }

        /**
         * Example: width 2 with style 0 is a drawn side; width 2 with style -12, from "none" or an
         * unknown word, is empty, as is any side of width 0.
         */
        public final boolean isEmpty() {
            return this.width == 0 || this.style == -12 || this.style == 1;
        }

        @Override
        public String toString() {
            // Formats as width, style, color, for example "2, 0, -16777216" for a 2-wide black
            // side with style 0.
            return this.width + ", " + this.style + ", " + this.color;
        }
    }

    private void setTopWidth(int value) {
        this.topSide.setWidth(value);
    }

    private void setTopColor(int value) {
        this.topSide.setColor(value);
    }

    private void setTopStyle(int value) {
        this.topSide.setStyle(value);
    }

    private void setTopLeftRadius(FontSize value) {
        this.topLeftRadius = value;
    }

    private void setTopRightRadius(FontSize value) {
        this.topRightRadius = value;
    }

    private void setBottomWidth(int value) {
        this.bottomSide.setWidth(value);
    }

    private void setBottomColor(int value) {
        this.bottomSide.setColor(value);
    }

    private void setBottomStyle(int value) {
        this.bottomSide.setStyle(value);
    }

    private void setBottomRightRadius(FontSize value) {
        this.bottomRightRadius = value;
    }

    private void setLeftWidth(int value) {
        this.leftSide.setWidth(value);
    }

    private void setLeftColor(int value) {
        this.leftSide.setColor(value);
    }

    private void setLeftStyle(int value) {
        this.leftSide.setStyle(value);
    }

    private void setBottomLeftRadius(FontSize value) {
        this.bottomLeftRadius = value;
    }

    private void setRightWidth(int value) {
        this.rightSide.setWidth(value);
    }

    private void setRightColor(int value) {
        this.rightSide.setColor(value);
    }

    private void setRightStyle(int value) {
        this.rightSide.setStyle(value);
    }

    /**
     * Sets only the widths of all four sides; their colors and styles keep earlier values.
     */
    private void setBorderWidth(int value) {
        setTopWidth(value);
        setRightWidth(value);
        setBottomWidth(value);
        setLeftWidth(value);
    }

    private void setBorderColor(int value) {
        setTopColor(value);
        setRightColor(value);
        setBottomColor(value);
        setLeftColor(value);
    }

    private void setBorderStyle(int value) {
        setTopStyle(value);
        setRightStyle(value);
        setBottomStyle(value);
        setLeftStyle(value);
    }

    /**
     * Unlike the per-side setters, this also sets colorSet.
     */
    private void setBorder(int color, int width, int style) {
        setTopBorder(color, width, style);
        setRightBorder(color, width, style);
        setBottomBorder(color, width, style);
        setLeftBorder(color, width, style);
        this.colorSet = true;
    }

    private void setTopBorder(int col, int width, int style) {
        setTopColor(col);
        setTopWidth(width);
        setTopStyle(style);
    }

    private void setRightBorder(int col, int width, int style) {
        setRightColor(col);
        setRightWidth(width);
        setRightStyle(style);
    }

    private void setBottomBorder(int col, int width, int style) {
        setBottomColor(col);
        setBottomWidth(width);
        setBottomStyle(style);
    }

    private void setLeftBorder(int col, int width, int style) {
        setLeftColor(col);
        setLeftWidth(width);
        setLeftStyle(style);
    }

    /**
     * All four corners share the same FontSize object.
     */
    private void setRadius(FontSize value) {
        this.topLeftRadius = value;
        this.topRightRadius = value;
        this.bottomRightRadius = value;
        this.bottomLeftRadius = value;
        this.radiusSet = true;
    }

    private void ensureParsed() {
        // Set before the loop, so properties put after the first query are never applied. Until
        // a property is put, queries find every side empty and parse nothing.
        if (!this.parsed && this.attributes != null) {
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

    /**
     * Dispatches one property by name onto the sides or corners; unknown names are ignored. Each
     * value is turned into a string with toString before parsing.
     */
    private void applyProperty(String name, Object nodeValue) throws ParseException {
        int colorValue;
        int styleValue;
        int widthValue;
        FontSize radius;
        int width;
        int style;
        Integer color;
        Integer sideColor;
        Integer[] values;
        switch (name) {
            case "border":
                // The five shorthand cases apply width, style and color to their sides together; a
                // shorthand with fewer than two tokens gives null and changes nothing.
                values = parseBorderShorthand(nodeValue.toString());
                if (values != null) {
                    width = values[0].intValue();
                    style = values[1].intValue();
                    sideColor = values[2];
                    // When the color token is missing or parseColor yields null, color 0 is used,
                    // which Android reads as fully transparent.
                    setBorder(sideColor != null ? sideColor.intValue() : 0, width, style);
                    return;
                }
                return;
            case "borderBottom":
                values = parseBorderShorthand(nodeValue.toString());
                if (values != null) {
                    width = values[0].intValue();
                    style = values[1].intValue();
                    sideColor = values[2];
                    setBottomBorder(sideColor != null ? sideColor.intValue() : 0, width, style);
                    return;
                }
                return;
            case "borderBottomColor":
                color = parseColor(nodeValue.toString());
                // A null color result becomes 0 here as well.
                colorValue = color != null ? color.intValue() : 0;
                setBottomColor(colorValue);
                return;
            case "borderBottomLeftRadius":
                setBottomLeftRadius(parseRadius(nodeValue.toString()));
                return;
            case "borderBottomRightRadius":
                setBottomRightRadius(parseRadius(nodeValue.toString()));
                return;
            case "borderBottomStyle":
                styleValue = parseStyle(nodeValue.toString());
                setBottomStyle(styleValue);
                return;
            case "borderBottomWidth":
                widthValue = parseWidth(nodeValue.toString());
                setBottomWidth(widthValue);
                return;
            case "borderColor":
                color = parseColor(nodeValue.toString());
                colorValue = color != null ? color.intValue() : 0;
                setBorderColor(colorValue);
                return;
            case "borderLeft":
                values = parseBorderShorthand(nodeValue.toString());
                if (values != null) {
                    width = values[0].intValue();
                    style = values[1].intValue();
                    sideColor = values[2];
                    setLeftBorder(sideColor != null ? sideColor.intValue() : 0, width, style);
                    return;
                }
                return;
            case "borderLeftColor":
                color = parseColor(nodeValue.toString());
                colorValue = color != null ? color.intValue() : 0;
                setLeftColor(colorValue);
                return;
            case "borderLeftStyle":
                styleValue = parseStyle(nodeValue.toString());
                setLeftStyle(styleValue);
                return;
            case "borderLeftWidth":
                widthValue = parseWidth(nodeValue.toString());
                setLeftWidth(widthValue);
                return;
            case "borderRadius":
                // setRadius marks radiusSet even when parseRadius returns null, so getRadius can
                // then return null while isRadiusSet is true.
                radius = parseRadius(nodeValue.toString());
                setRadius(radius);
                return;
            case "borderRight":
                values = parseBorderShorthand(nodeValue.toString());
                if (values != null) {
                    width = values[0].intValue();
                    style = values[1].intValue();
                    sideColor = values[2];
                    setRightBorder(sideColor != null ? sideColor.intValue() : 0, width, style);
                    return;
                }
                return;
            case "borderRightColor":
                color = parseColor(nodeValue.toString());
                colorValue = color != null ? color.intValue() : 0;
                setRightColor(colorValue);
                return;
            case "borderRightStyle":
                styleValue = parseStyle(nodeValue.toString());
                setRightStyle(styleValue);
                return;
            case "borderRightWidth":
                widthValue = parseWidth(nodeValue.toString());
                setRightWidth(widthValue);
                return;
            case "borderStyle":
                styleValue = parseStyle(nodeValue.toString());
                setBorderStyle(styleValue);
                return;
            case "borderTop":
                values = parseBorderShorthand(nodeValue.toString());
                if (values != null) {
                    width = values[0].intValue();
                    style = values[1].intValue();
                    sideColor = values[2];
                    setTopBorder(sideColor != null ? sideColor.intValue() : 0, width, style);
                    return;
                }
                return;
            case "borderTopColor":
                color = parseColor(nodeValue.toString());
                colorValue = color != null ? color.intValue() : 0;
                setTopColor(colorValue);
                return;
            case "borderTopLeftRadius":
                setTopLeftRadius(parseRadius(nodeValue.toString()));
                return;
            case "borderTopRightRadius":
                setTopRightRadius(parseRadius(nodeValue.toString()));
                return;
            case "borderTopStyle":
                styleValue = parseStyle(nodeValue.toString());
                setTopStyle(styleValue);
                return;
            case "borderTopWidth":
                widthValue = parseWidth(nodeValue.toString());
                setTopWidth(widthValue);
                return;
            case "borderWidth":
                widthValue = parseWidth(nodeValue.toString());
                setBorderWidth(widthValue);
                return;
            default:
                return;
        }
    }

    // shorthand such as "1px solid #fff": width, style and optional color
    private Integer[] parseBorderShorthand(String boxValue) throws ParseException {
        // Tokens are positional: "1px solid #fff" gives the width of 1px, style 0 and the parsed
        // color, while "solid 1px" would read "solid" as the width (0 if unparsable) and "1px" as
        // the style (-12). Tokens after the third are ignored.
        String[] values = LengthParser.splitValues(boxValue);
        if (values == null || values.length < 2) {
            return null;
        }
        Integer[] result = new Integer[3];
        result[0] = Integer.valueOf(parseWidth(values[0]));
        result[1] = Integer.valueOf(parseStyle(values[1]));
        result[2] = values.length >= 3 ? parseColor(values[2]) : null;
        return result;
    }

    private int parseWidth(String value) {
        FontSize length = LengthParser.parseLength(value);
        // Rounds with Math.round, so a length of 1.5 becomes 2 and 1.4 becomes 1; an unparsable
        // length gives 0, which makes the side empty.
        return Math.round(length != null ? length.floatValue() : 0.0f);
    }

    private int parseStyle(String value) {
        return parseLineStyle(value);
    }

    /**
     * A ParseException here reaches ensureParsed, which prints it and moves on to the next
     * property, leaving this one unapplied.
     */
    private Integer parseColor(String colorString) throws ParseException {
        return ThemeColors.parseColor(colorString);
    }

    private FontSize parseRadius(String radiusValue) {
        return LengthParser.parseLength(radiusValue);
    }

    /**
     * Putting an existing name again replaces its value but keeps its original place in the order,
     * as LinkedHashMap does.
     */
    public void putProperty(String name, Object value) {
        if (this.attributes == null) {
            this.attributes = new LinkedHashMap();
        }
        this.attributes.put(name, value);
    }

    public FontSize getBottomLeftRadius() {
        ensureParsed();
        return this.bottomLeftRadius;
    }

    public BorderSide getBottomSide() {
        ensureParsed();
        return this.bottomSide;
    }

    public FontSize getBottomRightRadius() {
        ensureParsed();
        return this.bottomRightRadius;
    }

    public int getLeftColor() {
        // Returns the left color only after the "border" shorthand was applied; otherwise
        // Color.BLACK, even if borderLeftColor was set.
        return isColorSet() ? this.leftSide.getColor() : Color.BLACK;
    }

    public BorderSide getLeftSide() {
        ensureParsed();
        return this.leftSide;
    }

    public int getLeftWidth() {
        // Likewise 0 unless the "border" shorthand was applied, whatever borderLeftWidth holds.
        return isColorSet() ? this.leftSide.getWidth() : 0;
    }

    public FontSize getRadius() {
        // Uses the top-left corner for all corners because setRadius sets them together; a
        // borderTopLeftRadius applied after borderRadius changes what this returns.
        return isRadiusSet() ? this.topLeftRadius : null;
    }

    public FontSize getTopLeftRadius() {
        ensureParsed();
        return this.topLeftRadius;
    }

    public BorderSide getRightSide() {
        ensureParsed();
        return this.rightSide;
    }

    public BorderSide getTopSide() {
        ensureParsed();
        return this.topSide;
    }

    public FontSize getTopRightRadius() {
        ensureParsed();
        return this.topRightRadius;
    }

    public boolean hasBorder() {
        ensureParsed();
        // True when at least one side is not empty by BorderSide.isEmpty.
        return (this.topSide.isEmpty() && this.rightSide.isEmpty() && this.bottomSide.isEmpty() && this.leftSide.isEmpty()) ? false : true;
    }

    public boolean isColorSet() {
        ensureParsed();
        return this.colorSet;
    }

    public boolean hasCornerRadius() {
        ensureParsed();
        // True when any corner radius is non-null, whether it came from borderRadius or a
        // single-corner property.
        return (this.topLeftRadius == null && this.topRightRadius == null && this.bottomRightRadius == null && this.bottomLeftRadius == null) ? false : true;
    }

    public boolean isRadiusSet() {
        ensureParsed();
        return this.radiusSet;
    }

    public boolean hasNoBorder() {
        return !hasBorder();
    }

    @Override
    public String toString() {
        // Lists sides as left, top, right, bottom, then the corners clockwise from top-left.
        return "[" + this.leftSide + "][" + this.topSide + "] - [" + this.rightSide + "][" + this.bottomSide + "]\n" + this.topLeftRadius + "-" + this.topRightRadius + "-" + this.bottomRightRadius + "-" + this.bottomLeftRadius;
    }

    private static int parseLineStyle(String value) {
        // Case-sensitive: "Solid" falls to the default and becomes -12, an empty side. The four
        // named line styles all map to 0, so they are not told apart after parsing.
        switch (value) {
            case "none":
                return -12;
            case "dashed":
                return 0;
            case "solid":
                return 0;
            case "dotted":
                return 0;
            case "double":
                return 0;
            default:
                return -12;
        }
    }
}
