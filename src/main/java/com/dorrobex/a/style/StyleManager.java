/*
 * Loads style maps from files or strings and resolves selectors against style sheets registered
 * per context. Two static LRU caches are shared by every instance: up to 15 selector maps keyed by
 * the hash code of a path or CSS text, and up to 300 inline maps keyed by the hash code of the
 * declaration string. An instance keeps sheets registered under a context name plus a list of
 * sheets without one, and the find methods turn a hit into a StyleRule.
 */
package com.dorrobex.a.style;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.style.css.CssDocument;
import com.dorrobex.engine.style.css.CssParser;
import com.dorrobex.engine.style.css.CssValue;
import android.util.LruCache;
import com.dorrobex.view.render.json.JsonException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 元素的样式管理器,对接css json属性到原生属性的转化
 */
public final class StyleManager {
    private Hashtable<String, StyleSheet> namedSheets = new Hashtable();
    private List<StyleSheet> anonymousSheets = new ArrayList();
    private static LruCache<Integer, ParamMap> selectorCache = new LruCache(15);
    private static LruCache<Integer, ParamMap> inlineCache = new LruCache(300);

    private static ParamMap getSelectorCacheEntry(int hash) {
        return selectorCache.get(Integer.valueOf(hash));
    }

    public static ParamMap loadFromScope(ActivityCallback scope, String path) {
        ParamMap mCache = getSelectorCached(path);
        if (mCache == null) {
            // Prefers a JSON file named path + ".json", so "main" reads "main.json"; when that is
            // blank the path itself is loaded and parsed as CSS.
            String content = scope.getImageLoader().loadCode(path + ".json");
            if (LengthParser.isBlank(content)) {
                mCache = parseCss(scope.getImageLoader().loadCode(path));
            } else {
                mCache = parseJson(content);
            }
            // Null results are not cached, so a missing or unparsable source is loaded again on
            // each call.
            if (mCache != null) {
                cacheSelectorStyle(path, mCache);
            }
        }
        return mCache;
    }

    public static ParamMap loadStyle(String content) {
        // Cached under the hash of the CSS text itself, in the same 15-entry cache as file paths.
        ParamMap mCache = getSelectorCached(content);
        if (mCache == null) {
            mCache = parseCss(content);
            if (mCache != null) {
                cacheSelectorStyle(content, mCache);
            }
        }
        return mCache;
    }

    private static void cacheInlineStyle(int hash, ParamMap style) {
        inlineCache.put(Integer.valueOf(hash), style);
    }

    private static void cacheSelectorStyle(String key, ParamMap style) {
        selectorCache.put(Integer.valueOf(key.hashCode()), style);
    }

    private static ParamMap getInlineCacheEntry(int hash) {
        return inlineCache.get(Integer.valueOf(hash));
    }

    public static ParamMap parseInline(String content) {
        if (content == null) {
            return null;
        }
        int hash = content.hashCode();
        ParamMap inlineStyle = getInlineCacheEntry(hash);
        if (inlineStyle != null) {
            return inlineStyle;
        }
        inlineStyle = new ParamMap();
        // Example: "color: red; width:10px" yields two entries; a piece without a colon, such as
        // the empty one after a trailing semicolon, is skipped.
        for (String declaration : content.split(";")) {
            if (declaration.contains(":")) {
                // Split at the first colon only, so a value holding one, for example a URL, stays
                // whole.
                String[] parts = declaration.split(":", 2);
                if (parts.length == 2) {
                    String name = CssValue.normalizeName(CssValue.parseToken(parts[0].trim()));
                    String value = CssValue.parseToken(parts[1].trim());
                    inlineStyle.put(name, value);
                }
            }
        }
        // An empty result is returned as null and never cached, so such input is parsed again each
        // time.
        if (inlineStyle.isEmpty()) {
            inlineStyle = null;
        }
        if (inlineStyle != null) {
            cacheInlineStyle(hash, inlineStyle);
        }
        return inlineStyle;
    }

    public static ParamMap getSelectorCached(String key) {
        return getSelectorCacheEntry(key.hashCode());
    }

    private static ParamMap parseJson(String content) {
        if (LengthParser.isBlank(content)) {
            return null;
        }
        ParamMap result = null;
        try {
            result = ParamMap.parse(content);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static ParamMap parseCss(String content) {
        if (LengthParser.isBlank(content)) {
            return null;
        }
        CssDocument sheet = new CssParser(content).parse();
        if (sheet == null) {
            return null;
        }
        return ParamMap.fromMap(sheet.getMap());
    }

    public void addStyleSheet(String context, StyleSheet styleSheet) {
        if (LengthParser.isBlank(context)) {
            // Blank contexts go to the anonymous list, which keeps duplicates in order; a named
            // context replaces any earlier sheet for that name.
            this.anonymousSheets.add(styleSheet);
        } else {
            this.namedSheets.put(context, styleSheet);
        }
    }

    public final StyleRule findClass(String context, String id) {
        return findStyle(context, "." + id);
    }

    public final StyleRule findId(String context, String id) {
        return findStyle(context, "#" + id);
    }

    public final StyleRule findElement(String context, String tag) {
        return findStyle(context, tag);
    }

    public final StyleRule findClasses(String context, String[] classes) {
        if (LengthParser.isEmptyArray(classes)) {
            return null;
        }
        // One class returns its rule directly, possibly null; several classes are merged in array
        // order into a new rule through putAll, which is returned even when no class matched.
        if (1 == classes.length) {
            return findClass(context, classes[0]);
        }
        StyleRule result = new StyleRule();
        for (String cls : classes) {
            StyleRule findStyle = findClass(context, cls);
            if (findStyle != null) {
                result.putAll(findStyle);
            }
        }
        return result;
    }

    public final StyleRule findStyle(String context, String name) {
        // With a null context the first anonymous sheet holding the exact key wins. Otherwise the
        // named sheet is used and the selector is qualified with the context, so ".btn" in context
        // "main" becomes ".btn[main]"; that rule is built even when the key is absent.
        if (context == null) {
            for (StyleSheet sheet : this.anonymousSheets) {
                if (sheet.getRules().hasKey(name)) {
                    return StyleRule.createForSelector(name, sheet);
                }
            }
            return null;
        }
        StyleSheet sheet = this.namedSheets.get(context);
        return sheet == null ? null : StyleRule.createForSelector(name + "[" + context + "]", sheet);
    }
}
