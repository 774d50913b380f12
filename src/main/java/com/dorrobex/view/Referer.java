/*
 * Loads a page into a JsBundle and starts the script runtime that subclasses forward host events
 * to. start reads the page through PageSourceLoader, on a background task for URIs beginning with
 * "http" and on the calling thread otherwise. loadBundle then stores the bundle, has BundleLoader
 * create the runtime and starts it while TimeTracker measures the load. destroy sends lifecycle
 * code 4, destroys the runtime and marks the instance destroyed.
 */
package com.dorrobex.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.dorrobex.web.core.AsyncRunner;
import com.dorrobex.web.core.Logger;
import com.dorrobex.web.core.PageSourceLoader;
import com.dorrobex.render.TimeTracker;
import com.dorrobex.view.script.BundleLoader;
import com.dorrobex.view.script.JsBundle;
import com.dorrobex.view.script.ScriptEngine;
import com.dorrobex.a.bridge.ScriptBridge;
import com.dorrobex.deepengine.AppContext;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.render.ResourceStreams;

public class Referer {
	
	static final JsBundle createBundle(String uri) {
        PageSourceLoader sources = new PageSourceLoader(uri);
        JsBundle jsBundle = new JsBundle(sources.getPageUrl());
        jsBundle.setSource(sources.getPageContents());
        // Every bundle gets the relative modules URI "widget/modules", whatever the page URI.
        jsBundle.setModulesUri(Uri.parse("widget/modules"));
        return jsBundle;
	}
	
	private ScriptEngine.HostStorage callback;
	private ScriptBridge bridge;
	private JsBundle bundle;
	private Context context;
	private boolean destroyed;
	protected ActivityCallback runtime;

	private final void loadBundle(JsBundle jsBundle) {
		if(jsBundle == null) {
			throw new NullPointerException("start jsBundle can not be null");
		}
		// The timer is reset before loading and logged after start, so the timings cover the load
		// and start of this one bundle.
		TimeTracker.getInstance().reset();
		this.bundle = jsBundle;
		BundleLoader bundleLoader = new BundleLoader(this);
		// runtime stays null until this returns; before then, script execution and event
		// forwarding are no-ops.
		this.runtime = bundleLoader.load(jsBundle);
		bundleLoader.start();
		TimeTracker.getInstance().logTimings();
	}

	
	public Referer(Context context) {
		this.context = context;
		ResourceStreams.setContext(context);
	}
		
	public View getView() {
		return null;
	}
	
	public final void setCallback(ScriptEngine.HostStorage callback) {
		this.callback = callback;
	}
	
	public final void setBridge(ScriptBridge bridge) {
		this.bridge = bridge;
	}
	
	public final ScriptBridge getBridge() {
		return this.bridge;
	}
	
	public final ScriptEngine.HostStorage getCallback() {
		return this.callback;
	}
	
	final public Context getContext() {
		return this.context;
	}
	
	public void destroy() {
        if(this.runtime != null) {
            // Code 4 is sent while the runtime still exists, then the runtime is destroyed;
            // clearing bundle and runtime afterwards makes later executeScript calls and forwarded
            // events no-ops.
            this.runtime.onLifecycleEvent(4, null);
            this.runtime.destroy();
        }
        this.bundle = null;
        this.runtime = null;
        this.destroyed = true;
        Logger.logWarn(new StringBuilder().append("AndroidReferer onDestroy ... ").append(this.runtime == null?false:true).toString());
    }
	
	final public boolean isDestroyed() {
		return this.destroyed;
	}
	
	/**
	 * Executes the script directly.
	 */
	public void executeScript(String script) {
		if(this.runtime != null) {
			this.runtime.getExecutor().evaluate(script, false);
		}
	}
	
	public void executeScriptSafe(String script) {
		 if(this.runtime != null) {
             this.runtime.getExecutor().evaluateSafe(script);
         }
	}
	
	final public boolean isDebuggable() {
		return AppContext.debuggable();
	}
	
	final public JsBundle getBundle() {
		return this.bundle;
	}
	
	final public void start(final String uri) {
		if(uri == null) {
			throw new NullPointerException("start uri can not be null");
		}
		// The prefix check also matches https; such bundles load asynchronously, so runtime is
		// still null when start returns.
		if(uri.startsWith("http")) {
			// remote pages are fetched off the calling thread
			AsyncRunner.AsyncCallback asyncLoadTask = new AsyncRunner.AsyncCallback() {
				public JsBundle fetchBundle() {
					return createBundle(uri);
				}
				public void returnBundle(JsBundle bundle) {
					loadBundle(bundle);
				}
				@Override
				public void onPostExecute(Object result) {
					returnBundle((JsBundle) result);
				}
				@Override
				public Object doInBackground() {
					return fetchBundle();
				}
			};
			AsyncRunner.execute(asyncLoadTask);
		} else {
			this.loadBundle(Referer.createBundle(uri));
		}
	}

}
