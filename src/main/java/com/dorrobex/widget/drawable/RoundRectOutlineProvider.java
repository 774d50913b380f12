package com.dorrobex.widget.drawable;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.dorrobex.web.core.DisplayUtils;

public class RoundRectOutlineProvider extends ViewOutlineProvider {

    private float radius;

    public RoundRectOutlineProvider(float r){
        radius = r;
    }

    @Override
    public void getOutline(View view, Outline outline) {

        int width = view.getWidth();
        int height = view.getHeight();

        // Zero width or height leaves the outline unset; nothing is drawn yet.
        if (width*height == 0) {
            return;
        }

        int base = (width < height) ? width : height;

        // values up to 1 are a fraction of the shorter side
        final float androidRadius;
        // E.g. radius 0.5 on a 40 px side gives 20 px; larger values are plain dp.
        if(radius <= 1.0f){
            androidRadius = base * radius;
        }else{
            androidRadius = DisplayUtils.dpToPx(radius);
        }

        // Clamped to half the shorter side, the radius of a full pill or circle.
        int max = base / 2;


        outline.setRoundRect(0, 0, width, height, androidRadius > max ? max : androidRadius);
    }

}
