/*
 * Draws a checkbox: BaseDrawable paints the box from the fill, border and corner radius set here,
 * and a two-stroke tick is drawn over it only while checked. Colour setters change the box through
 * setFillColor and setBorder, or change the tick paint. onBoundsChange works out the tick's end
 * points from the current bounds, and draw reads them. So bounds must be set before a checked
 * draw.
 */
package com.dorrobex.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CheckMarkDrawable extends BaseDrawable {

    /**
     * Paint for the tick strokes, 4 wide; its colour comes only from setMarkColor.
     */
    private Paint paint;

    /**
     * Starts at 0, which equals Color.TRANSPARENT, so a first setBorderColor(TRANSPARENT) matches
     * it and does nothing.
     */
    private int borderColor;

    private int color;

    private int selectedColor;

    private RectF bounds;

    private Segment firstLine;

    private Segment secondLine;

    /**
     * Starts false, so the first setChecked(true) is what applies the selected fill.
     */
    private boolean checked;

    public CheckMarkDrawable() {
        this(0xff006bff);
    }

    public CheckMarkDrawable(int c) {
        super();
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4.f);
        paint.setAntiAlias(true);

        setBorderRadius(100.f);

        setBorderColor(0xffdfdfdf);
        setSelectedColor(0xff006bff);
        setMarkColor(0xffdfdfdf);
    }

    public void setCompact(boolean compact) {

        if (compact) {
            setBorderRadius(8.f);
        } else {
            setBorderRadius(100.f);
        }
    }

    public void setBorderColor(int color) {
        if (borderColor != color) {
            borderColor = color;

            // A transparent border gets width 0 here, but setChecked always reapplies width 4 with
            // the stored colour.
            if (color == Color.TRANSPARENT) {
                setBorder(0.f, color);
            } else {
                setBorder(4.f, color);
            }
        }
    }

    public void setChecked(boolean check) {
        if (checked != check) {
            checked = check;

            if (checked) {
                setFillColor(selectedColor);
                setBorder(4.f, borderColor);
            } else {
                // Unchecked drops the fill and keeps the border, the look it starts with.
                setFillColor(Color.TRANSPARENT);
                setBorder(4.f, borderColor);
            }
        }
    }

    public void setMarkColor(int newColor) {
        if (color != newColor) {
            color = newColor;
            paint.setColor(newColor);
        }
    }

    public void setSelectedColor(int newColor) {
        // Stored even while unchecked, so a later setChecked(true) fills with it; an unchecked box
        // is not repainted now.
        selectedColor = newColor;
        if (checked) {
            setFillColor(newColor);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The segments are null until onBoundsChange has run.
        if (checked) {
            canvas.drawLine(firstLine.x1, firstLine.y1, firstLine.x2, firstLine.y2, paint);
            canvas.drawLine(secondLine.x1, secondLine.y1, secondLine.x2, secondLine.y2, paint);
        }
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        // The tick is centred in the bounds and sized by their smaller side, so it stays inside a
        // control that is not square.
        int baseW = Math.min(r.width(), r.height());
        int cx = r.centerX();
        int c = r.centerY();
        int start = cx - baseW / 5;
        // For a 40 by 40 square: centre 20, half side L 15, tick step d 5, tick starts at x 12.
        int L = baseW / 2 - 5;
        int d = L / 3;

        // A square of side 2L+2 around the centre; for the 40 by 40 case it spans 4 to 36 on both
        // axes.
        bounds = new RectF(cx - L - 1, c - L - 1, cx + L + 1, c + L + 1);

        // For 40 by 40 the first stroke goes down-right from (12,20) to (17,25) and the second
        // goes up-right from (16,25) to (27,15). It starts one pixel left so the strokes overlap
        // at the corner.
        firstLine = new Segment(start, c, start + d, c + d);
        secondLine = new Segment(start + d - 1, c + d, start + L, c - d);
    }

    /**
     * Fixed end points of one tick stroke, built from the int coordinates above.
     */
    private class Segment {
        final float x1;
        final float y1;
        final float x2;
        final float y2;

        Segment(float xx1, float yy1, float xx2, float yy2) {
            x1 = xx1;
            y1 = yy1;
            x2 = xx2;
            y2 = yy2;
        }
    }
}
