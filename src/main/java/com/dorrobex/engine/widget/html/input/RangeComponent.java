package com.dorrobex.engine.widget.html.input;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.slider.SliderHandler;

/**
 * Range input registered as "range"; it behaves like a slider.
 */
public class RangeComponent extends SliderHandler {

    public RangeComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        // Only the registered name differs from the slider it extends.
        return "range";
    }
}
