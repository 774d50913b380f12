/*
 * Receives a permission request's result: the request code, permissions and grant results.
 */
package com.dorrobex.image;

public interface PermissionListener {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
