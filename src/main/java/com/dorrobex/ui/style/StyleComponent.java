package com.dorrobex.ui.style;

import com.dorrobex.view.AppContext2;
import com.dorrobex.view.ParamMap;
import com.dorrobex.web.core.Logger;
import com.dorrobex.module.ComponentBase;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.a.style.StyleManager;
import com.dorrobex.view.style.StyleSheet;

/**
 * Handles style elements by loading sheets into the scope's StyleManager; create returns that
 * shared manager.
 */
public class StyleComponent extends ComponentBase {

    private AppContext2 scope;

    public StyleComponent(AppContext2 scope) {
        this.scope = scope;
    }

    /**
     * A string is parsed as style source and a map is used as already parsed; a null content or a
     * failed parse adds nothing.
     */
    private void applyTextContent(ParamMap params) {
        final Object content = params.findValue("textContent");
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
        sheet.setBaseUrl(scope.getUrlResolver().getBaseUrl());
        // Sheets from inline text are registered under the element's scopeId, unlike linked
        // sheets, which use a null scope.
        scope.getStyleManager().addStyleSheet(scopeId, sheet);
    }

    private void applyHref(ParamMap params) {
        final String href = (String) params.lookup("href");
        if (LengthParser.isEmpty(href)) {
            return;
        }

        // The resolved absolute URL is used both to load the sheet and as its base for relative
        // URLs inside it.
        final String js = scope.getUrlResolver().resolve(href).toString();
        ParamMap style = StyleManager.loadFromScope(scope, js);
        if (style != null) {
            StyleSheet sheet = new StyleSheet(style);
            sheet.setBaseUrl(js);
            scope.getStyleManager().addStyleSheet(null, sheet);
        }
    }


    public StyleManager createStyle(String tag, ParamMap params) {
        Logger.logInfoTag("acw", "StyleOperator create size: " + params.entryCount());

        // href takes precedence, so textContent is ignored when both keys are present.
        if (params.containsKey("href")) {
            applyHref(params);
        } else if (params.containsKey("textContent")) {
            applyTextContent(params);
        }
        return scope.getStyleManager();
    }


    /**
     * Later property updates are only logged and do not change any sheet.
     */
    public void applyStyle(StyleManager instance, ParamMap config) {
        Logger.logInfoTag("acw", "StyleOperator set size: " + config.entryCount());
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
