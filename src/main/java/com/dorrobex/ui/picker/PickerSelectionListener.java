package com.dorrobex.ui.picker;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.event.detail.EventDetail;

public class PickerSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Starts true because the spinner reports an initial selection when first laid out, which is
     * not a user choice.
     */
    private boolean suppressNext = true;
    private final ActivityCallback scope;

    public PickerSelectionListener(ActivityCallback scope) {
        this.scope = scope;
    }

    /**
     * A selection made by code among items, while this listener was detached, also takes the
     * spinner's first one, so nothing is left to skip.
     */
    public void onCodeSelection() {
        suppressNext = false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (suppressNext) {
            //The first selection event is ignored.
            suppressNext = false;
        } else {
            // The event is fired on the dispatcher registered for the wrapper around the spinner,
            // not the spinner.
            ViewParent container = parent.getParent();   //This is the direct parent wrapper
            EventDispatcher dispatcher = scope.getRegistry().getHandler(container);
            if(dispatcher != null) {
                EventDetail detail = new EventDetail();
                // The value sent is the zero-based position in the item list.
                detail.putDetail("value", position);
                dispatcher.dispatch("change", detail);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> spinner) {
        //Unused
    }
}
