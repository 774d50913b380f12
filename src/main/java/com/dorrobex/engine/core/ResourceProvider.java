package com.dorrobex.engine.core;

/**
 * The page's provider of resources beyond its own files; nothing asks it for any yet.
 */
public interface ResourceProvider {
}
