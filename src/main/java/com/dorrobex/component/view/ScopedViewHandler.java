/*
 * Base property handler bound to an ActivityCallback scope, giving subclasses the context, dp
 * conversion, object registry and event cache. Its get returns null and its set does nothing;
 * subclasses override both and call super, as @CallSuper requires.
 */
package com.dorrobex.component.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.module.EventCache;
import com.dorrobex.module.ObjectRegistry;
import com.dorrobex.module.PropertyHandlerBase;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;

public class ScopedViewHandler<T extends View> extends PropertyHandlerBase<T> {

	private final ActivityCallback mScope;
	
	public ScopedViewHandler(ActivityCallback scope) {
		mScope = scope;
	}
	
	@CallSuper
	@SuppressWarnings("unchecked")
	@Override
	public Object get(T reference, String propertyName) {
		return null;
	}

	protected final Context getContext() {
		return mScope.getContext();
	}

	protected final int getDimension(ParamMap params, String key) {
		// Returns -2 when the value does not parse or parses to zero; otherwise the length is
		// taken as dp, converted with dpToPx and rounded, so a converted 20.6 becomes 21.
		int result = -2;
		FontSize f = LengthParser.parseLength(params.optString(key));
		if (f != null && f.floatValue() != 0) {
			result = Math.round(mScope.dpToPx(f.floatValue()));
		}
		return result;
	}
	
	protected final EventDispatcher getJsHolder(String jsId) {
		// Looks up a dispatcher by script id, while getJsHolderOfObject looks it up by the object
		// itself.
		return getObjectManager().getHandlerByName(jsId);
	}
	
	protected final EventDispatcher getJsHolderOfObject(Object obj) {
		return getObjectManager().getHandler(obj);
	}

	protected final EventCache getListenerManager() {
		return mScope.getDataStore();
	}
	
	protected final ObjectRegistry getObjectManager() {
		return mScope.getRegistry();
	}

	protected final ActivityCallback getScope() {
		return mScope;
	}

	@CallSuper
	@Override
	public void set(T reference, ParamMap properties) {
	}
}
