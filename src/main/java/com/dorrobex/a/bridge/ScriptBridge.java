/*
 * Declares the calls a script request goes through: API attributes and methods picked by numeric
 * index, module attributes, methods and errors picked by module name, and require by name.
 */
package com.dorrobex.a.bridge;

import com.dorrobex.view.ParamMap;

/**
 * <strong>ScriptBridge</strong> 是处理JS调用请求的桥接接口
 */
public interface ScriptBridge {
    public abstract Object callApiAttr(int index);

    public abstract Object callApiMethod(int index, ParamMap params);

    public abstract Object callModuleAttr(String module, String attr);

    public abstract void callModuleError(String module, String message);

    public abstract Object callModuleMethod(String module, String method, ParamMap params);

    public abstract Object callRequire(String name);
}
