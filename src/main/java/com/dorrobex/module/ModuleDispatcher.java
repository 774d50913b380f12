/*
 * Routes script requests on objects by id: the id's registered type string selects a
 * ComponentFactory from the event bus, and the object itself comes from the ObjectRegistry.
 * Creation registers the object under its id, after which get, set, call, listen and destroy all
 * resolve the factory through findOperator.
 */
package com.dorrobex.module;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.engine.core.EventDispatcher;
public class ModuleDispatcher {

    private final ObjectRegistry objects;
    private final EventBus modules;
    private final ActivityCallback context;

    public ModuleDispatcher(ActivityCallback activity) {
        this.context = activity;
        this.modules = context.getEventBus();
        this.objects = context.getRegistry();
    }

    /**
     * A property handler, if the factory supplies one, is asked first; a null from it, or no
     * handler at all, falls back to the factory's own get.
     */
    final public Object getProperty(String id, String key) {
        ComponentFactory operator = findOperator(id);
        Object object = objects.get(id);
        PropertyHandler handler = operator.getPropertyHandler(object);
        Object result = null;
        if(handler!=null){
            result = handler.get(object,key);
        }
        if(result == null){
            result = operator.get(object, key);
        }
        return result;
    }

    final public Object createObject(String id, String type, Object parameters) {
        ComponentFactory operator = findOperatorByType(type);
        // When the host is in debug mode, an unknown type gets a PlaceholderOperator registered
        // under that type, so later objects of it reuse that operator; otherwise the error is
        // logged and null is returned.
        if (operator == null) {
            if (context.isDebug()) {
                operator = new PlaceholderOperator(type);
                modules.register(type,operator);
            } else {
                context.getLogger().onError("create type not suport: " +type, null);
                return null;
            }
        }
        ParamMap paramMap = ParamMap.of(parameters);
        Object object = operator.create(id, paramMap);
        // Only a non-null object is registered; it is already in the registry when postCreate
        // runs, and the same ParamMap goes to set after create only when it is not empty.
        if (object != null) {
            objects.put(id, object, type);
            operator.postCreate(id, object);
            if (!paramMap.isEmpty()) {
                operator.set(object, paramMap);
            }
        }
        return object;
    }

    final public Object callMethod(String id, String key, Object parameters,CallArgs args) {
        ComponentFactory operator = findOperator(id);
        ParamMap paramMap=ParamMap.of(parameters);
        Object object = objects.get(id);
        Object result = operator.call(object, key, paramMap,args);
        return result;
    }

    final public void release(Object parameters) {
        ParamMap.of(parameters);
    }

    /**
     * The factory destroys the object while it is still registered; the id is removed afterwards.
     */
    final public void destroyObject(String id) {
        ComponentFactory operator = findOperator(id);
        Object object = objects.get(id);
        operator.destroy(object);
        objects.remove(id);
    }

    final public void setProperty(String id, Object parameters) {
        ComponentFactory operator = findOperator(id);
        ParamMap paramMap = ParamMap.of(parameters);
        Object object = objects.get(id);
        if (!paramMap.isEmpty()) {
            operator.set(object, paramMap);
        }
    }

    /**
     * The entry's dispatcher records the event before the factory is told to start or stop
     * listening.
     */
    final public void setListening(String id, String eventType, boolean listening) {
        ComponentFactory operator = findOperator(id);
        EventDispatcher handler = objects.getHandlerByName(id);
        if( listening ){
            handler.addEvent(eventType);
        }else{
            handler.removeEvent(eventType);
        }
        operator.listen(id, objects.get(id), eventType, listening);
    }

    /**
     * Throws RuntimeException for an unknown id, or for a type with no factory on the bus.
     */
    ComponentFactory findOperator(String id) {
        String type = objects.getType(id);
        if(type == null) {
            throw new RuntimeException("Could not find operator with id \"" + id + "\"");
        }
        ComponentFactory result = findOperatorByType(type);
        if(result == null) {
            throw new RuntimeException("Could not find operator for object type \"" + type + "\"");
        }
        return result;
    }

    ComponentFactory findOperatorByType(String type){
        return modules.getOperator(type);
    }
}
