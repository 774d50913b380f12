/*
 * View component for plain text: each create builds a new TextLabel, while the single
 * TextStyleHandler made in the constructor is the property handler for every view this component
 * creates.
 */
package com.dorrobex.ui.text;

import android.view.View;
import android.widget.TextView;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;

public class TextComponent extends ViewComponent {

    private final TextStyleHandler textHandler;

    public TextComponent(ActivityCallback scope) {
        super(scope);
        textHandler = new TextStyleHandler<>(scope);
    }

    @Override
    public View createView(ParamMap config) {
        return createTextView(config);
    }

    public TextView createTextView(ParamMap config) {
        return new TextLabel(getContext());
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        // The cast requires the view to be a TextView; the shared handler is returned whichever
        // view is passed.
        return getTextHandler((TextView) view);
    }

    public PropertyHandler<TextView> getTextHandler(TextView view) {
        return textHandler;
    }

    @Override
    public String getType() {
        return "text";
    }

}
