/*
 * Keeps the objects created for a page under their names, with three indexes kept in step: by
 * name, by the object itself, and by the object's exact runtime class. Each entry also holds the
 * type string given at registration and resolves its EventDispatcher through the shared
 * HandlerResolver on first request, then caches it.
 */
package com.dorrobex.module;

import com.dorrobex.engine.core.EventDispatcher;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectRegistry {

    public interface HandlerResolver {

        EventDispatcher resolve(String name);
    }

    public static class RegistryEntry {

        private final String type;
        private final String name;
        private final Object object;
        private EventDispatcher handler;

        private final HandlerResolver resolver;

        private RegistryEntry(String name, Object object, String type, HandlerResolver resolver ) {
            this.name = name;
            this.object = object;
            this.type = type;
            this.resolver = resolver;
        }

        public Object getObject() {
            return object;
        }


        public String getType() {
            return type;
        }


        public String getName() {
            return name;
        }

        /**
         * A null from the resolver is not cached, so the next call asks again.
         */
        public EventDispatcher getHandler() {
            if( handler == null ){
                handler = resolver.resolve(name);
            }
            return handler;
        }
    }

    /**
     * Keyed by exact class, not by superclass or interface; getEntriesOf(Base.class) misses
     * subclass instances that getAllOf(Base.class) returns.
     */
    private final Map<Class<?>, List<RegistryEntry>> byType = new HashMap<Class<?>, List<RegistryEntry>>();
    private final Map<String, RegistryEntry> byName = new HashMap<String, RegistryEntry>();
    /**
     * Uses the objects' own equals and hashCode; if two names hold equal objects, the later put
     * overwrites this index and removing either name drops the shared key.
     */
    private final Map<Object, RegistryEntry> byObject = new HashMap<Object, RegistryEntry>();

    private HandlerResolver resolver;

    public ObjectRegistry(HandlerResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Reusing a name replaces the old entry in all three indexes.
     */
    public final void put(String name, Object object, String type) {
        remove(name);
        RegistryEntry entry = new RegistryEntry(name, object, type, resolver);
        byName.put(name, entry);
        byObject.put(object, entry);
        // object must not be null, since getClass() would throw.
        addEntry(object.getClass(), entry);
    }

    private void addEntry(Class<?> objectClass, RegistryEntry entry) {
        // Store object instance by its exact class
        List<RegistryEntry> entries = byType.get(objectClass);
        if(entries == null) {
            entries = new ArrayList<RegistryEntry>();
            byType.put(objectClass, entries);
        }
        entries.add(entry);
    }

    /**
     * Every object is an Object, so the type check never throws here; unknown names give null.
     */
    public final Object get(String name) {
        return getObject(name, Object.class);
    }


    /**
     * An unknown id is ignored.
     */
    public final void remove(String id) {
        RegistryEntry entry = byName.remove(id);
        if (entry != null) {
            byObject.remove(entry.getObject());
            removeEntry(entry);
        }
    }

    private void removeEntry(RegistryEntry entry) {
        Class<?> objectClass = entry.getObject().getClass();
        List<RegistryEntry> entries = byType.get(objectClass);
        entries.remove(entry);
        // Empty lists are dropped, so byType holds no empty buckets.
        if( entries.isEmpty() ){
            byType.remove(objectClass);
        }
    }

    /**
     * A copy in HashMap order, which is unspecified.
     */
    public final List<RegistryEntry> getAll() {
        return new ArrayList<RegistryEntry>(byName.values());
    }

    public final <T> List<T> getAllOf(Class<T> type) {
        List<T> result = new ArrayList<T>();
        for(RegistryEntry entry : byName.values()) {
            Object object = entry.getObject();
            if(type.isAssignableFrom(object.getClass())) {
                result.add((T)object);
            }
        }
        return result;
    }

    /**
     * An unknown id gives null; a registered object of another type throws IllegalStateException,
     * e.g. getObject("x", String.class) on an Integer reports "Object is not an instance of
     * String: Integer".
     */
    public final <T> T getObject(String id, Class<T> type) {
        T result = null;
        RegistryEntry entry = byName.get(id);
        if( entry != null ) {
            Object object = entry.getObject();
            if( !type.isInstance(object) ) {
                throw new IllegalStateException(MessageFormat.format(
                        "Object is not an instance of {0}: {1}", type.getSimpleName(), object.getClass().getSimpleName()));
            }
            result =(T)object;
        }
        return result;
    }

    public final boolean contains(String id) {
        return byName.containsKey(id);
    }


    /**
     * Returns a copy, empty for a class with no entries, so callers may modify it.
     */
    public final List<RegistryEntry> getEntriesOf(Class<?> clazz) {
        List<RegistryEntry> entries = byType.get(clazz);
        if( entries == null ) {
            entries = Collections.emptyList();
        }
        return new ArrayList<RegistryEntry>(entries);
    }

    public final EventDispatcher getHandler(Object object) {
        RegistryEntry entry = byObject.get(object);
        return entry != null ? entry.getHandler() : null;
    }


    public final EventDispatcher getHandlerByName(String name) {
        RegistryEntry entry = byName.get(name);
        return entry != null ? entry.getHandler() : null;
    }


    /**
     * Returns the type string passed to put, not a class name; ModuleDispatcher treats null as an
     * unknown id.
     */
    public final String getType(String id) {
        RegistryEntry entry = byName.get(id);
        return entry != null ? entry.getType() : null;
    }
}
