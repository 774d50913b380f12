/*
 * Holds listeners in insertion order and finds or removes them by class. find and contains also
 * match subclasses and fail when two items match. removeAll matches only the exact class and calls
 * onRemoved for each item before dropping it.
 */
package com.dorrobex.event.detail;

import java.util.ArrayList;

public class ListenerList<T> {

    private final ArrayList<T> items;

    public ListenerList() {
        items = new ArrayList<T>();
    }

    /**
     * Returns the live list, so callers can change it directly.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public void removeAll( Class<? extends T> clazz ) {
        // Walks backward so removals do not shift items not yet visited.
        for( int i = items.size() - 1; i >= 0 ; i-- ) {
            T item = items.get( i );
            if( item.getClass().equals( clazz ) ) {
                onRemoved( item );
                items.remove( item );
            }
        }
    }

    protected void onRemoved( T item ) {
        // not implemented;
    }

    public void add( T item ) {
        items.add( item );
    }

    public boolean contains( Class<? extends T> clazz ) {
        // Throws like find when more than one item matches.
        return find( clazz ) != null;
    }

    @SuppressWarnings("unchecked")
    public T find( Class<? extends T> clazz ) {
        T result = null;
        for( int i = items.size() - 1; i >= 0 ; i-- ) {
            T item = items.get( i );
            if( clazz.isInstance( item ) ) {
                if( result == null ) {
                    result = item;
                } else {
                    throw new IllegalStateException( "Found two matching listeners for " + clazz );
                }
            }
        }
        return result;
    }

}
