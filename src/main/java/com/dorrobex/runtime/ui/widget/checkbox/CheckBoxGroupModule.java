/*
 * Registers the "checkbox-group" view type and builds a CheckBoxGroupView for each view. After the
 * base post-create step it installs a group listener. On any box's check change, that listener
 * gathers the tag values of all checked boxes and dispatches a "change" event whose "value" detail
 * holds that list.
 */
package com.dorrobex.runtime.ui.widget.checkbox;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.event.detail.EventDetail;

import java.util.ArrayList;

public class CheckBoxGroupModule extends ViewComponent {
    public CheckBoxGroupModule(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "checkbox-group";
    }

    @Override
    public View createView(ParamMap options) {
        return createGroup(options);
    }

    @Override
    public void postCreate(String id, View view) {
        bindListener(id, (CheckBoxGroupView) view);
    }

    public CheckBoxGroupView createGroup(ParamMap options) {
        return new CheckBoxGroupView(getContext());
    }

    public void bindListener(String callbackId, CheckBoxGroupView view) {
        super.postCreate(callbackId, view);

        view.setListener(new CheckBoxGroupView.CheckChangeListener() {
            @Override
            public void onCheckChanged(CheckBoxGroupView group, CompoundButton checkView) {
                // The dispatcher is looked up on each change, so a group with none bound yet drops
                // the change without an event.
                EventDispatcher dispatcher = getJsHolderOfObject(group);

                if (dispatcher == null) {return;}

                ArrayList<String> values = new ArrayList<>();

                // The loop covers every collected checkbox in collection order.
                for (int i = 0, j = group.getCheckBoxCount(); i < j; i++) {
                    CheckBox checkBox = group.getCheckBox(i);
                    if (checkBox.isChecked()) {
                        // 存放 checkbox 值的 tag key
                        String value = (String)checkBox.getTag(2130968582);

                        // A checked box without a value tag still adds an entry, so the list has
                        // one item per checked box. Example: A checked with "a", B unchecked and C
                        // checked with no tag give ["a", ""].
                        if (value == null) {value = "";}

                        values.add(value);
                    }
                }


                EventDetail detail = new EventDetail();
                detail.putDetail("value", values);

                dispatcher.dispatch("change", detail);
            }
        });
    }

}
