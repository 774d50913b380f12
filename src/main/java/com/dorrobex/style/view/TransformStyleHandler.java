/*
 * Applies the transform property to the view as translation, rotation and scale, plus translation
 * Z and elevation on Lollipop and above. It also consumes five transition keys without acting on
 * them, so they do not reach later handlers. Each key goes through handleProperty, and the keys it
 * declines are collected into the returned map.
 */
package com.dorrobex.style.view;

import android.os.Build;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.view.style.TransformValues;
import com.dorrobex.view.style.background.TransformParser;

import java.util.Set;

public class TransformStyleHandler extends StyleHandler {

    public TransformStyleHandler(ActivityCallback context) {
        super(context);
    }

    @Override
    public ParamMap apply(View target, ParamMap propertyValues) {
        return filterUnhandledProperties(target, propertyValues);
    }

    /**
     * 处理 transform 属性，并吞掉以下属性（不做处理）：
     *           transitionDelay
     *           transition
     *           transitionTimingFunction
     *           transitionDuration
     *           transitionProperty
     * @param target 目标 view
     * @param params 属性
     * @return 没有被处理的那部分属性，比如 left，top
     */
    private ParamMap filterUnhandledProperties(View target, ParamMap params) {
        Set<String> keySet = params.keys();
        // copy() carries only the source, not the entries, so the result holds just the unhandled
        // keys put below.
        ParamMap notHandled = params.copy();
        for (String key : keySet) {
            //没处理的属性保留下来
            if (!handleProperty(key, params, target)) {
                notHandled.put(key, params.getRaw(key));
            }
        }
        return notHandled;
    }

    /**
     * 应用 transform
     * @param target view
     * @param propertyValues 属性
     */
    private void applyTransform(View target, ParamMap propertyValues) {
        String str = propertyValues.optString("transform");
        if (str == null) {
            return;
        }

        // A null or invalid parse result leaves every transform field as it was.
        TransformValues tv = TransformParser.parse(str);
        if (tv == null || !tv.isValid()) {
            return;
        }

        // Translations and elevation go through toPx. Rotations and scales are set as parsed, and
        // View takes rotations in degrees.
        target.setTranslationX(toPx(tv.translateX));
        target.setTranslationY(toPx(tv.translateY));
        // translationZ and elevation exist only from API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            target.setTranslationZ(toPx(tv.translateZ));
            target.setElevation(toPx(tv.elevation));
        }

        // Every field is written on each valid transform. A transform that names only a translate
        // still sets rotation and scale to whatever TransformValues holds for them.
        target.setRotation(tv.rotation);
        target.setRotationX(tv.rotationX);
        target.setRotationY(tv.rotationY);

        target.setScaleX(tv.scaleX);
        target.setScaleY(tv.scaleY);
    }

    /**
     * Returning true for the five transition keys removes them from the result without any other
     * effect.
     */
    protected boolean handleProperty(String ownKey, ParamMap propertyValues, View target) {
        switch (ownKey) {
            case "transform": {
                applyTransform(target, propertyValues);
            } break;
            case "transitionDelay":
            case "transition":
            case "transitionTimingFunction":
            case "transitionDuration":
            case "transitionProperty":
                break;
            default:
                return false;
        }
        return true;
    }
}
