/*
 * Applies CSS-like background properties to an Android view. It sends each recognised key to a
 * parser and writes the result into the view's GravityDrawable, which ViewBackground creates on
 * first use. apply passes the map to applyBackground, which walks the keys. background,
 * backgroundColor, backgroundImage, backgroundSize, backgroundPosition and backgroundRepeat are
 * applied here, and every other key is put into the returned map for later handlers. Images load
 * asynchronously through the context's image loader, so that drawable is set in a callback after
 * apply has returned. Colors, tile modes, sizes and offsets are set at once.
 */
package com.dorrobex.style.view;

import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.view.image.DrawableCallback;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.a.style.ColorParser;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.a.style.ParseException;
import com.dorrobex.view.style.background.ViewBackground;
import com.dorrobex.widget.drawable.GravityDrawable;

import java.util.Set;

/**
 * 处理 background， backgroundColor， backgroundImage，backgroundSize，backgroundPosition，backgroundRepeat
 */
public class BackgroundStyleHandler extends StyleHandler {
    public BackgroundStyleHandler(ActivityCallback context) {
        super(context);
    }

    @Override
    public ParamMap apply(View target, ParamMap propertyValues) {
        return applyBackground(target, propertyValues);
    }

    /**
     * 设置背景图片
     * @param view 目标view
     * @param imagePath 路径
     */
    private void applyBackgroundImage(final View view, String imagePath) {
        // Both dimensions are set to the fixed value -11 before loading; the view's own measured
        // size is not consulted here.
        ImageLoader.LoadOptions options = ImageLoader.options(imagePath);
        options.width = -11;
        options.height = -11;
        // onLoaded runs later, after applyBackground has returned. It fetches the helper again
        // with the create flag, so the image still lands on a view that had no background drawable
        // yet.
        getContext().getImageLoader().load(options, new DrawableCallback() {
            @Override
            public void onLoaded(Drawable result) {
                getBackgroundHelper(view).setDrawable(result);
            }
        }, ImageLoader.ScaleType.PHYSICAL);
    }

    /**
     * 获取view对应的辅助类
     * @param view 目标view
     * @return 辅助类，如果不存在会创建
     */
    private static GravityDrawable getBackgroundHelper(View view) {
        // The true flag asks ViewBackground for the create-if-missing behaviour in the Javadoc
        // above. Every caller chains setters directly on the result.
        return ViewBackground.getBackgroundDrawable(view, true);
    }

    /**
     * 应用背景色颜色
     *
     * @param view  目标控件
     * @param value 背景色字符串
     */
    private void applyBackgroundColor(View view, String value) {
        // A ParseException is only logged. The fill color then stays as it was, and the caller
        // goes on with the remaining keys.
        try {
            int color = ColorParser.parseColor(value);
            getBackgroundHelper(view).setFillColor(color);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用 background 属性
     *
     * @param view 目标 view
     * @param params 属性
     * @return 被filter后的属性
     */
    private ParamMap applyBackground(View view, ParamMap params) {
        // retains starts from params.copy() and gains each key that none of the cases handles.
        // Handled keys are never put into it.
        ParamMap retains = params.copy();
        Set<String> keys = params.keys();
        for (String key : keys) {
            // Keys are visited in the map's iteration order, and each case re-reads its own value
            // from params. If both the shorthand and a longhand such as backgroundColor are
            // present, whichever is visited later sets the shared drawable last.
            switch (key) {
                case "background":
                    applyBackgroundShorthand(view, params);
                    break;
                case  "backgroundPosition":
                    applyBackgroundPositionProperty(view, params);
                    break;
                case "backgroundColor":
                    applyBackgroundColorProperty(view, params);
                    break;
                case "backgroundImage":
                    applyBackgroundImageProperty(view, params);
                    break;
                case "backgroundSize":
                    applyBackgroundSizeProperty(view, params);
                    break;
                case "backgroundRepeat":
                    applyBackgroundRepeatProperty(view, params);
                    break;
                default:
                    retains.put(key, params.getRaw(key));
                    break;
            }
        }
        return retains;
    }

    /**
     * 应用 background 的 repeat 值
     * @param view 目标控件
     * @param value 值
     */
    private void applyBackgroundRepeat(View view, String value) {
        // A null mode means that axis is not tiled. For example, repeat-x gives (REPEAT, null) and
        // repeat gives (REPEAT, REPEAT).
        Shader.TileMode mxMode = null;
        Shader.TileMode myMode = null;
        switch (value) {
            case "repeat":
                mxMode = Shader.TileMode.REPEAT;
                myMode = Shader.TileMode.REPEAT;
                break;
            case "repeat-x":
                mxMode = Shader.TileMode.REPEAT;
                break;
            case "repeat-y":
                myMode = Shader.TileMode.REPEAT;
                break;
            // "no-repeat" clears an earlier tile mode; unknown values return before setTileMode and
            // keep it.
            case "no-repeat":
                break;
            default:
                return;
        }
        getBackgroundHelper(view).setTileMode(mxMode, myMode);
    }

    /**
     * 应用 backgroundRepeat 属性
     * @param view 目标控件
     * @param params 属性
     */
    private void applyBackgroundRepeatProperty(View view, ParamMap params) {
        String value = params.optString("backgroundRepeat");
        if (value != null) {
            applyBackgroundRepeat(view, value);
        }
    }

    /**
     * 应用背景定位的属性值
     * @param view 目标控件
     * @param params 属性
     */
    private void applyBackgroundPositionProperty(View view, ParamMap params) {
        String value = params.optString("backgroundPosition");
        FontSize parsed = LengthParser.parseLengths(value);
        // A value that does not parse is ignored.
        if (parsed != null) {
            FontSize[] values = parsed.toArray();
            // A single value such as 10px passes null as y, so only the x offset is given a value.
            applyBackgroundPosition(view, values[0], values.length > 1 ? values[1] : null);
        }
    }

    private void applyBackgroundPosition(View view, FontSize xVal, FontSize yVal) {
        getBackgroundHelper(view).setOffset(xVal, yVal);
    }

    /**
     * 应用背景图片大小的属性值
     * @param view 目标控件
     * @param params 属性
     */
    private void applyBackgroundSizeProperty(View view, ParamMap params) {
        // The helper is fetched before parsing, so the background drawable is created even when
        // the value does not parse.
        GravityDrawable helper = getBackgroundHelper(view);
        String value = params.optString("backgroundSize");
        FontSize parsed = LengthParser.parseLengths(value);
        // A value that does not parse is ignored.
        if (parsed != null) {
            FontSize[] values = parsed.toArray();
            // One value sets only the width and passes null for the height. Two or more values use
            // the first two and ignore the rest.
            if (1 == values.length) {
                helper.setSize(values[0], null);
            } else {
                helper.setSize(values[0], values[1]);
            }
        }
    }

    /**
     * 应用背景图片的属性值
     * @param view 目标控件
     * @param params 属性
     */
    private void applyBackgroundImageProperty(View view, ParamMap params) {
        String value = params.optString("backgroundImage");
        // A null result from parseImage means no image, and nothing is loaded.
        value = ViewBackground.parseImage(value);
        if (value != null) {
            // The image path is passed through the config's resolvePath together with the map's
            // source before loading. Unlike the shorthand path, the source is not checked for null
            // first.
            applyBackgroundImage(view, getContext().getConfig().resolvePath(params.getSource(), value));
        }
    }

    /**
     * 应用背景色属性
     * @param view 目标控件
     * @param params 属性
     */
    private void applyBackgroundColorProperty(View view, ParamMap params) {
        String value = params.optString("backgroundColor");
        // Unlike backgroundRepeat, the value is not checked for null before it reaches the color
        // parser.
        applyBackgroundColor(view, value);
    }

    /**
     * 处理 backgroud 属性
     * @param view 目标控件
     * @param params 属性
     */
    private void applyBackgroundShorthand(View view, ParamMap params) {
        String value = params.optString("background");
        // The shorthand is split once, and each ViewBackground getter picks its own part from the
        // same array. When a getter returns null, that aspect of the background is left unchanged.
        if (!LengthParser.isBlank(value)) {
            String[] values = LengthParser.splitValues(value);
            String color = ViewBackground.getColor(values);
            if (color != null) {
                applyBackgroundColor(view, color);
            }

            String image = ViewBackground.getImage(values);
            String source = params.getSource();
            // An image from the shorthand is loaded only when the map has a source and resolvePath
            // returns a non-null path.
            if (source != null && image != null) {
                image = getContext().getConfig().resolvePath(source, image);
                if (image != null) {
                    applyBackgroundImage(view, image);
                }
            }

            String repeat = ViewBackground.getRepeat(values);
            if (repeat != null) {
                applyBackgroundRepeat(view, repeat);
            }

            FontSize[] position = ViewBackground.getPosition(values);
            if (position != null) {
                // Indices 0 and 1 are read directly, so a non-null result from getPosition has to
                // hold two entries.
                applyBackgroundPosition(view, position[0], position[1]);
            }
        }
    }
}
