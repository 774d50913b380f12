/*
 * Serves as the page-side link between a host activity and the page's services. Result,
 * permission, key and touch callbacks are fanned out over per-kind listener lists, and init adds
 * the page bridge to those lists. Most getters return services taken from the host or handed to
 * init. Display conversions delegate to DisplayUtils. destroy tears down the loader, the views,
 * the bridge and pending handler work, then marks the page destroyed.
 */
package com.dorrobex.web.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.Referer;
import com.dorrobex.a.bridge.ScriptBridge;
import com.dorrobex.image.ActivityResultListener;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.image.KeyDownListener;
import com.dorrobex.image.KeyUpListener;
import com.dorrobex.image.LifecycleHooks;
import com.dorrobex.image.PageBridge;
import com.dorrobex.image.PermissionListener;
import com.dorrobex.image.TouchListener;
import com.dorrobex.image.ViewListener;
import com.dorrobex.module.EventBus;
import com.dorrobex.module.EventCache;
import com.dorrobex.module.ObjectRegistry;
import com.dorrobex.module.ObjectRegistry.RegistryEntry;
import com.dorrobex.engine.core.AppSettings;
import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.web.runtime.PageConfig;
import com.dorrobex.engine.core.ResourceProvider;
import com.dorrobex.view.script.ScriptEngine.HostStorage;
import com.dorrobex.a.style.StyleManager;
import com.dorrobex.event.detail.FocusHandler;
import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.engine.task.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-page context that fans host callbacks out to registered listeners and owns the page's event
 * bus, cache and main-thread handler. init must run before destroy, getRegistry or
 * getNavigator, since registry, config and bridge stay null until then.
 */
public class PageHost implements ActivityCallback {

	private final List<ViewListener > viewListeners;

	private final List<ActivityResultListener> activityResultListeners;
	private final List<ActivityResultListener> intentListeners;
	private final List<PermissionListener> permissionListeners;
	private final List<KeyDownListener> keyDownListeners;
	private final List<KeyUpListener> keyUpListeners;
	private final List<TouchListener> touchListeners;

	private final Referer host;
	private final AppSettings settings;
	private final EventCache cache;
	private final EventBus eventBus;
	private final FocusHandler focusHandler;

	private ObjectRegistry registry;
	private PageConfig config;
	/**
	 * loader and hooks, like the fields above them, are null until init, which is why
	 * releaseLoader checks loader for null.
	 */
	private ImageLoader loader;
	private LifecycleHooks hooks;
	private StyleManager state;

	private PageBridge bridge;
	private Handler mainHandler;
	/**
	 * Set only by destroy; isDestroyed also consults the host.
	 */
	private boolean destroyed;

	/**
	 * Full display metrics of the host's context, filled in by init.
	 */
	DisplayMetrics metrics;

	private void releaseLoader() {
		if (loader != null) {
			loader.release();
		}
	}

	/**
	 * Only the root view's first child is considered; it is destroyed through the "composite"
	 * operator only when it is a BaseLayout with a registered handler.
	 */
	private void destroyRootView() {

		ViewGroup root = (ViewGroup) getRootView();
		View v = root.getChildAt(0);
		if (v != null) {
			EventDispatcher d = registry.getHandler(v);
			if (v instanceof BaseLayout && d != null) {
				eventBus.getOperator("composite").destroy(v);
			}
		}
	}

	private void destroyAllViews() {
		// Each registry entry is destroyed by the operator matching its type, skipping entries
		// whose name the registry no longer reports as contained.
		for (RegistryEntry e : registry.getAll()) {
			if (registry.contains(e.getName())) {
				eventBus.getOperator(e.getType()).destroy(e.getObject());
			}
		}
	}

	public PageHost(Referer host, AppSettings settings) {

		this.host = host;
		this.settings = settings;

		this.cache = new EventCache();
		this.eventBus = new EventBus();

		this.focusHandler = new FocusHandler(this);

		this.viewListeners = new ArrayList<>();
		this.activityResultListeners = new ArrayList<>();
		this.intentListeners = new ArrayList<>();
		this.permissionListeners = new ArrayList<>();
		this.keyDownListeners = new ArrayList<>();
		this.keyUpListeners = new ArrayList<>();
		this.touchListeners = new ArrayList<>();

		this.state = new StyleManager();
		// The no-argument Handler binds to the looper of the constructing thread, and post and
		// postDelayed queue their work there.
		this.mainHandler = new Handler();
	}

	@Override
	public float pxToDp(float px) {
		return DisplayUtils.pxToDp(px);
	}

	@Override
	public int pxToDp(int px) {
		return DisplayUtils.pxToDp(px);
	}

	@Override
	public PageBridge getExecutor() {
		return bridge;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every intent listener, including the bridge once init has run, sees each result whatever
		// its code.
		for (int i = 0; i < intentListeners.size(); i++) {
			ActivityResultListener l = intentListeners.get(i);
			l.onActivityResult(requestCode, resultCode, data);
		}
		// View listeners hear only a result that went through.
		if (resultCode == Activity.RESULT_OK) {
			onNewIntent(requestCode, data);
		}
	}

	@Override
	public void onNewIntent(int requestCode, Intent data) {
		for (int i = 0; i < viewListeners.size(); i++) {
			ViewListener l = viewListeners.get(i);
			l.onNewIntent(requestCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (int i = 0; i < permissionListeners.size(); i++) {
			PermissionListener l = permissionListeners.get(i);
			l.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		for (int i = 0; i < touchListeners.size(); i++) {
			TouchListener l = touchListeners.get(i);
			l.onTouch(e);
		}
	}

	@Override
	public void addListener(ViewListener listener) {
		viewListeners.add(listener);
	}

	public void init(PageBridge bridge,
					 ImageLoader loader,
					 ObjectRegistry registry,
					 PageConfig config,
					 LifecycleHooks hooks) {

		this.bridge = bridge;
		this.loader = loader;
		this.registry = registry;
		this.config = config;
		this.hooks = hooks;
		// The page's script hears the host's keys, touches, results and permission answers.
		keyDownListeners.add(bridge);
		// Each call to init appends the bridge again, so a second call would make it hear each
		// event twice.
		keyUpListeners.add(bridge);
		touchListeners.add(bridge);
		intentListeners.add(bridge);
		permissionListeners.add(bridge);

		this.metrics = DisplayUtils.getRealMetrics(host.getContext());
	}

	@Override
	public void post(Runnable r) {
		// Work is dropped once the host is destroyed; on the main thread it runs before post
		// returns, and on other threads it is queued.
		if (!host.isDestroyed()) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				r.run();
			} else {
				mainHandler.post(r);
			}
		}
	}

	@Override
	public void postDelayed(Runnable r, long delayMillis) {
		if (!host.isDestroyed()) {
			// Always queued, even on the main thread, so the delay applies.
			mainHandler.postDelayed(r, delayMillis);
		}
	}

	@Override
	public boolean onKeyDown(KeyEvent event) {
		boolean intercepted = false;
		for (int i = 0; i < keyDownListeners.size(); i++) {
			KeyDownListener l = keyDownListeners.get(i);
			// Dispatch stops at the first listener returning true, so later listeners never see an
			// intercepted key-down.
			if (l.onKeyDown(event)) {
				intercepted = true;
				break;
			}
		}

		return intercepted;
	}

	@Override
	public int dpToPx(float dp) {
		return DisplayUtils.dpToPx(dp);
	}

	@Override
	public int dpToPx(int dp) {
		return DisplayUtils.dpToPx(dp);
	}

	@Override
	public ObjectRegistry getRegistry() {
		return registry;
	}

	@Override
	public void removeListener(ViewListener listener) {
		viewListeners.remove(listener);
	}

	@Override
	public <T extends TouchListener & KeyUpListener> void addInputListener(T listener) {
		// The listener joins both the touch and the key-up lists, and removeInputListener takes it
		// out of both.
		touchListeners.add(listener);
		keyUpListeners.add(listener);
	}

	@Override
	public <T extends TouchListener & KeyUpListener> void removeInputListener(T listener) {
		touchListeners.remove(listener);
		keyUpListeners.remove(listener);
	}

	@Override
	public boolean onKeyUp(KeyEvent event) {
		boolean intercepted = false;
		for (int i = 0; i < keyUpListeners.size(); i++) {
			KeyUpListener l = keyUpListeners.get(i);
			// Unlike onKeyDown, every listener sees the key-up; the result is true if any of them
			// returned true.
			intercepted |= l.onKeyUp(event);
		}

		return intercepted;
	}

	@Override
	public EventBus getEventBus() {
		return eventBus;
	}

	@Override
	public EventCache getDataStore() {
		return cache;
	}

	@Override
	public FocusHandler getViewFactory() {
		return focusHandler;
	}

	@Override
	public ImageLoader getImageLoader() {
		return loader;
	}

	@Override
	public StyleManager getState() {
		return state;
	}

	@Override
	public LifecycleHooks getLogger() {
		return hooks;
	}

	@Override
	public ResourceProvider getNavigator() {
		return config.getResourceProvider();
	}

	@Override
	public ScriptBridge getPreferences() {
		return host.getBridge();
	}

	@Override
	public HostStorage getCallbackRegistry() {
		return host.getCallback();
	}

	@Override
	public Context getContext() {
		return host.getContext();
	}

	@Override
	public View getRootView() {
		return host.getView();
	}

	@Override
	public boolean isDebug() {
		return host.isDebuggable();
	}

	@Override
	public AppSettings getConfig() {
		return settings;
	}

	@Override
	public void destroy() {
		// The loader goes first, then the root child and the registered views while the registry
		// is still usable, then the bridge; clearing the handler drops any work still queued.
		releaseLoader();

		destroyRootView();
		destroyAllViews();

		bridge.destroy();
		mainHandler.removeCallbacksAndMessages(null);
		destroyed = true;
	}

	@Override
	public void onLifecycleEvent(int code, Object extra) {
		bridge.onLifecycleEvent(code, extra);
	}

	@Override
	public void onResume() {
		// Resume is forwarded to the bridge as lifecycle code 1.
		onLifecycleEvent(1, null);
	}

	@Override
	public TaskScheduler getScheduler() {
		// No scheduler is provided; callers get null.
		return null;
	}

	@Override
	public boolean isDestroyed() {
		// True after this page's destroy, or once the host itself is destroyed.
		return destroyed || host.isDestroyed();
	}
}
