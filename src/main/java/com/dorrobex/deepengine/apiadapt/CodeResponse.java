package com.dorrobex.deepengine.apiadapt;

/**
 * The answer to a CodeRequest: successful when it holds text.
 */
public class CodeResponse {

    private final String data;

    public CodeResponse(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // Only null fails; empty text still counts as success.
        return data != null;
    }

    public String getData() {
        return data;
    }
}
