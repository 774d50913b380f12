/*
 * Restarts every TouchTimeoutMonitor registered in the given ObjectRegistry after each text
 * change, so typing in any field resets those monitors. InputComponent shares one instance across
 * all the fields it creates.
 */
package com.dorrobex.widget.input;

import android.text.Editable;

import com.dorrobex.a.bridge.touch.TouchTimeoutMonitor;
import com.dorrobex.module.ObjectRegistry;

import java.util.List;

public class ScopeTextWatcher extends TextWatcherAdapter {

    private ObjectRegistry scopeRegistry;

    public ScopeTextWatcher(ObjectRegistry registry) {
        this.scopeRegistry = registry;
    }

    @Override
    public void afterTextChanged(Editable s) {
        List<ObjectRegistry.RegistryEntry> entries = this.scopeRegistry.getEntriesOf(TouchTimeoutMonitor.class);
        for (int i = 0; i < entries.size(); i++) {
            Object obj = entries.get(i).getObject();
            // Entries whose object is not a TouchTimeoutMonitor are skipped rather than cast.
            if (obj instanceof TouchTimeoutMonitor) {
                TouchTimeoutMonitor tm = (TouchTimeoutMonitor)obj;
                tm.restart();
            }
        }
    }

}
