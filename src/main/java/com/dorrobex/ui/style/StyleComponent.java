/*
 * Turns a style element's params into a stylesheet held by the scope's shared style state. create
 * reads either an href, which is resolved against the config and loaded through the scope, or
 * inline textContent; href wins when both keys are present. Both paths wrap the parsed map in a
 * StyleSheet with a base URL and add it to scope.getState(), which create then returns as the
 * instance. set only logs the map size and changes nothing.
 */
package com.dorrobex.ui.style;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.web.core.Logger;
import com.dorrobex.module.ComponentBase;
import android.text.TextUtils;
import com.dorrobex.a.style.StyleManager;
import com.dorrobex.a.style.StyleSheet;
public class StyleComponent extends ComponentBase {

    private ActivityCallback scope;

    public StyleComponent(ActivityCallback scope) {
        this.scope = scope;
    }

    private void applyTextContent(ParamMap params) {
        final Object content = params.getRaw("textContent");
        ParamMap style = null;
        if (content == null) {
            return;
        } else if (content instanceof String) {
            style = StyleManager.loadStyle(content.toString());
        } else {
            style = (ParamMap) content;
        }

        if (style == null) {
            return;
        }


        final String scopeId = params.optString("scopeId");
        StyleSheet sheet = new StyleSheet(style);
        // Inline sheets take the config base URL and are registered under the element's scopeId,
        // whereas href sheets use their own resolved URL and a null scope id.
        sheet.setBaseUrl(scope.getConfig().getBaseUrl());
        scope.getState().addStyleSheet(scopeId, sheet);
    }

    private void applyHref(ParamMap params) {
        final String href = (String) params.getRaw("href");
        if (TextUtils.isEmpty(href)) {
            return;
        }

        final String url = scope.getConfig().resolve(href).toString();
        // The href is resolved to an absolute URL before loading, so the same string serves as the
        // load address and the sheet's base URL.
        ParamMap style = StyleManager.loadFromScope(scope, url);
        if (style != null) {
            StyleSheet sheet = new StyleSheet(style);
            sheet.setBaseUrl(url);
            scope.getState().addStyleSheet(null, sheet);
        }
    }


    public StyleManager createStyle(String tag, ParamMap params) {
        Logger.logInfoTag("acw", "StyleOperator create size: " + params.length());

        if (params.hasKey("href")) {
            applyHref(params);
        } else if (params.hasKey("textContent")) {
            applyTextContent(params);
        }
        return scope.getState();
    }


    public void applyStyle(StyleManager instance, ParamMap config) {
        Logger.logInfoTag("acw", "StyleOperator set size: " + config.length());
    }


    @Override
    public String getType() {
        return "style";
    }

    @Override
    public Object create(String s, ParamMap config) {
        return createStyle(s, config);
    }

    @Override
    public void set(Object instance, ParamMap map) {
        applyStyle((StyleManager) instance, map);
    }
}
