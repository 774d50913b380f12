package com.dorrobex.a.bridge;

import com.dorrobex.view.ParamMap;

/**
 * <strong>ScriptBridge</strong> 是处理JS调用请求的桥接接口
 */
public interface ScriptBridge {
    /**
     * Attribute lookup by integer index; the returned value is passed back to the script side as
     * is.
     */
    public abstract Object callApiAttr(int i);

    public abstract Object callApiMethod(int i, ParamMap paramMap);

    public abstract Object callModuleAttr(String str, String str2);

    public abstract void callModuleError(String str, String str2);

    public abstract Object callModuleMethod(String str, String str2, ParamMap paramMap);

    public abstract Object callRequire(String str);
}
