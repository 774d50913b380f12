/*
 * Provides the "input" component, built on InputView. createView makes each field with an
 * EditorActionListener for confirm events and attaches one shared ScopeTextWatcher. call maps
 * "focus" and "blur" onto the property handler, and listen adds or removes a TextChangeListener
 * for input event types. Every view shares the single InputPropertyHandler instance. Listeners are
 * recorded in the scope's EventCache, which is how a later disable finds the one to remove.
 */
package com.dorrobex.widget.input;

import android.text.TextWatcher;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.EventCache;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.event.detail.EventTypes;

public class InputComponent extends ViewComponent {

	/**
	 * Methods exposed through the bridge object.
	 */
	private static String[] focusMethods = {"focus", "blur"};

	private final InputPropertyHandler propertyHandler;
	protected ScopeTextWatcher textWatcher;

	public InputComponent(ActivityCallback context) {
		super(context);
		propertyHandler = new InputPropertyHandler(context);
		// This one watcher instance is attached to every field the component creates, not one per
		// field.
		textWatcher = new ScopeTextWatcher(context.getRegistry());
	}

	/**
	 * Enabling creates a new listener on each call and records it under the scope id. Disabling
	 * removes the TextChangeListener the cache returns for that scope; when none is found, nothing
	 * happens.
	 */
	private void toggleTextListener(String scope, InputView input, String type, boolean enabled) {
		EventCache cache = getScope().getDataStore();
		if (enabled) {
			TextChangeListener listener = new TextChangeListener(getScope(), input, type);
			input.addTextChangedListener(listener);
			cache.add(scope, listener);
		} else {
			TextWatcher listener = cache.find(scope, TextChangeListener.class);
			if (listener != null) {
				input.removeTextChangedListener(listener);
			}
		}
	}

	public PropertyHandler<InputView> getPropertyHandler(InputView impl) {
		return propertyHandler;
	}

	public InputView createEditText(ParamMap properties) {
		InputView view = new InputView(getContext());
		view.setOnEditorActionListener(new EditorActionListener(getScope()));
		view.addTextChangedListener(textWatcher);
		return view;
	}

	/**
	 * Names other than "focus" and "blur" are ignored, and every call returns null whatever the
	 * name.
	 */
	public Object invokeMethod(InputView target, String name, ParamMap params, CallArgs callArgs) {
		switch (name) {
			case "focus":
				propertyHandler.setFocused(target, true);
				break;
			case "blur":
				propertyHandler.setFocused(target, false);
				break;
		}
		return null;
	}

	public void setListening(String scope, InputView input, String type, boolean active) {
		// The base class does the generic event wiring first; only input event types also get a
		// text listener.
		super.listen(scope, input, type, active);
		if (EventTypes.isInputEvent(type)) {
			toggleTextListener(scope, input, type, active);
		}
	}

	public void releaseInput(InputView view) {
		getScope().getRegistry().getHandler(view);
		super.destroy(view);
	}

	@Override
	public String getType() {
		return "input";
	}

	/**
	 * These overrides cast the untyped target to InputView, so passing any other view throws
	 * ClassCastException.
	 */
	@Override
	public Object call(Object target, String name, ParamMap params, CallArgs callArgs) {
		return invokeMethod((InputView) target, name, params, callArgs);
	}

	@Override
	public View createView(ParamMap params) {
		return createEditText(params);
	}

	@Override
	public PropertyHandler getPropertyHandler(Object target) {
		return getPropertyHandler((InputView) target);
	}

	@Override
	public void destroy(Object target) {
		releaseInput((InputView) target);
	}

	@Override
	public Object getBridgeObject() {
		return ComponentUtils.buildMethodScript(focusMethods);
	}

	@Override
	public void listen(String scope, Object target, String type, boolean active) {
		setListening(scope, (InputView) target, type, active);
	}

	@Override
	public ParamMap getDefault() {
		// Fields created without size attributes default to 160 wide by 31 high.
		ParamMap attrs = new ParamMap();
		attrs.put("height", 31);
		attrs.put("width", 160);
		return attrs;
	}

}
