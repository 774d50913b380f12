package com.dorrobex.view.style;

/**
 * The view transform a CSS transform gives: translations and elevation in dp, rotations in
 * degrees, scales as factors.
 */
public class TransformValues {

    public float translateX;
    public float translateY;
    public float translateZ;
    public float elevation;
    public float rotation;
    public float rotationX;
    public float rotationY;
    /**
     * Scales start at 1 so that a transform without scale leaves the size unchanged. Every other
     * field starts at 0.
     */
    public float scaleX = 1;
    public float scaleY = 1;
    /**
     * Set once at least one transform function was read.
     */
    public boolean valid;

    public boolean isValid() {
        return valid;
    }
}
