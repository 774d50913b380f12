/*
 * Applies the opacity property as the view's alpha and returns every other property for later
 * handlers. The value is read with getFloat and passed straight to setAlpha, where 0 is fully
 * transparent and 1 fully opaque.
 */
package com.dorrobex.style.view;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

import java.util.Set;

public class OpacityStyleHandler extends StyleHandler {
    public OpacityStyleHandler(ActivityCallback context) {
        super(context);
    }

    /**
     * 设置透明度
     * @param view 目标
     * @param params 属性
     * @return 不是透明度的属性
     */
    private ParamMap filterOpacityProperties(View view, ParamMap params) {
        // retains starts as params.copy() and gains each key other than opacity.
        ParamMap retains = params.copy();
        Set<String> keys = params.keys();
        for (String key : keys) {
            switch (key) {
                case "opacity": {
                    applyOpacity(view, params);
                } break;
                default: {
                    retains.put(key, params.getRaw(key));
                } break;
            }
        }
        return retains;
    }

    /**
     * 设置 opacity
     * @param view 目标
     * @param params 属性
     */
    private void applyOpacity(View view, ParamMap params) {
        view.setAlpha(params.getFloat("opacity"));
    }

    @Override
    public ParamMap apply(View target, ParamMap propertyValues) {
        return filterOpacityProperties(target, propertyValues);
    }
}
