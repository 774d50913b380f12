/*
 * Registers ViewModule behaviour unchanged under the type name "div"; getType is the only
 * override.
 */
package com.dorrobex.ui.div;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.view.ViewModule;

public class DivComponent extends ViewModule {


    public DivComponent(ActivityCallback scope) {
        super(scope);

    }

    @Override
    public String getType() {
        return "div";
    }


}
