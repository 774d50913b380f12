/*
 * Plain string-keyed HashMap that carries event detail values handed to dispatchers.
 */
package com.dorrobex.event.detail;

import java.util.HashMap;

/**
 * {
 *     name:value
 * }
 */
public class DetailMap extends HashMap<String, Object> {

    private static final long serialVersionUID = -1473135592246146427L;


}
