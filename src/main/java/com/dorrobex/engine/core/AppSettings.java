package com.dorrobex.engine.core;

import android.net.Uri;

import java.net.URI;

/**
 * Resolves the addresses a page names against the page's own address.
 */
public class AppSettings {

    private final String baseUrl;

    public AppSettings(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Uri resolve(String path) {
        return Uri.parse(resolvePath(baseUrl, path));
    }

    /**
     * The path resolved against the base, which may be a file in the folder to resolve in; an
     * absolute path, or one that cannot be resolved, is returned as it is.
     */
    public String resolvePath(String base, String path) {
        // A null base or path, or a path with a scheme, comes back unchanged.
        if (base == null || path == null || Uri.parse(path).isAbsolute()) {
            return path;
        }
        try {
            return URI.create(base).resolve(path).toString();
        } catch (IllegalArgumentException e) {
            return path;
        }
    }
}
