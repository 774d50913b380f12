/*
 * Per-view extra state that ComponentUtils keeps in a view tag: a script id, the merged original
 * attributes and a DataSet of user data, all created empty along with the tag.
 */
package com.dorrobex.component.view;

import com.dorrobex.view.ParamMap;

/**
 * 组件属性存储类， 可以保存一些额外属性 。
 */
public class ComponentTag {
	/**
	 * js id
	 */
	private String jsId;
	
	/**
	 * 原始属性
	 */
	private final ParamMap attributes;
	
	/**
	 * 用户数据
	 */
	private DataSet dataset;

	public ComponentTag() {
		this.attributes = new ParamMap();
		this.dataset = new DataSet();
	}

	/**
	 * 获取js id.
	 */
	public String getJsId() {
		return jsId;
	}

	/**
	 * 合并属性.
	 * @param map 另外的映射表
	 */
	public void mergeAttributes(ParamMap map) {
		attributes.merge(map);
	}
	
	/**
	 * 设置js id.
	 */
	public void setJsId(String jsId) {
		this.jsId = jsId;
	}

	public void putData(String key, Object value) {
		dataset.putValue(key, value);
	}
	
	public DataSet getDataset() { 
		return dataset;
	}

	public boolean matchesId(String id) {
		// Compares against the "id" entry merged in through mergeAttributes; a null id never
		// matches.
		return id != null && id.equals(attributes.getRaw("id")); 
	}
}
