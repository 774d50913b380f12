/*
 * Exposes the picker as the "picker" view component. createView builds a PickerView, gives it a
 * fresh PickerAdapter and a PickerSelectionListener bound to the component's scope, and returns
 * it. One PickerPropertySetter serves both property updates and the "setData" bridge call, which
 * replaces the adapter's items. For that reason the adapter must be attached before either path
 * runs.
 */
package com.dorrobex.ui.picker;

import android.view.View;

import com.dorrobex.view.ParamMap;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;

import java.util.List;

public class PickerComponent extends ViewComponent {
    private final PickerPropertySetter propertySetter;

    public PickerComponent(ActivityCallback appContext) {
        super(appContext);
        this.propertySetter = new PickerPropertySetter(appContext);
    }

    /**
     * getBridgeObject turns these names into the script bridge. Each name needs a matching case in
     * dispatch, or a call to it returns null and does nothing.
     */
    private static String[] bridgeMethods = {"setData"};

    @Override
    public String getType() {
        return "picker";
    }

    private void setData(PickerView view, ParamMap params) {
        // No element type is passed here, unlike the "items" property. A missing "data" key leaves
        // the current items untouched.
        List<String> items = params.getList("data", null);
        if (items != null) {
            propertySetter.setItems(view, items);
        }
    }

    private void attachAdapter(PickerView view) {
        view.setAdapter(new PickerAdapter(getContext()));
    }

    public PickerView newPicker(ParamMap params) {
        PickerView view = new PickerView(getContext());
        attachAdapter(view);
        view.setOnItemSelectedListener(new PickerSelectionListener(getScope()));
        return view;
    }

    public PickerPropertySetter getPropertySetter(PickerView view) {
        // The view argument is not used, because one setter instance handles every picker this
        // component creates.
        return propertySetter;
    }

    public Object dispatch(PickerView view, String method, ParamMap params, CallArgs args) {
        switch (method) {
            case "setData":
                setData(view, params);
                break;
        }
        return null;
    }

    @Override
    public Object call(Object o, String method, ParamMap params, CallArgs args) {
        return dispatch((PickerView)o, method, params, args);
    }

    @Override
    public View createView(ParamMap params) {
        return newPicker(params);
    }

    @Override
    public Object getBridgeObject() {
        return ComponentUtils.buildMethodScript(bridgeMethods);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object o) {
        return getPropertySetter((PickerView) o);
    }
}
