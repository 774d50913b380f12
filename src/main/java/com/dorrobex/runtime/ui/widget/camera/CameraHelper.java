package com.dorrobex.runtime.ui.widget.camera;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Camera stand-in: only tells whether the device has a camera; nothing is opened.
 */
public class CameraHelper {

    public static boolean prepare(Context context) {
        // FEATURE_CAMERA_ANY counts front, back and external cameras alike.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
