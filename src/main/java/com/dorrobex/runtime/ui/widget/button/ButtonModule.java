/*
 * Registers the "button" view type by building a StyledButton for each new view, handing out one
 * shared ButtonBase for property changes and passing event listening straight to the ViewComponent
 * base. createButton, getStyleHelper and dispatchListen are the typed, overridable steps behind
 * the generic createView, getPropertyHandler and listen.
 */
package com.dorrobex.runtime.ui.widget.button;

import android.view.View;
import android.widget.Button;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ViewComponent;

public class ButtonModule<T extends Button> extends ViewComponent {
    private final ButtonBase styleHelper;

    public ButtonModule(ActivityCallback context) {
        super(context);
        styleHelper = new ButtonBase<>(context);
    }

    @Override
    public String getType() {
        return "button";
    }

    @Override
    public View createView(ParamMap args) {
        return createButton(args);
    }

    public T createButton(ParamMap args) {
        return (T) new StyledButton(getContext());
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return getStyleHelper((Button) view);
    }

    /**
     * Ignores its argument, so every button this module handles gets the same helper built in the
     * constructor.
     */
    public ButtonBase getStyleHelper(Button v) {
        return styleHelper;
    }

    @Override
    public void listen(String listenerId, Object viewObj, String type, boolean listening) {
        dispatchListen(listenerId, (Button)viewObj, type, listening);
    }

    public void dispatchListen(String listenerId, Button view, String type, boolean listening) {
        super.listen(listenerId, view, type, listening);
    }

}
