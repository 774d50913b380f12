/*
 * Fans a single checked-change callback out to many listeners. The dispatcher is set as a
 * CompoundButton's only OnCheckedChangeListener and passes each change to every listener held in
 * its ListenerList, in list order.
 */
package com.dorrobex.ui.checkable;

import android.widget.CompoundButton;

import com.dorrobex.event.detail.ListenerList;

public class CheckedChangeDispatcher extends ListenerList<CompoundButton.OnCheckedChangeListener> implements CompoundButton.OnCheckedChangeListener {
    /**
     * The dispatcher that holds the button's listener slot, kept in its tag by
     * CompoundButtonComponent.
     */
    public static CheckedChangeDispatcher of(CompoundButton button) {
        // The cast throws ClassCastException if the tag holds any other type, and a button with no
        // tag yields null.
        return (CheckedChangeDispatcher) button.getTag();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        for (CompoundButton.OnCheckedChangeListener l : getItems()) {
            l.onCheckedChanged(compoundButton, checked);
        }
    }
}
