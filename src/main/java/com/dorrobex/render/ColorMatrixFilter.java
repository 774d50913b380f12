/*
 * Wraps a ColorMatrixColorFilter and keeps the matrix's float array, so two filters built from
 * equal matrices compare equal and have the same hash code.
 */
package com.dorrobex.render;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.util.Arrays;

public class ColorMatrixFilter extends ColorMatrixColorFilter {
    private final float[] matrix;

    public ColorMatrixFilter(ColorMatrix matrix) {
        super(matrix);
        this.matrix = matrix.getArray();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object == null || object.getClass() != ColorMatrixFilter.class) {
            return false;
        } else
            return Arrays.equals(matrix, ((ColorMatrixFilter) object).matrix);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(matrix);
    }
}
