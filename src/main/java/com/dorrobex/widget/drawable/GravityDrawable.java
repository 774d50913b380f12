/*
 * Wraps a child drawable and places it inside this drawable's bounds, from optional FontSize
 * width, height and x/y offsets turned into an Android Gravity. Each setter stores its values and
 * calls update, which reruns onBoundsChange on the current bounds and invalidates. onBoundsChange
 * finds the child size with computeDrawSize, then the offsets, then the gravity from
 * computeGravity completed by resolveGravity. Gravity.apply then gives the rectangle passed to the
 * child's setBounds. draw paints the base first and the child on top; alpha and colour filter are
 * passed on to the child.
 */
package com.dorrobex.widget.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;

import com.dorrobex.a.style.FontSize;
import com.dorrobex.web.core.DisplayUtils;

public class GravityDrawable extends BaseDrawable {

    private Drawable drawable;

    /**
     * Null means the child's intrinsic size on that axis; a keyword on either axis switches both
     * axes to computeScaledSize.
     */
    private FontSize width = null;

    private FontSize height = null;
    /**
     * A keyword offset carries a gravity value, a length is in dp, and a percent places the child
     * within the free space. A null y offset centres vertically.
     */
    private FontSize xOffset = null, yOffset = null;

    private Shader.TileMode tileX = null;

    private Shader.TileMode tileY = null;

    protected boolean tileModeSet;

    /**
     * Reused on every placement as the output of Gravity.apply.
     */
    private final Rect outRect = new Rect();

    public GravityDrawable() {
    }

    public GravityDrawable(int color) {
        super(color);
    }

    /**
     * Completes the gravity on any axis that has none and fills axes whose size is unknown.
     */
    private static int resolveGravity(int gravity, int width, int height, int computedW, int computedH) {

        // A size below zero means it is unknown here, so the axis fills; otherwise START is used,
        // which the layout direction later resolves to a side.
        if (!Gravity.isHorizontal(gravity)) {
            if (width < 0) {
                gravity |= Gravity.FILL_HORIZONTAL;
            } else {
                gravity |= Gravity.START;
            }
        }

        if (!Gravity.isVertical(gravity)) {
            if (height < 0) {
                gravity |= Gravity.FILL_VERTICAL;
            } else {
                gravity |= Gravity.TOP;
            }
        }

        // This applies even when a gravity is already set. If no size was given and the child
        // reports -1 as its intrinsic width, w is -1 here, so a LEFT child still spans the whole
        // width.
        if (width < 0 && computedW < 0) {
            gravity |= Gravity.FILL_HORIZONTAL;
        }

        if (height < 0 && computedH < 0) {
            gravity |= Gravity.FILL_VERTICAL;
        }

        return gravity;
    }

    public static GravityDrawable create() {
        return new GravityDrawable();
    }

    public static GravityDrawable create(int argb) {
        return new GravityDrawable(argb);
    }

    private final void setWidth(FontSize width) {
        this.width = width;
    }

    private final void setHeight(FontSize height) {
        this.height = height;
    }

    /**
     * For a 100 by 50 child in 200 by 200, scaleW is 2 and scaleH is 4. Cover picks 4 and gives
     * 400 by 200; contain picks 2 and gives 200 by 100. Any other mode keeps scale 1, which is the
     * intrinsic size.
     */
    private int[] computeScaledSize(int sizeMode, int sizeW, int sizeH) {
        int intrinsicW = drawable.getIntrinsicWidth();
        int intrinsicH = drawable.getIntrinsicHeight();
        float scaleW = (float) sizeW / intrinsicW;
        float scaleH = (float) sizeH / intrinsicH;
        float scale = 1.f;
        switch (sizeMode) {
            case -11:
                // scale by screen density
                scale = Resources.getSystem().getDisplayMetrics().density;
                break;
            case -15:
                // cover
                scale = (scaleW > scaleH) ? scaleW : scaleH;
                break;
            case -16:
                // contain
                scale = (scaleW > scaleH) ? scaleH : scaleW;
                break;
        }

        return new int[]{Math.round(intrinsicW * scale), Math.round(intrinsicH * scale)};
    }

    private int[] computeDrawSize(Rect bounds) {
        int viewW = bounds.width();
        int viewH = bounds.height();

        int w, h;

        // A keyword replaces both axes; width's keyword is checked before height's.
        FontSize fixedSize = getFixedSize();
        if (fixedSize != null) {
            int[] wh = computeScaledSize(fixedSize.intValue(), viewW, viewH);
            w = wh[0];
            h = wh[1];
        } else {

            w = drawable.getIntrinsicWidth();
            if (width != null && FontSize.TYPE_LENGTH == width.getType()) {
                w = DisplayUtils.dpToPx(width.intValue());
            } else if (width != null && FontSize.TYPE_PERCENT == width.getType()) {
                // A floatValue of 0.25 on a 400 px wide view gives a width of 100.
                w = Math.round(width.floatValue() * viewW);
            }

            h = drawable.getIntrinsicHeight();
            if (height != null && FontSize.TYPE_LENGTH == height.getType()) {
                h = DisplayUtils.dpToPx(height.intValue());
            } else if (height != null && FontSize.TYPE_PERCENT == height.getType()) {
                h = Math.round(height.floatValue() * viewH);
            }
        }
        return new int[]{w, h};
    }

    private FontSize getFixedSize() {
        FontSize fixedSize = null;

        if (width != null && FontSize.TYPE_KEYWORD == width.getType()) {
            fixedSize = width;
        } else if (height != null && FontSize.TYPE_KEYWORD == height.getType()) {
            fixedSize = height;
        }
        return fixedSize;
    }

    /**
     * A percent spreads over the space left by the child. A view 400 wide with a child 100 wide
     * and 0.5 gives 150, which centres it. A keyword gives 0 here because computeGravity applies
     * it.
     */
    private int computeXOffset(int viewW, int w) {
        int x = 0;
        if (xOffset != null && FontSize.TYPE_KEYWORD == xOffset.getType()) {
            // gravity value, applied by computeGravity()
        } else if (xOffset != null && FontSize.TYPE_LENGTH == xOffset.getType()) {
            x = DisplayUtils.dpToPx(xOffset.intValue());
        } else if (xOffset != null && FontSize.TYPE_PERCENT == xOffset.getType()) {
            x = Math.round((viewW - w) * xOffset.floatValue());
        } else {
            x = 0;
        }
        return x;
    }

    private int computeYOffset(int viewH, int h) {
        int y = 0;
        if (yOffset != null && FontSize.TYPE_KEYWORD == yOffset.getType()) {
            // gravity value, applied by computeGravity()
        } else if (yOffset != null && FontSize.TYPE_LENGTH == yOffset.getType()) {
            y = DisplayUtils.dpToPx(yOffset.intValue());
        } else if (yOffset != null && FontSize.TYPE_PERCENT == yOffset.getType()) {
            y = Math.round((viewH - h) * yOffset.floatValue());
        } else {
            y = 0;
        }
        return y;
    }

    /**
     * A null y offset adds CENTER, whose horizontal bit is part of both LEFT and RIGHT. So a side
     * that was already chosen stays; only a keyword without horizontal bits becomes centred.
     */
    private int computeGravity() {
        int gravity = 0;
        if (xOffset != null && FontSize.TYPE_KEYWORD == xOffset.getType()) {
            gravity |= xOffset.intValue();
        } else {
            gravity |= Gravity.LEFT;
        }

        if (yOffset == null) {
            gravity |= Gravity.CENTER;
        } else {
            if (FontSize.TYPE_KEYWORD == yOffset.getType()) {
                gravity |= yOffset.intValue();
            } else {
                // Length and percent y offsets are measured from the top.
                gravity |= Gravity.TOP;
            }
        }
        return gravity;
    }

    /**
     * The modes are kept in fields, so setDrawable applies them to a bitmap child set later; call
     * order does not matter.
     */
    public final GravityDrawable setTileMode(Shader.TileMode xMode, Shader.TileMode yMode) {
        tileX = xMode;
        tileY = yMode;
        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setTileModeXY(xMode, yMode);
        }
        tileModeSet = true;
        update();
        return this;
    }

    /**
     * A null child is allowed; onBoundsChange, draw, setAlpha and setColorFilter then skip it.
     */
    public GravityDrawable setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (this.drawable != null && this.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) this.drawable).setTileModeXY(tileX, tileY);
        }
        update();
        return this;
    }

    public final GravityDrawable setSize(FontSize widthSize, FontSize heightSize) {
        setWidth(widthSize);
        setHeight(heightSize);
        update();
        return this;
    }

    public final GravityDrawable setOffset(FontSize xOffsetSize, FontSize yOffsetSize) {
        xOffset = xOffsetSize;
        yOffset = yOffsetSize;
        update();
        return this;
    }

    /**
     * Places the child again in the current bounds and redraws.
     */
    private void update() {
        // Until bounds are set, getBounds() is empty. Placement is done again when setBounds
        // supplies different bounds.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (null != drawable) {
            drawable.draw(canvas);
        }
    }

    /**
     * The child's bounds are computed here, on a bounds change and after each setter.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (null != drawable) {
            int[] whs = computeDrawSize(bounds);
            int w = whs[0];
            int h = whs[1];

            int viewW = bounds.width();
            int viewH = bounds.height();

            int x = computeXOffset(viewW, w);
            int y = computeYOffset(viewH, h);

            int computedW = drawable.getIntrinsicWidth();
            int computedH = drawable.getIntrinsicHeight();

            final int widthSize = w;
            final int heightSize = h;
            final int padding = 0;
            final Rect rect = this.outRect;
            final int layoutDirection = DrawableCompat.getLayoutDirection(this);

            Rect bnd = new Rect();
            // The offset moves only the left and top edges, so gravity works in what remains;
            // bounds 0 to 400 with x 150 leave 150 to 400.
            bnd.set(x + bounds.left + padding, y + bounds.top + padding, bounds.right - padding, bounds.bottom - padding);
            // A negative size is replaced by the intrinsic one, and the layout direction turns
            // START into left or right.
            Gravity.apply(resolveGravity(computeGravity(), widthSize, heightSize, computedW, computedH), (widthSize >= 0) ? widthSize : computedW, (heightSize >= 0) ? heightSize : computedH, bnd, rect, layoutDirection);

            drawable.setBounds(rect);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the child present now receives the value.
        super.setAlpha(alpha);
        if (null != drawable) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        if (null != drawable) {
            drawable.setColorFilter(cf);
        }
    }
}
