/*
 * Sets up compound buttons for the event layer. After creation, each button gets a
 * CheckedChangeDispatcher whose first listener turns a checked change into a "change" event that
 * carries the new state as both "checked" and "value". The dispatcher is installed as the button's
 * listener and stored in its plain tag, so CheckedChangeDispatcher.of can find it. It is also
 * registered with the listener manager under the button's id. Attribute work is handed to a single
 * CompoundButtonHandler.
 */
package com.dorrobex.ui.checkable;

import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.runtime.ui.widget.button.ButtonModule;
import com.dorrobex.event.detail.EventDetail;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.image.ActivityCallback;
public class CompoundButtonComponent<T extends CompoundButton> extends ButtonModule {

    private final CompoundButtonHandler handler;

    public CompoundButtonComponent(ActivityCallback scope) {
        super(scope);
        handler = new CompoundButtonHandler<>(scope);
    }

    /**
     * One handler instance serves every button, and the argument is ignored.
     */
    public PropertyHandler<T> getHandler(T button) {
        return handler;
    }

    public void attachListener(String id, final T button) {
        // Runs the base button setup first. Calling this class's own postCreate here would recurse
        // back into attachListener.
        super.postCreate(id, button);
        CheckedChangeDispatcher dispatcher = new CheckedChangeDispatcher();
        dispatcher.add(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                EventDispatcher dispatcher = getJsHolderOfObject(compoundButton);
                // A button with no event holder changes state silently, and no event detail is
                // built.
                if (dispatcher != null) {
                    EventDetail detail = new EventDetail();
                    detail.putDetail("checked", checked);
                    detail.putDetail("value", checked);
                    dispatcher.dispatch("change", detail);
                }
            }
        });
        button.setOnCheckedChangeListener(dispatcher);
        // Kept on the button, so a group joins the slot rather than taking it.
        button.setTag(dispatcher);
        getListenerManager().add(id, dispatcher);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return getHandler((T) view);
    }

    @Override
    public String getType() {
        return "compoundButton";
    }

    @Override
    public void postCreate(String id, View view) {
        // The cast erases to CompoundButton, so a view of any other type throws ClassCastException
        // here.
        attachListener(id, (T)view);
    }
}
