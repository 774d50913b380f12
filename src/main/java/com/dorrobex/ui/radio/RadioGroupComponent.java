/*
 * Creates the "radio-group" widget and turns the group's selections into script events. postCreate
 * routes through bindSelectEvents, which runs the base setup first and then installs a select
 * listener. Each selection dispatches "change" with the chosen button's tag as "value".
 */
package com.dorrobex.ui.radio;

import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.event.detail.EventDetail;
import com.dorrobex.engine.core.EventDispatcher;
public class RadioGroupComponent extends ViewComponent {

	public RadioGroupComponent(ActivityCallback scope) {
		super(scope);
	}

	public void bindSelectEvents(String id, RadioGroupView view) {
		super.postCreate(id, view);
		view.setOnSelectListener(new RadioGroupView.OnSelectListener() {
			@Override public void onSelect(RadioGroupView group, CompoundButton button) {
				// No event is sent when the group has no holder.
				EventDispatcher holder = getJsHolderOfObject(group);
				if(holder != null) {
					// The tag must be a String or absent; a missing tag is sent as an empty value.
					String val = (String) button.getTag(2130968582);
					if (val == null) val = "";
					EventDetail detail = new EventDetail();
					detail.putDetail("value", val);
					holder.dispatch("change", detail);
				}
			}
		});
	}

	public RadioGroupView createRadioGroup(ParamMap options) {
		return new RadioGroupView(getContext());
	}

	@Override public View createView(ParamMap options) {
		return createRadioGroup(options);
	}

	@Override
	public String getType() {
		return "radio-group";
	}

	@Override
	public void postCreate(String id, View view) {
		bindSelectEvents(id, (RadioGroupView) view);
	}
}
