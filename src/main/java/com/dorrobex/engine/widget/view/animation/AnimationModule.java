package com.dorrobex.engine.widget.view.animation;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.view.ViewModule;
import com.dorrobex.view.ParamMap;

/**
 * Container component registered as "animation": children that are added, removed or moved in it
 * are animated.
 */
public class AnimationModule extends ViewModule {

    public AnimationModule(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "animation";
    }

    @Override
    public View createView(ParamMap args) {
        // The cast relies on ViewModule creating a ViewGroup.
        ViewGroup view = (ViewGroup) super.createView(args);
        // A default LayoutTransition animates children appearing, disappearing and changing
        // position.
        view.setLayoutTransition(new LayoutTransition());
        return view;
    }
}
