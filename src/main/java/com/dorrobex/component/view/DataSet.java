/*
 * HashMap of user data for a view's ComponentTag that stores ParamMap values as plain map copies
 * made by ParamMap.toMapCopy; toDataMap wraps the whole set under "dataset" in a DetailMap.
 */
package com.dorrobex.component.view;

import com.dorrobex.view.ParamMap;
import com.dorrobex.event.detail.DetailMap;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class DataSet extends HashMap {
	private static final long serialVersionUID = -2675802949269856418L;
	
	public DataSet() {
		
	}
	
	public DetailMap toDataMap() { 
		DetailMap map = new DetailMap(); 
		map.put("dataset", this);
		return map; 
	}
	
	public synchronized Object putValue(String key, Object value) {
		if (value != null && value instanceof ParamMap) {
			value = ParamMap.toMapCopy((ParamMap) value); 
		}
		return super.put(key, value);
	}
	
	@Override
	public Object put(Object key, Object value) {
		// Routes generic puts through putValue so the ParamMap conversion applies there too; keys
		// must be Strings or the cast fails.
		return putValue((String) key, value);
	} 
}
