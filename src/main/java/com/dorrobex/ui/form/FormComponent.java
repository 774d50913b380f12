/*
 * Registers ViewModule behaviour under the type "form"; postCreate is overridden but only
 * delegates to the superclass, so a form acts as a plain view.
 */
package com.dorrobex.ui.form;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.view.ViewModule;

public class FormComponent extends ViewModule {

    public FormComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "form";
    }


    @Override
    public void postCreate(String id, View view) {
        super.postCreate(id, view);

    }
}
