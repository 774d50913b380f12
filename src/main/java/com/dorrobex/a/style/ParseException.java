package com.dorrobex.a.style;

/**
 * Thrown when a style value (a colour, a length) cannot be read.
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every caller of a colour or length parse must handle it or declare it.
     */
    public ParseException(String message) {
        super(message);
    }
}
