/*
 * Maps flexbox-style properties onto the layout engine. Container keys (flexDirection, alignItems,
 * alignContent, justifyContent, flexWrap, flexFlow) are applied only when the view is a
 * LayoutContainer. Item keys such as flex, flexGrow, flexShrink, flexBasis, order and alignSelf go
 * to the layout params returned by getViewState. filterFlexProperties tries each key through
 * applyFlexProperty and keeps every key that method returns false for. Keyword values become
 * integer codes through small parse methods, each with its own fallback for unknown text.
 */
package com.dorrobex.style.view;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.ui.layout.LayoutContainer;

import java.util.Set;

public class FlexStyleHandler extends StyleHandler {

    public FlexStyleHandler(ActivityCallback context) {
        super(context);
    }

    @Override
    public ParamMap apply(View target, ParamMap propertyValues) {
        return filterFlexProperties(target, propertyValues);
    }

    /**
     * static, relative and any unrecognised value all give 0; only absolute (1) and fixed (2)
     * differ.
     */
    public static int parsePosition(String value) {
        switch (value) {
            case "relative":
                return 0;
            case "absolute":
                return 1;
            case "fixed":
                return 2;
            case "static":
            default:
                return 0;
        }
    }

    /**
     * Returns true when the key is consumed, even if its value then fails to parse. A flexGrow
     * that does not parse is therefore dropped rather than passed on. Views that are not a
     * LayoutContainer get only the item keys, through the fallback.
     */
    private boolean applyFlexProperty(View view, String name, Object value) {
        if (view instanceof LayoutContainer) {
            LayoutContainer layout = (LayoutContainer) view;
            switch (name) {
                case "flexDirection": {
                    layout.setDirection(parseFlexDirection(value.toString()));
                } break;
                case "alignItems": {
                    layout.setAlignMode(parseAlignItems(value.toString()));
                } break;
                case "alignContent": {
                    layout.setAlignContent(parseAlignContent(value.toString()));
                } break;
                case "justifyContent": {
                    layout.setJustifyContent(parseJustifyContent(value.toString()));
                } break;
                case "flexWrap": {
                    layout.setWrapMode(parseFlexWrap(value.toString()));
                } break;
                case "flexFlow": {
                    // flexFlow is split on whitespace and re-enters this method with each part.
                    // For example, column wrap sets direction 2 and wrap mode 1, while a lone
                    // value sets only the direction.
                    String[] values = LengthParser.splitValues(value.toString());
                    if (values != null && values.length != 0) {
                        applyFlexProperty(view, "flexDirection", values[0]);
                        if (values.length > 1) {
                            applyFlexProperty(view, "flexWrap", values[1]);
                        }
                    }
                } break;
                case "wrapBefore": {
                    LengthParser.parseLength(value.toString());
                } break;
                case "alignSelf" : {
                    // alignSelf is stored on the view's own layout params, so it applies whether
                    // or not the view is itself a container.
                    getViewState(view).setAlignSelf(parseAlignSelf(value.toString()));
                } break;
                case "flex": {
                    applyFlexShorthand(view, value.toString());
                } break;
                case "flexBasis": {
                    FontSize fs = LengthParser.parseLength(value.toString());
                    if (fs != null) {
                        setFlexBasis(view, fs.floatValue());
                    }
                } break;
                case "order": {
                    FontSize fs = LengthParser.parseLength(value.toString());
                    if (fs != null) {
                        getViewState(view).setOrder(fs.intValue());
                    }
                } break;
                case "flexShrink": {
                    FontSize fs = LengthParser.parseLength(value.toString());
                    if (fs != null) {
                        setFlexShrink(view, fs.floatValue());
                    }
                } break;
                case "flexGrow": {
                    FontSize fs = LengthParser.parseLength(value.toString());
                    if (fs != null) {
                        setFlexGrow(view, fs.floatValue());
                    }
                } break;
                default:
                    return false;
            }
        } else {
            return applyFlexPropertyFallback(view, name, value);
        }

        return true;
    }

    /**
     * Covers the same item-property cases as applyFlexProperty for views that are not containers.
     * Container keys reach default and return false, so they stay in the result map.
     */
    private boolean applyFlexPropertyFallback(View view, String name, Object value) {
        switch (name) {
            case "wrapBefore": {
                LengthParser.parseLength(value.toString());
            } break;
            case "alignSelf" : {
                getViewState(view).setAlignSelf(parseAlignSelf(value.toString()));
            } break;
            case "flex": {
                applyFlexShorthand(view, value.toString());
            } break;
            case "flexBasis": {
                FontSize fs = LengthParser.parseLength(value.toString());
                if (fs != null) {
                    setFlexBasis(view, fs.floatValue());
                }
            } break;
            case "order": {
                FontSize fs = LengthParser.parseLength(value.toString());
                if (fs != null) {
                    getViewState(view).setOrder(fs.intValue());
                }
            } break;
            case "flexShrink": {
                FontSize fs = LengthParser.parseLength(value.toString());
                if (fs != null) {
                    setFlexShrink(view, fs.floatValue());
                }
            } break;
            case "flexGrow": {
                FontSize fs = LengthParser.parseLength(value.toString());
                if (fs != null) {
                    setFlexGrow(view, fs.floatValue());
                }
            } break;
            default:
                return false;
        }
        return true;
    }

    private ParamMap filterFlexProperties(View target, ParamMap values) {
        // retains starts from values.copy() and gains only the keys that applyFlexProperty
        // refuses.
        ParamMap retains = values.copy();
        Set<String> keys = values.keys();
        for (String ownKey : keys) {
            Object value = values.getRaw(ownKey);
            if (!applyFlexProperty(target, ownKey, value)) {
                retains.put(ownKey, value);
            }
        }
        return retains;
    }

    /**
     * 设置view的flex
     * @param target view
     * @param values 值，以空格分割
     */
    private static void applyFlexShorthand(View target, String values) {
        FontSize fontSize = LengthParser.parseLengths(values);
        // parts must hold at least one entry when the parse result is non-null.
        if (fontSize == null) {
            return;
        }
        FontSize[] parts = fontSize.toArray();
        // Missing parts get defaults. 2 gives grow 2, shrink 1, basis 0. 2 3 gives grow 2, shrink
        // 3, basis 0. A third part sets the basis, which setFlexBasis then changes to 0 if it is
        // above 1.
        float grow = parts[0].floatValue();
        float shrink = parts.length >= 2 ? parts[1].floatValue() : 1;
        float basis = parts.length > 2 ? parts[2].floatValue() : 0;
        setFlexGrow(target, grow);
        setFlexShrink(target, shrink);
        setFlexBasis(target, basis);
    }

    private static void setFlexGrow(View target, float value) {
        getViewState(target).setGrow(value);
    }

    private static void setFlexShrink(View target, float value) {
        getViewState(target).setShrink(value);
    }


    /**
     * 大于 1 的值按 0 处理
     */
    private static void setFlexBasis(View target, float value) {
        // For example, 0.5 is kept and 100 becomes 0. The comparison uses the number as parsed,
        // with no unit conversion.
        if (value > 1) {
            value = 0;
        }
        getViewState(target).setBasis(value);
    }

    /**
     * Unknown alignItems text falls back to 4, the same code as stretch.
     */
    private static int parseAlignItems(String value) {
        switch (value) {
            case "stretch":
                return 4;
            case "center":
                return 2;
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "baseline":
                return 3;
            default:
                return 4;
        }
    }

    /**
     * auto and any unknown text give -1, apart from the codes 0 to 4 used by the five named
     * values.
     */
    private static int parseAlignSelf(String value) {
        switch (value) {
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "center":
                return 2;
            case "stretch":
                return 4;
            case "baseline":
                return 3;
            case "auto":
            default:
                return -1;
        }
    }

    /**
     * Unknown alignContent text falls back to 5, the stretch code. Here 3 is space-between and 4
     * is space-around.
     */
    private static int parseAlignContent(String value) {
        switch (value) {
            case "stretch":
                return 5;
            case "center":
                return 2;
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "space-around":
                return 4;
            case "space-between":
                return 3;
            default:
                return 5;
        }
    }

    /**
     * Unknown text gives 0, the flex-start code. The five keywords shared with alignContent use
     * the same codes there.
     */
    private static int parseJustifyContent (String value) {
        switch (value) {
            case "center":
                return 2;
            case "flex-start":
                return 0;
            case "flex-end":
                return 1;
            case "space-around":
                return 4;
            case "space-between":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Reversed directions get the odd codes: row 0, row-reverse 1, column 2, column-reverse 3.
     * Unknown text gives row.
     */
    private static int parseFlexDirection(String value) {
        switch (value) {
            case "row":
                return 0;
            case "column":
                return 2;
            case "row-reverse":
                return 1;
            case "column-reverse":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Unknown flexWrap text gives 0, the nowrap code.
     */
    private static int parseFlexWrap(String value) {
        switch (value) {
            case "nowrap":
                return 0;
            case "wrap":
                return 1;
            case "wrap-reverse":
                return 2;
            default:
                return 0;
        }
    }
}
