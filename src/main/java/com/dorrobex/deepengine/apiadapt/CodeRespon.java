package com.dorrobex.deepengine.apiadapt;

/**
 * The answer to a CodeRequest: successful when it holds text.
 */
public class CodeRespon {

    private final String data;

    public CodeRespon(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return data != null;
    }

    public String getData() {
        return data;
    }
}
