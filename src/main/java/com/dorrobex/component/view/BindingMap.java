package com.dorrobex.component.view;

import java.util.HashMap;

/**
 * The "$bind" attributes of one view: property name to data path, with the view's component type.
 */
public class BindingMap extends HashMap<String, String> {
	private final String componentType;

	public BindingMap(String componentType) {
		// Fixed at construction; the map entries hold only the bindings.
		this.componentType = componentType;
	}

	public String getComponentType() {
		return componentType;
	}
}
