package com.dorrobex.image;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.module.ObjectRegistry;
import com.dorrobex.view.ParamMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The page's script executor: one Rhino scope (interpreted, as Android cannot load generated
 * classes). It gives each registered object an EventDispatcher that hands the object's events to
 * the script's entry "__avm(id, type, detail)", and hands the host's keys, touches, results and
 * lifecycle codes to the same entry with a null id.
 */
public class PageBridge implements ObjectRegistry.HandlerResolver, KeyDownListener, KeyUpListener,
        TouchListener, ActivityResultListener, PermissionListener {

    /**
     * Shared by every bridge. Level -1 runs interpreted. With primitive wrapping off, Java strings
     * and numbers reach scripts as script primitives.
     */
    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setOptimizationLevel(-1);
            cx.getWrapFactory().setJavaPrimitiveWrap(false);
            return cx;
        }
    };

    private final ActivityCallback page;
    private Scriptable scope;

    public PageBridge(ActivityCallback page) {
        this.page = page;
        // A Context is bound to the entering thread. Every entry point pairs enterContext with
        // exit in finally.
        Context cx = FACTORY.enterContext();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /**
     * Makes the script's native side the global "__native".
     */
    public void bind(Object engine) {
        ScriptableObject.putProperty(scope, "__native", toJs(engine));
    }

    /**
     * Runs script in the page's scope; when safe, an error is reported through the page's logger
     * instead of thrown.
     */
    public Object evaluate(String script, boolean safe) {
        Context cx = FACTORY.enterContext();
        try {
            return toJava(cx.evaluateString(scope, script, "page", 1, null));
        } catch (RhinoException e) {
            if (!safe) {
                throw e;
            }
            // In safe mode both an error and an undefined result give null.
            page.getLogger().onError(e.getMessage(), e);
            return null;
        } finally {
            Context.exit();
        }
    }

    public Object evaluateSafe(String script) {
        return evaluate(script, true);
    }

    /**
     * Evaluates bindings {id: {property: expression}} with the fields of data as variables and
     * gives {id: {property: value}}; errors are thrown. line is the first line number for errors.
     */
    public Object evaluate(String js, Object data, int line) {
        Context cx = FACTORY.enterContext();
        try {
            // When data is not a Map, the expressions see no variables beyond the globals.
            Scriptable vars = cx.newObject(scope);
            if (data instanceof Map) {
                vars = (Scriptable) toJs(cx, data);
            }
            // Data fields shadow the globals but do not hide them.
            vars.setParentScope(scope);
            Map<String, Object> result = new HashMap<String, Object>();
            // The parentheses make the object literal an expression, not a block. Example: {a:
            // {text: 'user.name'}} with data {user: {name: 'x'}} gives {a: {text: 'x'}}.
            Scriptable bindings = (Scriptable) cx.evaluateString(scope, "(" + js + ")", "binding", line, null);
            for (Object id : bindings.getIds()) {
                Scriptable paths = (Scriptable) bindings.get(id.toString(), bindings);
                Map<String, Object> values = new HashMap<String, Object>();
                for (Object key : paths.getIds()) {
                    // Each property value is expression text, evaluated against the data
                    // variables.
                    String path = String.valueOf(paths.get(key.toString(), paths));
                    values.put(key.toString(), toJava(cx.evaluateString(vars, path, "binding", line, null)));
                }
                result.put(id.toString(), values);
            }
            return result;
        } finally {
            Context.exit();
        }
    }

    public void destroy() {
        scope = null;
    }

    @Override
    public EventDispatcher resolve(final String name) {
        // Each dispatcher carries its object's id to the script entry.
        return new EventDispatcher(name) {
            @Override
            protected void deliver(String type, Map<String, Object> detail) {
                emit(name, type, detail, null);
            }
        };
    }

    /**
     * Calls the script's entry; true when a handler returned true. Errors in handlers are
     * reported through the page's logger.
     */
    public boolean emit(String id, String type, Object detail, Object extra) {
        // Once destroyed, events are dropped and report not handled.
        if (scope == null) {
            return false;
        }
        Context cx = FACTORY.enterContext();
        try {
            // Looked up on every call, so the script may define or replace __avm at any time.
            // Without it, nothing is handled.
            Object entry = ScriptableObject.getProperty(scope, "__avm");
            if (entry instanceof Function) {
                Object[] args = { id, type, toJs(cx, detail), toJs(cx, extra) };
                // Uses script truthiness, so any truthy return value (1, "x") counts as handled.
                return Context.toBoolean(((Function) entry).call(cx, scope, scope, args));
            }
        } catch (RhinoException e) {
            // Only script errors are caught; other exceptions propagate.
            page.getLogger().onError(e.getMessage(), e);
        } finally {
            Context.exit();
        }
        return false;
    }

    public Object toJs(Object value) {
        Context cx = FACTORY.enterContext();
        try {
            return toJs(cx, value);
        } finally {
            Context.exit();
        }
    }

    /**
     * Maps (and ParamMaps) become script objects and lists arrays; other values are wrapped.
     */
    private Object toJs(Context cx, Object value) {
        if (value instanceof ParamMap) {
            // A ParamMap is flattened to a plain Map before conversion.
            value = ParamMap.toMap((ParamMap) value);
        }
        if (value instanceof Map) {
            Scriptable object = cx.newObject(scope);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys become strings, as script property names are.
                object.put(String.valueOf(e.getKey()), object, toJs(cx, e.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            Object[] items = new Object[list.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = toJs(cx, list.get(i));
            }
            return cx.newArray(scope, items);
        }
        if (value instanceof Number) {
            // Script numbers are doubles, so Integer 3 arrives as 3.0.
            return ((Number) value).doubleValue();
        }
        // Other objects are wrapped for the script.
        return Context.javaToJS(value, scope);
    }

    /**
     * Script objects become Maps, arrays Lists, whole numbers Integers and text Strings; functions
     * stay as they are and undefined is null.
     */
    public static Object toJava(Object value) {
        // Must come first: wrapped Java objects are Scriptable too, and come back as the original.
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        // Checked before Scriptable, which arrays also are.
        if (value instanceof NativeArray) {
            NativeArray array = (NativeArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.getLength(); i++) {
                list.add(toJava(array.get(i, array)));
            }
            return list;
        }
        // Functions are left out so they come back as themselves.
        if (value instanceof Scriptable && !(value instanceof Function)) {
            Scriptable object = (Scriptable) value;
            // A LinkedHashMap keeps the script's property order.
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Object id : object.getIds()) {
                // Integer ids are array-like indices and need the int overload of get.
                Object v = id instanceof Integer ? object.get((Integer) id, object) : object.get(id.toString(), object);
                map.put(id.toString(), toJava(v));
            }
            return map;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        // Whole doubles within int range become Integer: 3.0 gives 3, while 3.5, 3e10 and NaN stay
        // Double.
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && Math.abs((Double) value) < Integer.MAX_VALUE) {
            return ((Double) value).intValue();
        }
        return value == Undefined.instance ? null : value;
    }

    private static Map<String, Object> detail(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Pairs alternate a String key and its value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * The page's "lifecycle" handlers get the code and the extra.
     */
    public void onLifecycleEvent(int code, Object extra) {
        // The code itself is the detail, not wrapped in a map.
        emit(null, "lifecycle", code, extra);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return emit(null, "keydown", detail("keyCode", event.getKeyCode()), null);
    }

    /**
     * Only key-up events reach the page's "keyup" handlers.
     */
    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Short-circuits, so other actions never reach the script.
        return event.getAction() == KeyEvent.ACTION_UP && emit(null, "keyup", detail("keyCode", event.getKeyCode()), null);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Coordinates are converted with pxToDp, so the script works in dp.
        emit(null, "touch", detail("action", event.getActionMasked(), "x", page.pxToDp(event.getX()), "y", page.pxToDp(event.getY())), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Intent is passed as is and reaches the script wrapped.
        emit(null, "activityResult", detail("requestCode", requestCode, "resultCode", resultCode, "data", data), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The int[] is boxed into a List, as toJs only turns Lists into arrays.
        List<Integer> results = new ArrayList<Integer>();
        for (int result : grantResults) {
            results.add(result);
        }
        emit(null, "permissionResult", detail("requestCode", requestCode, "permissions", Arrays.asList(permissions), "grantResults", results), null);
    }
}
