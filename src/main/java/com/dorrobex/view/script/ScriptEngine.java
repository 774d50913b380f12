/*
 * Receives the page script's calls and forwards them: object calls to the ModuleDispatcher given
 * in the constructor, console lines to page.getCallbackRegistry(), and require, module and API
 * calls to page.getPreferences(). Arguments are converted with PageBridge.toJava on the way in,
 * and results with the page executor's toJs on the way out. Receivers are looked up on every call,
 * and while one is null the call returns null or does nothing.
 */
package com.dorrobex.view.script;

import com.dorrobex.a.bridge.ScriptBridge;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.image.PageBridge;
import com.dorrobex.module.ModuleDispatcher;
import com.dorrobex.view.ParamMap;

/**
 * The native side the page script calls (the global "__native" that avm.js wraps): object
 * operations go to the page's ModuleDispatcher, console output to the host's HostStorage, require,
 * module and API calls to the host's ScriptBridge.
 */
public class ScriptEngine {

    /**
     * The host's receiver of the page's console output.
     */
    public interface HostStorage {

        void onConsole(String message);
    }

    private final ActivityCallback page;
    private final ModuleDispatcher dispatcher;

    public ScriptEngine(ActivityCallback page, ModuleDispatcher dispatcher) {
        this.page = page;
        this.dispatcher = dispatcher;
    }

    /**
     * The executor is fetched from the page at each call rather than stored.
     */
    private Object toJs(Object value) {
        return page.getExecutor().toJs(value);
    }

    /**
     * False when no object was made (an unknown type outside debug builds).
     */
    public boolean create(String id, String type, Object props) {
        // True exactly when the dispatcher returned a non-null object.
        return dispatcher.createObject(id, type, PageBridge.toJava(props)) != null;
    }

    public void set(String id, Object props) {
        dispatcher.setProperty(id, PageBridge.toJava(props));
    }

    public Object get(String id, String name) {
        return toJs(dispatcher.getProperty(id, name));
    }

    public Object call(String id, String method, Object params, Object callback) {
        // The callback is wrapped in CallArgs only when it converts to non-null, so the dispatcher
        // gets null when the script passed none.
        Object fn = PageBridge.toJava(callback);
        return toJs(dispatcher.callMethod(id, method, PageBridge.toJava(params), fn == null ? null : new CallArgs(fn)));
    }

    public void listen(String id, String event, boolean listening) {
        dispatcher.setListening(id, event, listening);
    }

    public void destroy(String id) {
        dispatcher.destroyObject(id);
    }

    public void log(String message) {
        // Messages are dropped while the page has no registry.
        HostStorage console = page.getCallbackRegistry();
        if (console != null) {
            console.onConsole(message);
        }
    }

    /**
     * Each method below reads this twice, once for the null check and once for the call.
     */
    private ScriptBridge host() {
        return page.getPreferences();
    }

    public Object require(String name) {
        return host() == null ? null : toJs(host().callRequire(name));
    }

    public Object module(String name, String method, Object params) {
        // Params are converted first, then wrapped with ParamMap.of for the host.
        return host() == null ? null : toJs(host().callModuleMethod(name, method, ParamMap.of(PageBridge.toJava(params))));
    }

    public Object moduleAttr(String name, String attr) {
        return host() == null ? null : toJs(host().callModuleAttr(name, attr));
    }

    public void moduleError(String name, String message) {
        if (host() != null) {
            host().callModuleError(name, message);
        }
    }

    /**
     * API calls are addressed by index, not by name.
     */
    public Object api(int index, Object params) {
        return host() == null ? null : toJs(host().callApiMethod(index, ParamMap.of(PageBridge.toJava(params))));
    }

    public Object apiAttr(int index) {
        return host() == null ? null : toJs(host().callApiAttr(index));
    }
}
