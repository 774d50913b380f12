package com.dorrobex.engine.widget.view.blur;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.view.ViewModule;
import com.dorrobex.view.ParamMap;

/**
 * Container component registered as "blur": its content is drawn blurred (API 31 and later; older
 * versions show it sharp).
 */
public class BlurModule extends ViewModule {

    /**
     * The blur radius in dp.
     */
    private static final int RADIUS = 10;

    public BlurModule(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "blur";
    }

    @Override
    public View createView(ParamMap args) {
        View view = super.createView(args);
        // RenderEffect exists only from API 31 (S), so older versions get the view back unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The radius is given in dp and converted, so the blur looks alike at every density.
            float radius = getScope().dpToPx(RADIUS);
            // CLAMP repeats the edge pixels, so the blur does not fade to transparent at the
            // borders.
            view.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
        }
        return view;
    }
}
