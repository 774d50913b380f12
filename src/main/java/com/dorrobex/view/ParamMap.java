/*
 * Holds keyed parameters inherited from ParamsBase, plus a separate source string, and converts
 * them between the nested ParamMap form and plain Java maps and lists. unwrap and toPlainMap walk
 * a ParamMap recursively into HashMaps and ArrayLists, while fromMap, wrapValue and wrapList walk
 * the other way, so a round trip keeps the nesting but changes the container types. getList,
 * getPath and getObject return null when a key is missing, while getList and getFont throw
 * IllegalStateException for values of the wrong type.
 */
package com.dorrobex.view;

import com.dorrobex.view.render.json.ParamsBase;
import com.dorrobex.view.render.json.JsonException;
import com.dorrobex.view.style.font.Font;
import com.dorrobex.deepengine.apiadapt.APIParams;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParamMap extends ParamsBase implements APIParams{
	private String source;

	public ParamMap() {
	}
	
	public ParamMap(ParamMap paramMap) {
		this(paramMap.getMap());
	}

	
	public ParamMap(String source) throws JsonException {
		super(source);
	}
	
	public ParamMap(Map<String, Object> entries) {
		super(entries);
	}
	
	/**
	 * Builds a new list with each element reboxed as clazz, truncating where needed: [1.7, 2]
	 * requested as Integer gives [1, 2]. A non-Number element throws, and a Number class other
	 * than the six handled here adds nothing, leaving the result shorter than the input.
	 */
	private <T> List<T> convertNumbers(List<?> values, Class<T> clazz) {
		List<T> result = createList();
		for (Object value : values) {
			if (value instanceof Number) {
				Number number = (Number)value;
				if (clazz == Integer.class) {
					result.add((T)Integer.valueOf(number.intValue()));
				} else if (clazz == Float.class) {
					result.add((T)Float.valueOf(number.floatValue()));
				} else if (clazz == Double.class) {
					result.add((T)Double.valueOf(number.doubleValue()));
				} else if (clazz == Long.class) {
					result.add((T)Long.valueOf(number.longValue()));
				} else if (clazz == Short.class) {
					result.add((T)Short.valueOf(number.shortValue()));
				} else if (clazz == Byte.class) {
					result.add((T)Byte.valueOf(number.byteValue()));
				}
			} else {
				throw new IllegalStateException("List entry is not of type Number.");
			}
		}
		return result;
	} 
	
	/**
	 * A null collection and null elements count as matching, so a list holding only nulls passes
	 * for any class.
	 */
	private boolean allInstanceOf(Collection<?> values, Class<?> clazz) {
		if(values!= null) {
			for (Object object : values) {
				if (object != null && !clazz.isInstance(object)) {
					return false;
				}
			}
		} 
		return true;
	}
	
	
	

	/**
	 * Returns null when the key is absent, and returns the stored list itself when clazz is null
	 * or every element already fits. Only numeric targets get a converted copy: a stored [1, 2] of
	 * Integers read as Long fails the instance check and comes back as a new list [1L, 2L].
	 */
	public <T> List<T> getList(String key, Class<T> clazz) {
		List<T> result = null;
		Object raw = this.getRaw(key);
		if (raw != null) {
			if (List.class.isInstance(raw)) {
				List<?> values = (List<?>)raw;
				if (clazz == null) {
					result = (List<T>)values;
				} else if (allInstanceOf(values, clazz)) {
					result = (List<T>)values;
				} else if (Number.class.isAssignableFrom(clazz)) {
					result = convertNumbers(values, clazz);
				} else {
					throw typeMismatch(clazz);
				}
			} else {
				throw new IllegalStateException(MessageFormat.format("Attribute ''{0}'' is not an instance of {1} but of {2}", key, List.class.getName(), raw.getClass().getName()));
			}
		}
		return result;
	}
	
	
	private IllegalStateException typeMismatch(Class<?> clazz) {
		return new IllegalStateException(MessageFormat.format("Collection element is not an instance of {0}", clazz.getSimpleName()));
	}
	
	

	
	
	
	/**
	 * The copy carries only the source string; no entries are copied.
	 */
	public ParamMap copy() {
		ParamMap newParamMap = new ParamMap();
		newParamMap.setSource(this.getSource());
		return newParamMap;
	}
	
	public static Object unwrap(Object value) {
		if (value instanceof ParamMap) {
			value = toPlainMap((ParamMap)value);
		} else if (value instanceof List) {
			value = unwrapList((List<Object>)value);
		}
		return value;
	}
	
	
	
	 public static List<Object> unwrapList(List<Object> value) {
		    List<Object> result = new ArrayList<Object>(value.size());
		    for (Object object : value) {
		      result.add(unwrap(object));
		    }
		    return result;
		  }
	
	public static Map toMapCopy(ParamMap params) {
		Map result = new HashMap();
		for (Map.Entry<String, Object> entry : params.getMap().entrySet()) {
			result.put(entry.getKey(), unwrap(entry.getValue()));
		}
		return result;
	}
	
	public Map<String, Object> getMap() {
		return this.map;
	}
	
	public static Map toMap(ParamMap params) {
		// unwrap turns any ParamMap into a Map, so the empty-map branch is reached only when
		// params is null.
		Object map = unwrap(params);
		if (map instanceof Map) {
			return (Map)map;
		} else {
			return new HashMap();
		}
	}
	
	
	/**
	 * Keys are cast to String, so a map with other key types throws ClassCastException; nested
	 * maps and lists are wrapped recursively.
	 */
	public static ParamMap fromMap(Map map) {
		ParamMap result = new ParamMap();
		Iterator<Map.Entry>  iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry =  iterator.next();
			result.put((String)entry.getKey(), wrapValue(entry.getValue()));
		}
		return result;
	  }
	
	private static Object wrapValue(Object value) {
		if (value instanceof Map) {
			value = fromMap((Map)value);
		} else if (value instanceof List) {
			value = wrapList((List<Object>)value);
		}
		return value;
	}
	
	private static List<Object> wrapList(List<Object> value) {
		List<Object> result = createSizedList(value.size());
		for (Object object : value) {
			result.add(wrapValue(object));
		}
		return result;
	} 
	
	
	public static ParamMap parse(String source) throws JsonException {
		return new ParamMap(source);
	}
	
	
	/**
	 * An existing ParamMap is returned as is, not copied, and a Map is wrapped through fromMap.
	 * Any other value, null or a list included, gives an empty ParamMap.
	 */
	public static ParamMap of(Object value) {
		ParamMap paramMap = null;
		if(value instanceof ParamMap) {
			paramMap = (ParamMap) value;
		} else {
			Object innerValue = wrapValue(value);
			if(innerValue instanceof ParamMap) {
				paramMap = (ParamMap) innerValue;
			} else {
				paramMap = new ParamMap();
			}
		}
		return paramMap;
		
	}
	
	
	
	public static ParamMap withEntry(String key, Object value) {
		ParamMap paramMap = new ParamMap();
		try {
			paramMap.insertValue(key, value);
		} catch(JsonException je) {
			
		}
		return paramMap;
	}
	
	public static Object toPlainMap(ParamMap params) {
		Map map = new HashMap();
		for (Map.Entry<String, Object> entry : params.getMap().entrySet()) {
			map.put(entry.getKey(), unwrap(entry.getValue()));
		}
		return map;
	}
	
	public String getSource() {
		return source;
	}

	public void merge(ParamMap other) {
		this.putEntries(other.getMap());
	}


	public void setSource(String source) {
		this.source = source;
	}

	public final void put(String key, Object value) {
		try {
			this.putValue(key, value);
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}
	
	
	public void putEntries(Map<String, Object> entries) {
		this.map.putAll(entries);
	}

	public boolean isEmpty() {
		return this.length() == 0;
	}
	
	public boolean hasKey(String key) {
		return key != null ? this.map.has(key) : false;
	}

	public Font getFont(String key) {
		try {
			// The value is cast to ParamMap inside the try, so a value of another type also ends
			// up as the IllegalStateException naming the key.
			ParamMap raw = this.getRaw(key);
			return Font.from(raw);
		} catch (Exception e) {
			throw new IllegalStateException("Could not create Font from " + key, e);
		}
	}

	/**
	 * Resolves a dot-separated key path through nested maps.
	 */
	public <T> T getPath(String key) {
		// For "a.b.c" it reads map a, then its map b, then returns the raw value c. A missing or
		// non-map step leaves the result null, and a null key throws.
		Object result = null;
		if(!key.contains(".")) {
			result = this.getRaw(key);
		} else {
			String[] keys = key.split("\\.");
			int keyLength = keys.length;
			ParamMap paramMap = this.getObject(keys[0]);
			if(paramMap != null) {
				for(int i = 1;i < keyLength;i ++) {
					key = keys[i];
					if(i == keyLength - 1) {
						if(paramMap != null) {
							result = paramMap.opt(key);
						}
						break;
					}
					if(paramMap != null) {
						paramMap = paramMap.getObject(key);
					} else {
						paramMap = null;
					}
				}
			} 
		}
		return (T) result;
	}
	
	public ParamMap getObject(String key) {
		Object raw = this.opt(key);
		return(raw instanceof ParamMap) ? (ParamMap) raw : null;
	}
	
	public <T> T getRaw(String key) {
		return (T) this.opt(key);
	}

	@Override
	public APIParams optArguments(String index) {
		return this.getObject(index);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this) 
			return true;
		// Requires the exact ParamMap class, so instances of subclasses never compare equal, even
		// with the same entries.
		if(obj == null || obj.getClass() != ParamMap.class) 
			return false;
		Map<?, ?> paramsMap = ((ParamMap) obj).getMap();
		return map.equals(paramsMap);
	}
	
	@Override
	final public String stringify() {
		return this.toString();
	}

}
