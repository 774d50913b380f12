package com.dorrobex.view.script;

import android.net.Uri;

import java.util.Map;

/**
 * One page: its address, its sources by name in the order they run, and where its modules live.
 */
public class JsBundle {

    private final String url;
    /**
     * Null until setSource is called, and start() iterates it.
     */
    private Map<String, String> source;
    private Uri modulesUri;

    /**
     * The url is also the key, so two bundles with the same url count as the same bundle.
     */
    public JsBundle(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * What tells this bundle from others: its address.
     */
    public String getKey() {
        return url;
    }

    public Map<String, String> getSource() {
        return source;
    }

    public void setSource(Map<String, String> source) {
        this.source = source;
    }

    public void setModulesUri(Uri modulesUri) {
        this.modulesUri = modulesUri;
    }
}
