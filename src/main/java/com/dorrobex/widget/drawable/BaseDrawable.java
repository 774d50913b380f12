package com.dorrobex.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * A rectangle with a fill colour, a border per side (width in px and colour) and rounded corners.
 */
public class BaseDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor;
    /**
     * The drawable's alpha, 0 to 255, multiplied into each colour's own alpha when painting.
     */
    private int alpha = 255;
    // per side, in the order left, top, right, bottom
    private final float[] borderWidths = new float[4];
    private final int[] borderColors = new int[4];
    // x and y radius of each corner: top-left, top-right, bottom-right, bottom-left
    private final float[] radii = new float[8];
    // the side whose width insets each of those radii
    private static final int[] RADIUS_SIDES = {0, 1, 2, 1, 2, 3, 0, 3};

    public BaseDrawable() {
        this(Color.TRANSPARENT);
    }

    public BaseDrawable(int color) {
        fillColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidateSelf();
    }

    /**
     * The same border on all four sides.
     */
    public void setBorder(float width, int color) {
        Arrays.fill(borderWidths, width);
        Arrays.fill(borderColors, color);
        invalidateSelf();
    }

    /**
     * The border of one side: 0 left, 1 top, 2 right, 3 bottom.
     */
    public void setSideBorder(int side, float width, int color) {
        // side must be 0 to 3, otherwise the arrays throw.
        borderWidths[side] = width;
        borderColors[side] = color;
        invalidateSelf();
    }

    public void setBorderRadius(float radius) {
        Arrays.fill(radii, radius);
        invalidateSelf();
    }

    /**
     * The arguments put bottomLeft before bottomRight, but radii is stored clockwise, so
     * bottomLeft goes last.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF outer = new RectF(getBounds());
        Path path = new Path();
        // The fill is drawn before the inner shape is added, so it covers the whole shape under
        // the border.
        path.addRoundRect(outer, radii, Path.Direction.CW);
        setPaintColor(fillColor);
        canvas.drawPath(path, paint);
        // The border is the ring between the outer shape and the shape inset by the side widths.
        float[] w = borderWidths;
        RectF inner = new RectF(outer.left + w[0], outer.top + w[1], outer.right - w[2], outer.bottom - w[3]);
        float[] innerRadii = new float[8];
        for (int i = 0; i < 8; i++) {
            // Even indexes are x radii, inset by the left or right width, and odd ones are y
            // radii, inset by the top or bottom width. Example: radius 10 with a 4 px border gives
            // 6, and a border wider than the radius gives 0.
            innerRadii[i] = Math.max(0, radii[i] - w[RADIUS_SIDES[i]]);
        }
        path.addRoundRect(inner, innerRadii, Path.Direction.CW);
        // With EVEN_ODD the overlap of the outer and inner shapes stays empty, leaving only the
        // ring.
        path.setFillType(Path.FillType.EVEN_ODD);
        // With equal widths and colours, one unclipped pass for side 0 paints the whole ring.
        boolean uniform = true;
        for (int side = 1; side < 4; side++) {
            uniform &= w[side] == w[0] && borderColors[side] == borderColors[0];
        }
        // Sides that differ each paint the part of the ring between their outer and inner corners.
        float[] corners = {outer.left, outer.top, inner.left, inner.top, outer.right, outer.top, inner.right, inner.top,
                outer.right, outer.bottom, inner.right, inner.bottom, outer.left, outer.bottom, inner.left, inner.bottom};
        // corners holds, for each corner in the order top-left, top-right, bottom-right,
        // bottom-left, the outer x and y and then the inner x and y.
        for (int side = 0; side < 4; side++) {
            // A side with width 0 or less paints nothing.
            if (w[side] <= 0 || (uniform && side > 0)) {
                continue;
            }
            // Save and restore keep one side's clip from carrying over to the next side.
            canvas.save();
            if (!uniform) {
                // a is the corner before this side and b the one after it. For side 0 (left) these
                // are bottom-left and top-left.
                int a = ((side + 3) % 4) * 4;
                int b = side * 4;
                Path clip = new Path();
                clip.moveTo(corners[a], corners[a + 1]);
                clip.lineTo(corners[b], corners[b + 1]);
                clip.lineTo(corners[b + 2], corners[b + 3]);
                clip.lineTo(corners[a + 2], corners[a + 3]);
                clip.close();
                canvas.clipPath(clip);
            }
            setPaintColor(borderColors[side]);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    private void setPaintColor(int color) {
        paint.setColor(color);
        // Example: a colour with alpha 128 and a drawable alpha of 128 gives 64.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the fill and border colours may have any alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
