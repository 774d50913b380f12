package com.dorrobex.view.script;

import com.dorrobex.engine.core.AppSettings;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.image.LifecycleHooks;
import com.dorrobex.image.PageBridge;
import com.dorrobex.module.ModuleDispatcher;
import com.dorrobex.module.ModuleLoader;
import com.dorrobex.module.ObjectRegistry;
import com.dorrobex.view.Referer;
import com.dorrobex.web.core.PageHost;
import com.dorrobex.web.runtime.PageConfig;

import java.util.Map;

/**
 * Builds the runtime of one bundle for its host and runs the bundle's sources in it.
 */
public class BundleLoader {

    private final Referer referer;
    private JsBundle bundle;
    private PageBridge bridge;

    public BundleLoader(Referer referer) {
        this.referer = referer;
    }

    /**
     * The page, with its factories registered and its script engine bound to them; nothing has run
     * yet.
     */
    public ActivityCallback load(JsBundle bundle) {
        // Kept for start(), which must run after load() on the same loader, since it uses this
        // bundle and the bridge.
        this.bundle = bundle;
        PageHost page = new PageHost(referer, new AppSettings(bundle.getUrl()));
        // The bridge is made before init, which takes it, and before the ObjectRegistry, which is
        // built on it.
        bridge = new PageBridge(page);
        page.init(bridge, new ImageLoader(page), new ObjectRegistry(bridge), new PageConfig(), new LifecycleHooks());
        ModuleLoader.create(page);
        // The engine is bound last, after ModuleLoader.create, so the script side sees the page
        // only once it is set up.
        bridge.bind(new ScriptEngine(page, new ModuleDispatcher(page)));
        return page;
    }

    /**
     * Runs "avm.js" and then the page.
     */
    public void start() {
        // Sources run in the map's iteration order, so the map must be ordered with "avm.js"
        // first.
        for (Map.Entry<String, String> source : bundle.getSource().entrySet()) {
            bridge.evaluate(source.getValue(), false);
        }
    }
}
