package com.dorrobex.a.style;

/**
 * A parsed style value: a number with a type code. 1 is a length in dp, 2 a keyword constant held
 * in intValue() (Gravity bits for a position, -11 auto, -12 none, -15 cover, -16 contain), 3 a
 * percentage held as a fraction; any other type is a plain number used as it is.
 */
public class FontSize extends Number {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_LENGTH = 1;
    public static final int TYPE_KEYWORD = 2;
    public static final int TYPE_PERCENT = 3;

    private final Number value;
    private final int type;

    public FontSize() {
        this(Integer.valueOf(0));
    }

    public FontSize(Integer value) {
        // Type 0, so the value is a plain number.
        this(value, 0);
    }

    public FontSize(Number value, int type) {
        // value must not be null, because every accessor calls through to it.
        this.value = value;
        this.type = type;
    }

    /**
     * The value of a style that is absent or cannot be read: -2, wrap content.
     */
    public static FontSize defaultValue() {
        // Type 0, so -2 is read as a plain number rather than a length.
        return new FontSize(Integer.valueOf(-2));
    }

    public int getType() {
        return type;
    }

    /**
     * The values a shorthand expands to; a single value is its own only one.
     */
    public FontSize[] toArray() {
        // The single value is returned in a one-element array.
        return new FontSize[]{this};
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    @Override
    public long longValue() {
        return value.longValue();
    }

    @Override
    public float floatValue() {
        return value.floatValue();
    }

    @Override
    public double doubleValue() {
        return value.doubleValue();
    }
}
