package com.dorrobex.deepengine.apiadapt;

/**
 * Parameters of a host API call.
 */
public interface APIParams {

    APIParams optArguments(String key);

    /**
     * The parameters as JSON text.
     */
    String stringify();
}
