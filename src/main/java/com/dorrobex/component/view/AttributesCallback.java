/*
 * Callback that receives an attribute ParamMap through its single method, onAttributes.
 */
package com.dorrobex.component.view;

import com.dorrobex.view.ParamMap;

public interface AttributesCallback {
	void onAttributes(ParamMap attr);
}
