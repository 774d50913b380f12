package com.dorrobex.deepengine.apiadapt;

import com.dorrobex.a.bridge.ScriptBridge;

/**
 * The host's handler of the page's API, module and require calls.
 */
public interface APICallHandler extends ScriptBridge {
}
