/*
 * Registers the "refresh" widget type, creating a RefreshView for the component's scope. Calls,
 * property lookups and listen requests are cast to RefreshView and passed to typed methods;
 * callRefreshMethod and createHandler both return null, so every call and property lookup yields
 * null.
 */
package com.dorrobex.ui.refresh;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.engine.core.CallArgs;
public class RefreshComponent extends ViewComponent {
	public RefreshComponent(ActivityCallback context) {
		super(context);
	}

	/**
	 * The cast throws ClassCastException if obj is not a RefreshView.
	 */
	@Override public Object call(Object obj, String name, ParamMap params, CallArgs args) {
		return callRefreshMethod((RefreshView) obj, name, params, args);
	}

	public PropertyHandler<RefreshView> createHandler(RefreshView view) {
		return null;
	}

	public RefreshView createRefreshView(ParamMap map) {
		return new RefreshView(getScope());
	}

	public Object callRefreshMethod(RefreshView view, String name, ParamMap map, CallArgs args) {
		return null;
	}

	@Override public View createView(ParamMap map) {
		return createRefreshView(map);
	}

	@Override public PropertyHandler getPropertyHandler(Object obj) {
		return createHandler((RefreshView) obj);
	}

	@Override
	public String getType() {
		return "refresh";
	}

	@Override public void listen(String name, Object obj, String type, boolean add) {
		listenRefresh(name, (RefreshView) obj, type, add);
	}

	public void listenRefresh(String name, RefreshView view, String type, boolean add) {
		// Registration of the listener is left entirely to the base class.
		super.listen(name, view, type, add);
		type.equals("scroll");
	}
}
