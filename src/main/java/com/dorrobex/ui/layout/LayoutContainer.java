/*
 * Flex-based container whose LayoutParams carry extra style and position data for MeasureHelper
 * and LayoutHelper. Both constructors apply the same fixed defaults, and the scope-based
 * constructor also keeps the ActivityCallback. Measuring runs the helper before FlexLayout's pass
 * and repeats that pass when the helper asks for it. Layout runs FlexLayout first, then resets the
 * measure helper and lets the layout helper place children within the same bounds. Only this
 * class's LayoutParams pass checkLayoutParams, so other params are converted through
 * convertLayoutParams while keeping any style and extra data.
 */
package com.dorrobex.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.flex.FlexLayout;
import com.dorrobex.image.ActivityCallback;
public class LayoutContainer extends FlexLayout {

    private boolean checkable = true;

    /**
     * Both helpers are bound to this container at construction and live as long as it does.
     */
    private final MeasureHelper measureHelper = new MeasureHelper(this);
    private final LayoutHelper layoutHelper = new LayoutHelper(this);

    private ActivityCallback scope;

    public LayoutContainer(Context context) {
        super(context);
        initDefaults();
    }

    public LayoutContainer(ActivityCallback scope) {
        // The scope is assigned only after the Context constructor has run initDefaults, so
        // getScope() returns null during those setters.
        this(scope.getContext());
        this.scope = scope;
    }

    /**
     * Goes through the overridable setters, so the setDirection override here runs as well.
     */
    private void initDefaults() {
        setDirection(2);
        setWrapMode(0);
        setAlignContent(5);
        setAlignMode(4);
        setOverflow(0);
    }

    public static LayoutParams getLayoutParamsOrDefault(View v) {
        // The cast throws if the view holds params of another class. When none are set, a
        // WRAP_CONTENT default is installed on the view, so later calls return that same object.
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        if (params == null) {
            params = createDefaultLayoutParams();
            v.setLayoutParams(params);
        }
        return params;
    }

    public static LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams parseLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public LayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        // The most specific type is tested first, so a LayoutParams copy keeps its style and extra
        // data while other types start without them.
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    @Override
    public FlexParams createLayoutParams(AttributeSet attrs) {
        return parseLayoutParams(attrs);
    }

    @Override
    public void setDirection(int mode) {
        super.setDirection(mode);
        checkable = mode == 0 || mode == 1;
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other class fail this check, and ViewGroup then converts them through
        // generateLayoutParams.
        return p instanceof LayoutParams;
    }

    public ActivityCallback getScope() {
        return scope;
    }

    protected LayoutParams getDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return getDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // FlexLayout lays out first. The measure helper is then reset for the next pass, and the
        // layout helper works within the same l, t, r, b bounds.
        super.onLayout(isChanged, l, t, r, b);

        measureHelper.reset();
        layoutHelper.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper measures before FlexLayout so that FlexLayout's pass sees its results. A
        // second FlexLayout pass runs only when needsRemeasure is true.
        measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureHelper.needsRemeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Style and extra params are created on first access, so params built from code carry neither
     * until a setter or getter needs them.
     */
    public static class LayoutParams extends FlexParams implements MeasureHelper.StyleProvider {

        private MeasureHelper.StyleParams styleParams;
        private LayoutHelper.ExtraParams extraParams;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Only params read from XML get parsed style up front. The other constructors leave
            // styleParams null until getStyleParams is called.
            styleParams = MeasureHelper.parseStyle(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            // Copies references rather than cloning, so a copy and its source share the same style
            // and extra objects and edits through one show in the other. A null field stays null
            // and is later created separately on each side.
            this.styleParams = source.styleParams;
            this.extraParams = source.extraParams;
        }

        @Override
        public MeasureHelper.StyleParams getStyleParams() {
            // Lazily created, so the return value is never null and setWeight and setBasis need no
            // null check.
            if (styleParams == null) {
                styleParams = new MeasureHelper.StyleParams();
            }
            return styleParams;
        }

        public final void setWeight(float weight) {
            getStyleParams().weight = weight;
        }

        public final void setLeft(int px) {
            getExtraParams().setLeft(px);
        }

        public LayoutHelper.ExtraParams getExtraParams() {
            // Lazily created on first use. Even a getter such as getLeft creates it, so reading an
            // edge never returns from a null object.
            if (extraParams == null) {
                extraParams = new LayoutHelper.ExtraParams();
            }
            return extraParams;
        }

        public final void setBasis(float basis) {
            getStyleParams().basis = basis;
        }

        public final void setTop(int px) {
            getExtraParams().setTop(px);
        }

        public final int getLeft() {
            return getExtraParams().getLeft();
        }

        public final void setRight(int px) {
            getExtraParams().setRight(px);
        }

        public final int getTop() {
            return getExtraParams().getTop();
        }

        public final void setBottom(int px) {
            getExtraParams().setBottom(px);
        }

        public final int getRight() {
            return getExtraParams().getRight();
        }

        public final void setGravity(int gravity) {
            getExtraParams().setGravity(gravity);
        }

        public final int getBottom() {
            return getExtraParams().getBottom();
        }

        public final int getGravity() {
            return getExtraParams().getGravity();
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Width and height come from MeasureHelper.applyStyle instead of the superclass
            // default reading of the typed array.
            MeasureHelper.applyStyle(this, a, widthAttr, heightAttr);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            builder.append('[');
            // Only width and height are shown, with no margins, style or extra data.
            builder.append(String.format("width=%d, height=%d)", width, height));
            builder.append(']');
            return builder.toString();
        }
    }
}
