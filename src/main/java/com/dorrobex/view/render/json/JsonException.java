package com.dorrobex.view.render.json;

/**
 * Thrown when text is not valid JSON or a value cannot be held in a JSON object.
 */
public class JsonException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The cause is null when the check was made here rather than by the JSON parser.
     */
    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
