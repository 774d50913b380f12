/*
 * Binds a script runtime to an Android view tree by wrapping a root ViewGroup, either an
 * activity's decor view or one passed in, and handing its context to Referer, which loads the
 * bundle and owns the runtime. Each host callback (lifecycle events, keys, touches, activity and
 * permission results) is logged and then forwarded to that runtime. While no runtime exists,
 * before start has loaded a bundle or after destroy, these callbacks return false or do nothing.
 */
package com.dorrobex.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrobex.web.core.Logger;
import com.dorrobex.view.script.JsBundle;
import com.dorrobex.deepengine.JSReferer;
import com.dorrobex.deepengine.apiadapt.APICallHandler;
import com.dorrobex.deepengine.apiadapt.ConsoleListener;

public class AndroidHandle extends Referer implements JSReferer {

	private ViewGroup rootView;
	
	public AndroidHandle(ViewGroup rootView) {
		super(rootView.getContext());
		this.rootView = rootView;
	}
	
	/**
	 * The decor view is cast to ViewGroup, so the handle wraps the whole window tree, and destroy
	 * later removes every child of the decor view.
	 */
	public static final AndroidHandle ofActivity(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        ViewGroup rootView = (ViewGroup) decorView;
        return ofView(rootView);
    }
	
	public static final AndroidHandle ofView(ViewGroup rootView) {
		if(rootView == null) {
			throw new NullPointerException("root view can not be null");
		}
		return new AndroidHandle(rootView);
	}
	
	@Override
	final public View getView() {
		return this.rootView;
	}
	
	@Override
	final public void destroy() {
		// Referer's teardown runs first, sending lifecycle code 4 and destroying the runtime,
		// before the views are removed; afterwards getView returns null and every forwarding
		// method is a no-op.
		super.destroy();
		if(this.rootView != null) {
			this.rootView.removeAllViews();
		}
		this.rootView = null;
	}
	
	@Override
	final public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.logWarn("AndroidHandle dispatchKeyEvent ... ");
		if(this.runtime == null) return false;
		return this.runtime.onKeyUp(event);
	}

	@Override
	final public boolean dispatchTouchEvent(MotionEvent event) {
		Logger.logWarn("AndroidHandle dispatchTouchEvent ... ");
		if(this.runtime == null) return false;
		// The touch is forwarded, but the result is always false, so the event is never reported
		// as consumed here.
		this.runtime.onTouchEvent(event);
		return false;
	}

	@Override
	public String getStartUrl() {
		// Needs start to have loaded a bundle first; until then getBundle returns null and this
		// call throws.
		JsBundle bundle = this.getBundle();
		return bundle.getUrl();
	}

	@Override
	final public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logWarn("AndroidHandle onActivityResult ... ");
		if(this.runtime != null) {
			this.runtime.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	final public void onAppConfigurationChanged(Configuration newConfig) {
		Logger.logWarn("AndroidHandle onConfigurationChanged ... ");
		if(this.runtime != null) {
			// Lifecycle events go out as fixed integer codes with no payload except the new
			// intent: start 0, resume 1, pause 2, stop 3, configuration change 5, low memory 6,
			// new intent 7, and Referer.destroy sends 4.
			this.runtime.onLifecycleEvent(5, null);
		}
	}

	@Override
	final public void onAppLowMemory() {
		Logger.logWarn("AndroidHandle onLowMemory ... ");
		if(this.runtime != null) {
			this.runtime.onLifecycleEvent(6, null);
		}
	}

	@Override
	final public void onAppNewIntent(Intent intent) {
		Logger.logWarn("AndroidHandle onNewIntent ... ");
		if(this.runtime != null) {
			this.runtime.onLifecycleEvent(7, intent);
		}
	}

	@Override
	final public void onAppPause() {
		Logger.logWarn("AndroidHandle onPause ... ");
		if(this.runtime != null) {
			this.runtime.onLifecycleEvent(2, null);
		}
	}

	@Override
	final public void onAppResume() {
		Logger.logWarn("AndroidHandle onResume ... ");
		if(this.runtime != null) {
			this.runtime.onLifecycleEvent(1, null);
		}
	}

	@Override
	final public void onAppStart() {
		Logger.logWarn("AndroidHandle onStart ... ");
		if(this.runtime != null) {
			this.runtime.onLifecycleEvent(0, null);
		}
	}

	@Override
	final public void onAppStop() {
		Logger.logWarn("AndroidHandle onStop ... ");
		if(this.runtime != null) {
			this.runtime.onLifecycleEvent(3, null);
		}
	}

	@Override
	final public void onBackPressed() {
		// Only logs; back presses are not forwarded to the runtime.
		Logger.logWarn("AndroidHandle onBackPressed ... ");
	}

	@Override
	final public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logWarn("AndroidHandle onKeyDown ... ");
		if(this.runtime == null) return false;
		return this.runtime.onKeyDown(event);
	}

	@Override
	final public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger.logWarn("AndroidHandle onRequestPermissionsResult ... ");
		if(this.runtime != null) {
			this.runtime.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void setApiMethodCaller(APICallHandler caller) {
		this.setBridge(caller);
	}

	@Override
	public void setConsoleListener(ConsoleListener listener) {
		this.setCallback(listener);
	}

}
