/*
 * Sends the field's full text as "value", under the event name given at construction, after each
 * change. It goes to the handler registered for the view at that moment. setNotifying(false) mutes
 * it, which InputPropertyHandler uses while it sets text from script.
 */
package com.dorrobex.widget.input;

import android.text.Editable;
import android.view.View;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.event.detail.EventDetail;

public class TextChangeListener extends TextWatcherAdapter {
    private final ActivityCallback scope;
	private final View view;
	private final String eventName;
	private boolean notifying = true;

	public TextChangeListener(ActivityCallback scope, View view, String eventName) {
		this.scope = scope;
		this.view = view;
		this.eventName = eventName;
	}

	public void setNotifying(boolean activated) {
		notifying = activated;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (notifying) {
			// The handler is looked up on every change, so a view without one sends nothing.
			EventDispatcher handler = scope.getRegistry().getHandler(view);
			if (handler != null) {
				EventDetail event = new EventDetail();
				event.putDetail("value", editable.toString());
				handler.dispatch(eventName, event);
			}
		}
	}

}
