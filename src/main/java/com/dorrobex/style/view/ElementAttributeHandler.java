/*
 * Turns an element's attribute map into changes on its native view. Structural attributes (parent,
 * class, id, tagName, style, scope, data-*, enabled, disabled, tapmode, highlightOnTouch) are
 * handled here, and every other name is passed through a fixed chain of style handlers. Class, id
 * and tag names are resolved to rules from the shared StyleManager under the element's theme name,
 * and each rule's attributes are fed back through apply, so rules take the same path as inline
 * attributes. apply returns whatever no handler consumed, or null when nothing is left.
 */
package com.dorrobex.style.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.render.ThemeColors;
import com.dorrobex.engine.render.TypedViews;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.a.style.StyleManager;
import com.dorrobex.a.style.StyleRule;
import com.dorrobex.component.view.AttributesCallback;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.widget.drawable.NoFocusRippleDrawable;
import com.dorrobex.event.detail.TouchHighlight;
import com.dorrobex.ui.container.TouchListenerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * element attribute handler
 * ps: html attribute and inline style.
 */
public class ElementAttributeHandler extends StyleHandler {

    /**
     * Rule store read from the context in the constructor; the class, id and tag lookups all go
     * through it.
     */
    private StyleManager cssStore;
    /**
     * Filled once by initHandlers and run in list order by apply, each handler receiving only what
     * the previous one left.
     */
    private List<StyleHandler> handlers;

    public ElementAttributeHandler(ActivityCallback js) {
        super(js);
        this.cssStore = context.getState();
        initHandlers();
    }

    /**
     * apply class style with attribute 'class'
     */
    private ParamMap applyClassStyle(View element, String classesString) {

        ParamMap css = null;
        // split class
        if (!TextUtils.isEmpty(classesString)) {
            // The split class names are looked up together under the theme name that applyScope
            // stores on the element.
            String[] classes = LengthParser.splitValues(classesString);
            String themeName = ComponentUtils.getJsId(element);
            // get css expression
            StyleRule result = cssStore.findClasses(themeName, classes);
            if (result != null) {
                css = result.getNormalAttrs();
            }
            // apply style
            if (css != null) {
                // The rule's attributes re-enter apply, so this returns only what the handler
                // chain left of them, not the rule itself.
                css = apply(element, css);
            }
        }
        return css;
    }

    /**
     * get event view data
     */
    private TouchListenerManager getViewData(View element) {
        // The dispatcher's id keys the TouchListenerManager in the data store; ClickabilityChecker
        // uses the same lookup.
        EventDispatcher handler = context.getRegistry().getHandler(element);
        String instanceId = handler.getId();
        return context.getDataStore().find(instanceId, TouchListenerManager.class);
    }

    /**
     * Returns null when the attribute was fully handled here, or a map of leftovers that apply
     * merges and sends down the handler chain.
     */
    private Object applyProperty(View element, String name, ParamMap value) {
        switch (name) {
            case "tapmode": {
                applyTapmode(element, value);
                break;
            }
            case "highlightOnTouch": {
                applyHighlightOnTouch(element, value);
                break;
            }
            case "parent": {
                applyParent(element, value);
                break;
            }
            case "class": {
                // class, id, style and tagName return what remains after their rules were applied
                // recursively.
                return applyClassStyle(element, value.optString("class"));
            }
            case "id": {
                return applyId(element, value);
            }
            case "style": {
                return resolveStyle(element, value);
            }
            case "enabled": {
                applyEnabled(element, value);
                break;
            }
            case "disabled": {
                applyDisabled(element, value);
                break;
            }
            case "tagName": {
                return applyTagName(element, value);
            }
            default: {
                if (name.startsWith("data-")) {
                    applyDataAttribute(element, name, value);
                } else if (name.startsWith("scope")) {
                    applyScope(element, name, value);
                } else {
                    // Any other name is passed on as a one-entry map, e.g. "left" becomes {left:
                    // its raw value} for the style handlers.
                    return ParamMap.withEntry(name, value.getRaw(name));
                }
                break;
            }
        }
        return null;
    }

    private void setHighlight(View element, boolean enabled) {
        if (enabled) {
            Context activity = context.getContext();
            int color = ThemeColors.getThemeColor(activity, android.R.attr.colorControlHighlight);
            // The ripple takes the theme's colorControlHighlight; setClickable(true) lets the view
            // take the touches that put it in the pressed state.
            element.setForeground(new NoFocusRippleDrawable(color));
            element.setClickable(true);
        } else {
            ClickabilityChecker clickability =
                    new ClickabilityChecker(context.getRegistry(), context.getDataStore());
            // The foreground is cleared before the check, so shouldDisableClick sees no ripple and
            // only a registered gesture touch listener keeps the view clickable.
            element.setForeground(null);
            if (clickability.shouldDisableClick(element)) {
                element.setClickable(false);
            }
        }
    }

    private void initHandlers() {
        handlers = new ArrayList<>();
        // Order matters: a name consumed by an earlier handler never reaches a later one.
        handlers.add(new FlexStyleHandler(context));
        handlers.add(new LayoutBoxStyleHandler(context));
        handlers.add(new PositionStyleHandler(context));
        handlers.add(new BackgroundStyleHandler(context));
        handlers.add(new BorderStyleHandler(context));
        handlers.add(new TransformStyleHandler(context));
        handlers.add(new OpacityStyleHandler(context));
    }

    private void applyParent(View element, ParamMap value) {
        // The element is removed from its current parent first, so a null parent id just detaches
        // it and a non-null one moves it.
        detachFromParent(element);
        String parent = value.optString("parent");
        if (parent != null) {
            //首先添加到父容器中
            addToParent(element, parent);
            // Attributes under "elements" are applied only after the view is attached, and the
            // view itself is told of them when it implements AttributesCallback.
            ParamMap elements = value.getObject("elements");
            ComponentUtils.applyAttributes(element, elements);
            //然后更新Attribute数据
            if (element instanceof AttributesCallback) {
                AttributesCallback callback = (AttributesCallback) element;
                callback.onAttributes(elements);
            }
        }
    }

    private void addToParent(View element, String parentId) {
        ViewGroup group = context.getRegistry().getObject(parentId, ViewGroup.class);
        // An id with no registered ViewGroup throws instead of being skipped.
        if (group == null) {
            //这里不应该出现的
            throw new RuntimeException(
                    "Can not find view parent with id " + parentId + " for view " + element);
        } else {
            group.addView(element);
        }
    }

    private void applyDataAttribute(View element, String name, ParamMap paramMap) {
        // e.g. "data-index" is stored as attribute "index", while the raw value is still read
        // under the full name.
        String attributeName = name.substring("data-".length());
        ComponentUtils.putAttribute(element, attributeName, paramMap.getRaw(name));
    }

    private void setTapListener(View element, boolean enabled) {
        // Runs only below API 23, where a TouchHighlight listener takes the place of the ripple;
        // removeAll drops every TouchHighlight, including ones added by repeated enables.
        if (enabled) {
            getViewData(element).add(new TouchHighlight(context));
        } else {
            getViewData(element).removeAll(TouchHighlight.class);
        }
    }

    private ParamMap resolveStyle(View element, ParamMap paramMap) {
        ParamMap result = null;
        // The inline style may arrive already parsed as a ParamMap or as text; text that does not
        // parse, and any other type, give null.
        Object inlineStyle = paramMap.getRaw("style");
        if (inlineStyle == null) {
            result = null;
        } else if (inlineStyle instanceof ParamMap) {
            result = apply(element, (ParamMap) inlineStyle);
        } else if (inlineStyle instanceof String) {
            ParamMap parsedStyle = StyleManager.parseInline(inlineStyle.toString());
            if (parsedStyle != null) {
                result = apply(element, parsedStyle);
            }
        }
        return result;
    }

    private void detachFromParent(View element) {
        ViewParent parent = element.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(element);
        }
    }

    private void applyScope(View element, String name, ParamMap styleParams) {
        // The attribute name itself becomes the theme name that class, id and tag lookups read
        // back with getJsId.
        ComponentUtils.setJsId(element, name);
    }

    private ParamMap applyId(View element, ParamMap paramMap) {
        ParamMap result = null;
        // Looks up the rule for this id under the element's theme name, re-applies its attributes
        // and returns the leftovers.
        String id = paramMap.optString("id");
        String themeName = ComponentUtils.getJsId(element);
        StyleRule cssResult = cssStore.findId(themeName, id);
        if (cssResult != null) {
            result = cssResult.getNormalAttrs();
        }
        if (result != null) {
            result = apply(element, result);
        }
        return result;
    }

    private ParamMap applyTagName(View element, ParamMap paramMap) {
        ParamMap result = null;
        String tagName = paramMap.optString("tagName");
        String themeName = ComponentUtils.getJsId(element);
        // Tag rules come from findElement; the rest matches applyId.
        StyleRule cssResult = cssStore.findElement(themeName, tagName);
        if (cssResult != null) {
            result = cssResult.getNormalAttrs();
        }
        if (result != null) {
            result = apply(element, result);
        }
        return result;
    }

    private void applyEnabled(View element, ParamMap paramMap) {
        Boolean enabled = paramMap.getBoolean("enabled");
        if (enabled != null) {
            TypedViews.apply(element, new TypedViews.Action<View>(View.class) {

                @Override
                public void run(View get) {
                    get.setEnabled(enabled);
                }
            });
        }
    }

    private void applyDisabled(View element, ParamMap paramMap) {
        // disabled is the inverse of enabled: true calls setEnabled(false).
        Boolean disabled = paramMap.getBoolean("disabled");
        if (disabled != null) {
            TypedViews.apply(element, new TypedViews.Action<View>(View.class) {

                @Override
                public void run(View get) {
                    get.setEnabled(!disabled);
                }
            });
        }
    }

    private void applyTapmode(View element, ParamMap paramMap) {
        // The tapmode value is applied as class names, but the leftovers are dropped, so its
        // unhandled names never reach the handler chain.
        applyClassStyle(element, paramMap.optString("tapmode"));
    }

    private void applyHighlightOnTouch(View element, ParamMap paramMap) {
        Boolean highlightOnTouch = paramMap.getBoolean("highlightOnTouch");
        // A value that is not a boolean is ignored, as enabled and disabled ignore one.
        if (highlightOnTouch == null) {
            return;
        }
        // View.setForeground exists from API 23 on, so older versions fall back to the touch
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHighlight(element, highlightOnTouch);
        } else {
            setTapListener(element, highlightOnTouch);
        }
    }

    @Override
    public final ParamMap apply(View element, ParamMap paramMap) {
        // Empty input returns null, meaning nothing is left over.
        if (paramMap.isEmpty()) {
            return null;
        }
        //class是父的属性， 自定义的parnet, 需要最优先执行
        Set<String> names = paramMap.keys();
        // When parent is present only the move runs; every other key in the map is ignored and
        // nothing is returned.
        if (names.contains("parent")) {
            applyProperty(element, "parent", paramMap);
            return null;
        }
        ParamMap resultMap = paramMap.copy();
        // Each name's leftovers are merged into one map, e.g. {class, left} yields the class
        // rule's leftovers plus {left}.
        for (String name : names) {
            Object object = applyProperty(element, name, paramMap);
            if (object == null) {
                continue;
            }
            if (object instanceof ParamMap) {
                resultMap.merge((ParamMap) object);
            } else {
                resultMap.put(name, object);
            }
        }
        if (resultMap.isEmpty()) {
            return null;
        }
        // Leftovers flow down the handler chain; as soon as one handler leaves nothing, apply
        // stops and returns null.
        for (StyleHandler handler : handlers) {
            if (resultMap != null && !resultMap.isEmpty()) {
                resultMap = handler.apply(element, resultMap);
            }
            if (resultMap == null || resultMap.isEmpty()) {
                return null;
            }
        }
        return resultMap;
    }
}
