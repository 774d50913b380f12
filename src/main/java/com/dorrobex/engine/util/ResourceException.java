package com.dorrobex.engine.util;

/**
 * Thrown when a resource cannot be read the way it was asked for.
 */
public class ResourceException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public ResourceException(String message) {
        super(message);
    }
}
