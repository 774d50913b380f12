/*
 * Declares what a page host offers on top of StyleHost: its Android Context and root View, a debug
 * flag, the bridges, event cache and bus, navigator, scheduler, factories, registry, settings and
 * image loader, plus a destroyed check and posting of Runnables now or after a delay.
 */
package com.dorrobex.image;

import android.content.Context;
import android.view.View;

import com.dorrobex.engine.core.AppSettings;
import com.dorrobex.engine.core.ResourceProvider;
import com.dorrobex.view.script.ScriptEngine;
import com.dorrobex.module.EventBus;
import com.dorrobex.module.EventCache;
import com.dorrobex.module.ObjectRegistry;
import com.dorrobex.a.bridge.ScriptBridge;
import com.dorrobex.engine.style.StyleHost;
import com.dorrobex.engine.task.TaskScheduler;
import com.dorrobex.event.detail.FocusHandler;

public interface ImageHost extends StyleHost {

    Context getContext();

    boolean isDebug();

    PageBridge getExecutor();

    ScriptBridge getPreferences();

    EventCache getDataStore();
    EventBus getEventBus();
    ResourceProvider getNavigator();

    TaskScheduler getScheduler();
    ScriptEngine.HostStorage getCallbackRegistry();

    View getRootView();

    void onResume();

    FocusHandler getViewFactory();

    LifecycleHooks getLogger();
    ObjectRegistry getRegistry();
    void post(Runnable runnable);
    void postDelayed(Runnable runnable, long millis);
    boolean isDestroyed();

    AppSettings getConfig();
    /**
     * ImageLoader is built with an ActivityCallback, which extends this interface.
     */
    ImageLoader getImageLoader();

}
