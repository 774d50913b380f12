/*
 * Base factory for script-driven Android views: subclasses supply createView, while this class
 * handles listener wiring, attribute setting and teardown through the scope's object registry and
 * event cache. After create, postCreate registers a touch listener manager and focus handler for
 * the script id, then applies default attributes with tagName set to getType(). set first hands
 * attributes to an ElementAttributeHandler and passes whatever it leaves to the view's property
 * handler. listen maps click, touch, longpress and resize events onto Android listeners, and
 * destroy tears down children first, then unregisters the view and drops its listeners.
 */
package com.dorrobex.component.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.module.ComponentBase;
import com.dorrobex.module.ComponentFactory;
import com.dorrobex.module.EventCache;
import com.dorrobex.module.ObjectRegistry;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.render.TouchEventTester;
import com.dorrobex.event.detail.ClickBinder;
import com.dorrobex.event.detail.EventTypes;
import com.dorrobex.event.detail.FocusHandler;
import com.dorrobex.event.detail.GestureTouchListener;
import com.dorrobex.event.detail.LayoutChangeListener;
import com.dorrobex.style.view.ClickabilityChecker;
import com.dorrobex.style.view.ElementAttributeHandler;
import com.dorrobex.style.view.StyleHandler;
import com.dorrobex.ui.container.TouchListenerManager;

import java.util.Collection;

abstract public class ViewComponent<T extends View> extends ComponentBase<T> {
	
	/**
	 * Event names handled through the gesture touch listener rather than through click binding.
	 */
	private final static String[] TOUCH_EVENTS = { 
			"touchStart", 
			"touchMove", 
			"touchEnd", 
			"touchCancel", 
			"longpress" 
	};
	
	private final TouchEventTester touchEventTester = new TouchEventTester(TOUCH_EVENTS);
	
	private final ActivityCallback mScope;
	/**
	 * Handles common element attributes before any view-specific property handler sees them.
	 */
	private StyleHandler mPropertySetter;
	
	public ViewComponent(ActivityCallback scope) {
		mScope = scope;
		mPropertySetter = new ElementAttributeHandler(scope);
	}
	
	private void attachLayoutChangeListener(String jsId) {
		LayoutChangeListener listener = new LayoutChangeListener(mScope);
		View v = findView(jsId);
		v.addOnLayoutChangeListener(listener);
		// Stored under the script id so removeLayoutChangeListener can find the same instance.
		getListenerManager().add(jsId, listener); 
	}

	private void attachTouchListener(String jsId) {
		EventCache lm = getListenerManager();
		// Relies on the TouchListenerManager that registerDefaultListeners stored during
		// postCreate; the gesture listener is added at most once per view.
		TouchListenerManager tlm = lm.find(jsId, TouchListenerManager.class);
		if (!tlm.contains(GestureTouchListener.class)) {
			View v = findView(jsId);
			tlm.add(new GestureTouchListener(mScope, v));
		}
	}

	private void destroyChildren(ViewGroup viewGroup) {
		// Walks from the last child down; each child with a dispatcher is destroyed by the factory
		// registered for its type and removed from the registry, and children without one are left
		// alone.
		for (int i = viewGroup.getChildCount() - 1; i >=0 ; i--) {
			View child = viewGroup.getChildAt(i); 
			EventDispatcher dispatcher = getJsHolderOfObject(child);
			if (dispatcher != null) { 
				String id = dispatcher.getId(); 
				ObjectRegistry objMgr = getObjectManager();
				String type = objMgr.getType(id); 
				@SuppressWarnings("rawtypes")
				ComponentFactory factory = mScope.getEventBus().getOperator(type); 
				factory.destroy(child); 
				objMgr.remove(id); 
			}
		}
	}
	
	private void removeLayoutChangeListener(String jsId) {
		EventCache lm = getListenerManager();
		LayoutChangeListener listener = lm.find(jsId, LayoutChangeListener.class);
		View v = findView(jsId);
		v.removeOnLayoutChangeListener(listener);
	}

	private void removeTouchListener(String jsId) {
		// Removes every GestureTouchListener but keeps the manager and its focus handler.
		getListenerManager().find(jsId, TouchListenerManager.class).removeAll(GestureTouchListener.class);
	}

	@Override
	public final T create(String id, ParamMap attributes) {
		// The id is not passed on, since createView sees only the attributes; a null result makes
		// ComponentUtils log a creation failure.
		return createView(attributes);
	}

	public T createView(ParamMap arguments) {
		return null;
	}

	@CallSuper
	@Override
	public void destroy(View reference) {
		// Children are torn down before this view is detached from its parent; then its script id
		// is removed from the registry and all listeners stored under it are dropped.
		if (reference != null) {
			if (reference instanceof ViewGroup) { 
				destroyChildren((ViewGroup) reference); 
			}
			ViewGroup parent = (ViewGroup) reference.getParent();
			if (parent != null) {
				parent.removeView(reference);
			}
			EventDispatcher dispatcher = getJsHolderOfObject(reference); 
			if (dispatcher != null) { 
				String id = dispatcher.getId();
				getObjectManager().remove(id); 
				getListenerManager().removeAll(id); 
			}
		}
	}

	protected View findView(String jsId) {
		return getObjectManager().getObject(jsId, View.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object get(T reference, String propertyName) {
		// "bridge-object" is answered here before any property handler; other names return null
		// when the view has no handler.
		if ("bridge-object".equals(propertyName)) {
			return getBridgeObject();
		}
		
		Object value = null;
		PropertyHandler<T> handler = getPropertyHandler(reference);
		if (handler != null) {
			value = handler.get(reference, propertyName);
		}
		return value;
	}

	protected final Context getContext() {
		return mScope.getContext();
	}

	public ParamMap getDefault() {
		return null;
	}
	
	protected final EventDispatcher getJsHolder(String jsId) {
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
	public void listen(String jsId, View reference, String eventName, boolean add) {
		if (EventTypes.isClickEvent(eventName)) { //注册 click 事件.
			// For a click, the unique id prefix ("cell" from "cell_t_3") is looked up as a script
			// id; if a view is registered under it, that view's dispatcher receives the click,
			// otherwise this view's own does.
			String uid = ComponentUtils.getUniqueId(reference); 
			View targetElement = reference; 
			if (uid != null) {
				String targetId = ComponentUtils.getIdPrefix(uid);
				View target = findView(targetId); 
				if (null != target) {
					targetElement = target;
				}
			}
			ClickBinder.bindClick(reference, eventName, add, getJsHolderOfObject(targetElement));
		} else {
			if (touchEventTester.matches(eventName)) {
				// Adding a touch event attaches the gesture listener and makes the view clickable;
				// on removal the gesture listeners go, and the view becomes unclickable only when
				// ClickabilityChecker says so.
				if (touchEventTester.matches(eventName, add)) {
					attachTouchListener(jsId);
					reference.setClickable(true);
				} else if (touchEventTester.matches(eventName, add, getJsHolder(jsId))) {
					removeTouchListener(jsId);
					ClickabilityChecker checker = new ClickabilityChecker(getObjectManager(), getListenerManager());
					if (checker.shouldDisableClick(reference)) {
						reference.setClickable(false);
					}
				}
			} 
			
			// Resize is checked separately from the touch events and adds or removes the layout
			// change listener.
			if (eventName.equals("resize")) {
				if (add) {
					attachLayoutChangeListener(jsId);
				} else {
					removeLayoutChangeListener(jsId);
				}
			}
		}
	}

	@Override
	public void postCreate(String id, T reference) {
		if (reference != null) {
			// Listeners are registered before defaults are set; a map with tagName is built even
			// when getDefault returns null, so set still runs.
			registerDefaultListeners(id, reference);
			
			ParamMap defaultAttributes = getDefault();
			if (defaultAttributes == null) {
				defaultAttributes = new ParamMap();
			}
			defaultAttributes.put("tagName", getType());
			set(reference, defaultAttributes);
		}
	}
	
	protected View queryViewById(String id) { 
		// Scans every registered view and returns the first whose ComponentTag "id" attribute
		// equals id; an empty or null id returns null at once.
		if (TextUtils.isEmpty(id)) {
			return null; 
		}
		ObjectRegistry registry = getObjectManager();
		Collection<View> views = registry.getAllOf(View.class); 
		for (View v : views) {
			if (ComponentUtils.matchesJsId(v, id)) {
				return v; 
			}
		}
		return null; 
	}
	
	protected void registerDefaultListeners(String jsId, View reference) {
		// One manager per script id serves as the view's only touch listener, so handlers added
		// later, such as the gesture listener, run through it alongside the focus handler.
		TouchListenerManager listener = new TouchListenerManager();
		getListenerManager().add(jsId, listener);
		FocusHandler focusHandler = mScope.getViewFactory();
		listener.add(focusHandler);
		reference.setOnTouchListener(listener);
		reference.setOnFocusChangeListener(focusHandler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void set(T reference, ParamMap attributes) {
		// ElementAttributeHandler returns the attributes it did not handle; only a non-empty
		// remainder reaches the property handler.
		ParamMap unhandledAttributes = mPropertySetter.apply(reference, attributes);
		if (unhandledAttributes != null && !unhandledAttributes.isEmpty()) {
			PropertyHandler<T> handler = getPropertyHandler(reference); 
			if (handler != null) {
				handler.set(reference, unhandledAttributes);
			}
		}
	}
}
