package com.dorrobex.web.runtime;

import com.dorrobex.engine.core.ResourceProvider;

/**
 * A page's settings beyond its address: the provider of outside resources, which no page has yet.
 */
public class PageConfig {

    /**
     * Always null, so callers must handle a page without a provider.
     */
    public ResourceProvider getResourceProvider() {
        return null;
    }
}
