/*
 * Groups event type names: click, select and tap count as clicks, change and input as input, and
 * null matches neither.
 */
package com.dorrobex.event.detail;

public class EventTypes {

    public static boolean isClickEvent( String type ) {
        return "click".equals( type )|| "select".equals(type)|| "tap".equals(type);
    }

    public static boolean isInputEvent( String type ) {
        return "change".equals( type ) || "input".equals( type );
    }

}
