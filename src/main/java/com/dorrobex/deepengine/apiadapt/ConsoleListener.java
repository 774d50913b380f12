package com.dorrobex.deepengine.apiadapt;

import com.dorrobex.view.script.ScriptEngine;
/**
 * The host's receiver of the page's console output.
 */
public interface ConsoleListener extends ScriptEngine.HostStorage {
}
