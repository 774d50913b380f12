package com.dorrobex.core.android;

/**
 * Installs script patches for a bundle; only its listener type is used here.
 */
public class PatchManager {

    /**
     * Told about patch installs.
     */
    public interface IPatchInstallListener {
    }
}
