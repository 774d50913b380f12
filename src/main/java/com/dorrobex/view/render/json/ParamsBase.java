/*
 * Holds a JSON object as an insertion-ordered map and converts it to and from org.json. The String
 * constructor parses with JSONObject, and fromJson turns nested objects into ParamMaps, arrays
 * into Lists and JSONObject.NULL into null; toString runs toJson the other way. The typed getters
 * read the same map and return null instead of throwing when a key is missing or its value has the
 * wrong kind. putValue and insertValue are the checked writers, while the Map constructor and
 * remove change the map with no checks.
 */
package com.dorrobex.view.render.json;

import com.dorrobex.view.ParamMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object held as a map: nested objects are ParamMaps, arrays are Lists, and the JSON text
 * of the whole is its toString().
 */
public class ParamsBase {

    /**
     * The entries, in insertion order.
     */
    protected static class Entries extends LinkedHashMap<String, Object> {

        private static final long serialVersionUID = 1L;

        /**
         * Same as containsKey, so a key mapped to null still counts as present.
         */
        public boolean has(String key) {
            return containsKey(key);
        }
    }

    protected final Entries map = new Entries();

    public ParamsBase() {
    }

    /**
     * Parse errors come back as JsonException carrying org.json's message and cause; entries are
     * stored in the order the JSONObject's key iterator yields them.
     */
    public ParamsBase(String json) throws JsonException {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
        } catch (JSONException e) {
            throw new JsonException(e.getMessage(), e);
        }
    }

    /**
     * putAll skips the null-key and NaN checks of putValue, and nested values stay as given until
     * toJson converts them in toString.
     */
    public ParamsBase(Map<String, Object> entries) {
        map.putAll(entries);
    }

    /**
     * Recursive; for example {"a":[1,{"b":null}]} becomes a mapped to a List holding 1 and a
     * ParamMap whose b is null.
     */
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            ParamMap result = new ParamMap();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.getMap().put(key, fromJson(object.get(key)));
            }
            return result;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> result = createSizedList(array.length());
            for (int i = 0; i < array.length(); i++) {
                result.add(fromJson(array.get(i)));
            }
            return result;
        }
        // Strings, numbers and booleans are returned as org.json produced them.
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * A ParamsBase is replaced by its map first, so it falls into the Map branch below.
     */
    private static Object toJson(Object value) throws JSONException {
        if (value instanceof ParamsBase) {
            value = ((ParamsBase) value).map;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Object entry : ((Map<?, ?>) value).entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                // Keys of any type are stringified, so an Integer key 1 is written as "1".
                object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // Null becomes JSONObject.NULL, because org.json's put with a null value removes the key
        // instead of writing null.
        return value == null ? JSONObject.NULL : value;
    }

    public static <T> List<T> createList() {
        return new ArrayList<T>();
    }

    /**
     * Sets only the capacity; the list starts empty.
     */
    public static List<Object> createSizedList(int size) {
        return new ArrayList<Object>(size);
    }

    public Object opt(String key) {
        return map.get(key);
    }

    public int length() {
        return map.size();
    }

    public Set<String> keys() {
        return map.keySet();
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    /**
     * Refuses a null key and numbers JSON cannot write (NaN and the infinities).
     */
    public void putValue(String key, Object value) throws JsonException {
        if (key == null) {
            throw new JsonException("Names must be non-null", null);
        }
        // Works through doubleValue, so Float NaN and the infinities of any Number type are
        // caught.
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new JsonException("Forbidden numeric value: " + value, null);
            }
        }
        map.put(key, value);
    }

    /**
     * Like putValue, but a null key or value leaves the map as it is.
     */
    public void insertValue(String key, Object value) throws JsonException {
        if (key != null && value != null) {
            putValue(key, value);
        }
    }

    /**
     * The value as text, or null when the key is absent or null.
     */
    public String optString(String key) {
        Object value = map.get(key);
        // String.valueOf gives a nested ParamMap as its JSON text and a List as the List's own
        // toString.
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A Boolean, or the text "true" or "false"; anything else is null.
     */
    public Boolean getBoolean(String key) {
        Object value = map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only exact lowercase text matches, so "TRUE" gives null.
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf((String) value);
        }
        return null;
    }

    /**
     * A number, or text holding one, truncated to an int; anything else is null.
     */
    public Integer getInteger(String key) {
        Number number = getNumber(key);
        // intValue truncates toward zero: "3.9" parses to 3.0 and gives 3, "-2.7" gives -2.
        return number == null ? null : Integer.valueOf(number.intValue());
    }

    public Float getFloat(String key) {
        Number number = getNumber(key);
        // Same lookup as getInteger, narrowed to float precision.
        return number == null ? null : Float.valueOf(number.floatValue());
    }

    /**
     * Shared by getInteger and getFloat; text is trimmed before parsing, so " 12 " gives 12.0, and
     * text that is not a number gives null.
     */
    private Number getNumber(String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /**
     * The JSON text of the entries.
     */
    @Override
    public String toString() {
        // Any JSONException raised while building the tree makes the text "{}" instead of
        // propagating.
        try {
            return toJson(this).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
