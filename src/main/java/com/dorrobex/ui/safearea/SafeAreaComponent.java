/*
 * Registers the "safe-area" widget type: its views are SafeAreaView instances built from the
 * scope, its defaults are an empty map, and properties set on them go to the base ViewComponent
 * through applySafeArea. getPropertyHandler returns null, as createHandler does.
 */
package com.dorrobex.ui.safearea;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;

public class SafeAreaComponent extends ViewComponent {
    public SafeAreaComponent(ActivityCallback context) {
        super(context);
    }

    @Override
    public String getType() {
        return "safe-area";
    }

    public PropertyHandler<SafeAreaView> createHandler(SafeAreaView view) {
        return null;
    }

    @Override
    public ParamMap getDefault() {
        return new ParamMap();
    }

    public void applySafeArea(SafeAreaView view, ParamMap map) {
        super.set(view, map);
    }

    public SafeAreaView createSafeArea(ParamMap map) {
        return new SafeAreaView(getScope());
    }

    @Override
    public View createView(ParamMap paramMap) {
        return createSafeArea(paramMap);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object obj) {
        return createHandler((SafeAreaView) obj);
    }

    /**
     * Because of the cast, set throws ClassCastException for any view that is not a SafeAreaView.
     */
    @Override
    public void set(View view, ParamMap map) {
        applySafeArea((SafeAreaView) view, map);
    }
}
