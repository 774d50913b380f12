/*
 * Reads and writes the properties of a GravityImageView for script code. setProperties applies the
 * base properties, then a "placeholder" url, then "src", "mode" and "tintColor" in key order. Urls
 * are fetched through the scope's ImageLoader, and each result is posted back through the scope; a
 * source load or failure then dispatches "load" or "error" to the view's script holder. Modes map
 * to ImageView scale types, or to a gravity that GravityImageView keeps for later bitmaps. Reads
 * return a description of the shown drawable and the mode name.
 */
package com.dorrobex.image2;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.image.ViewImageTarget;
import com.dorrobex.render.DrawableInfo;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.render.ThemeColors;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

import java.util.Iterator;

public class ImageDispatcher extends ScopedViewHandler {

    public ImageDispatcher(ActivityCallback scope) {
        super(scope);
    }

    private Object getDrawableSource(GravityImageView image) {
        // Describes what the view shows now, which is the placeholder if the source has not
        // arrived yet.
        return DrawableInfo.describeDrawable(getScope(), image.getDrawable());
    }

    /**
     * A BitmapDrawable takes the gravity itself and the view switches to FIT_XY, so the bitmap is
     * drawn unscaled at that side; the value is also stored on the view, which gives it to the
     * bitmaps shown later.
     */
    private void applyGravity(final GravityImageView image, final int gravity) {
        android.graphics.drawable.Drawable drawable = image.getDrawable();
        // The null check is already covered by instanceof. Without a bitmap only the stored value
        // is set, and setImageDrawable applies it once a bitmap arrives.
        if(drawable != null && drawable instanceof BitmapDrawable) {
            image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            ((BitmapDrawable) drawable).setGravity(gravity);
            image.setGravity(gravity);
        } else {
            image.setGravity(gravity);
        }
    }

    private void onImageLoaded(final GravityImageView image, final android.graphics.drawable.Drawable drawable, final boolean evented, final boolean isPlaceholder) {
        // The view update and the event both run in the posted runnable. Placeholder loads pass
        // evented as false, so only the source image fires "load".
        getScope().post(new Runnable() {
            @Override
            public void run() {
                image.setImageDrawable(drawable);
                EventDispatcher holder = getJsHolderOfObject(image);
                // The holder is null when no script object is attached to the view, and then no
                // event is sent.
                if(evented && holder != null) {
                    holder.dispatch("load");
                }
            }
        });
    }

    private void loadImage(final GravityImageView image, String uri, final boolean evented, final boolean placeholder) {
        ImageLoader.LoadOptions options = ImageLoader.options(uri);
        options.width = -11;
        options.height = -11;
        // Each load tags the view with its own url, so only the latest request's result is shown.
        ViewImageTarget<GravityImageView> target = new ViewImageTarget<GravityImageView>(image, uri) {
            @Override
            protected void setResource(GravityImageView view, android.graphics.drawable.Drawable drawable) {
                onImageLoaded(view, drawable, evented, placeholder);
            }

            @Override
            protected void clearResource(GravityImageView view, android.graphics.drawable.Drawable drawable) {
                // Clearing the resource sends an error event and does not clear the view, so the
                // drawable already shown stays.
                onImageError(view, evented);
            }
        };
        getScope().getImageLoader().load(options, target);
    }

    private void onImageError(final GravityImageView image, final boolean evented) {
        getScope().post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher holder = getJsHolderOfObject(image);
                if(evented && holder != null) {
                    holder.dispatch("error");
                }
            }
        });
    }

    private Object getScaleMode(GravityImageView image) {
        String mode = null;
        // Scale types without a mode name, such as MATRIX, give null. A gravity mode reads back as
        // "stretch" because it sets FIT_XY, and "center" reads back as "none".
        switch(image.getScaleType()) {
            case CENTER:
                mode = "none";
                break;
            case FIT_XY:
                mode = "stretch";
                break;
            case CENTER_CROP:
                mode = "aspectFill";
                break;
            case FIT_CENTER:
                mode = "aspectFit";
                break;
        }
        return mode;
    }

    private void setSrc(GravityImageView image, ParamMap params) {
        String url = params.optString("src");
        // A blank url or a bind attribute is skipped, and the current image stays.
        if(!LengthParser.isBlank(url) && !ComponentUtils.isBindAttribute(url)) {
            loadImage(image, url, true, false);
        }
    }

    private void setPlaceholder(GravityImageView image, ParamMap params) {
        String url = params.optString("placeholder");
        if(!LengthParser.isBlank(url)) {
            // Clearing first stops the old image from showing while the placeholder loads; the
            // placeholder load fires no events.
            image.setImageDrawable(null);
            loadImage(image, url, false, true);
        }
    }

    private void setMode(GravityImageView image, ParamMap params) {
        String mode = params.optString("mode");
        // Only a gravity mode keeps a gravity, for the bitmap shown now and those shown later.
        image.setGravity(0);
        // Resetting the shown bitmap to FILL undoes an earlier gravity mode, so that a scale type
        // set below acts on the whole bitmap.
        if(image.getDrawable() instanceof BitmapDrawable) {
            ((BitmapDrawable) image.getDrawable()).setGravity(Gravity.FILL);
        }
        // A missing mode falls back to FIT_XY, which is the same as "stretch" and the scale type
        // that createImage starts with.
        if(mode == null) {
            image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        } else {
            switch (mode) {
                case "none":
                    image.setScaleType(android.widget.ImageView.ScaleType.CENTER);
                    break;
                case "scaleToFill":
                    image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                    break;
                case "stretch":
                    image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                    break;
                // "widthFix" is treated the same as "aspectFit".
                case "widthFix":
                    image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                    break;
                case "aspectFit":
                    image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                    break;
                case "aspectFill":
                    image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    break;
                // Gravity modes act on the drawable shown now and on bitmaps loaded later.
                case "top-left":
                    applyGravity(image, Gravity.TOP | Gravity.LEFT);
                    break;
                case "top":
                    applyGravity(image, Gravity.TOP);
                    break;
                case "top-right":
                    applyGravity(image, Gravity.TOP | Gravity.RIGHT);
                    break;
                case "left":
                    applyGravity(image, Gravity.LEFT);
                    break;
                // "center" uses the CENTER scale type rather than a gravity, so it behaves like
                // "none".
                case "center":
                    image.setScaleType(android.widget.ImageView.ScaleType.CENTER);
                    break;
                case "right":
                    applyGravity(image, Gravity.RIGHT);
                    break;
                case "bottom-left":
                    applyGravity(image, Gravity.BOTTOM | Gravity.LEFT);
                    break;
                case "bottom":
                    applyGravity(image, Gravity.BOTTOM);
                    break;
                case "bottom-right":
                    applyGravity(image, Gravity.BOTTOM | Gravity.RIGHT);
                    break;

                // An unknown mode keeps the cleared gravity and the current scale type.
                default:
                    break;
            }
        }
    }

    private void setTintColor(GravityImageView image, ParamMap params) {
        // Below Lollipop setImageTintList does not exist, so "tintColor" is ignored there.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Integer color = ThemeColors.parseColor(params.optString("tintColor"));
            if(color != null) {
                image.setImageTintList(ColorStateList.valueOf(color));
            } else {
                image.setImageTintList(null);
            }
        }
    }

    public Object getProperty(final GravityImageView image, final String name) {
        switch (name) {
            case "src": return getDrawableSource(image);
            case "mode": return getScaleMode(image);
        }
        // Other names fall through to the base handler.
        return super.get(image, name);
    }

    /**
     * Keys are handled in map iteration order, except "placeholder", which goes first so the
     * source's image replaces it.
     */
    public void setProperties(final GravityImageView image, ParamMap params) {
        super.set(image, params);
        // The loop below has no case for "placeholder", so it is applied only here, before "src".
        if (params.hasKey("placeholder")) {
            setPlaceholder(image, params);
        }
        // With {"mode": "top", "src": "a.png"}, the gravity is stored first, and the bitmap from
        // a.png takes it when it arrives.
        Iterator<String> iterator = params.keys().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            switch (key) {
                case "src":
                    setSrc(image, params);
                    break;
                case "mode":
                    setMode(image, params);
                    break;
                case "tintColor":
                    setTintColor(image, params);
                    break;
            }
        }
    }

    @Override
    public Object get(View view, String key) {
        // The cast relies on every image view being a GravityImageView, as ImageModule creates
        // them.
        return getProperty((GravityImageView) view, key);
    }

    @Override
    public void set(View view, ParamMap params) {
        setProperties((GravityImageView) view, params);
    }
}
