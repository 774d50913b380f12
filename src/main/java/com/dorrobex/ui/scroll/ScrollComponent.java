/*
 * Builds the "scroll-view" widget and runs its script methods. A view starts with vertical
 * scrolling and is switched to horizontal when "scrollX" is true at creation; property changes go
 * to one shared ScrollViewComponent. The names scrollTo, scrollToX and scrollToY are published
 * through the bridge object and handled by the call switch, where positions arrive in dp and are
 * converted to pixels.
 */
package com.dorrobex.ui.scroll;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.web.core.DisplayUtils;

public class ScrollComponent extends ViewComponent {
	/**
	 * Names given to getBridgeObject; each needs a case in callScrollMethod, or calling it does
	 * nothing.
	 */
	private static String[] scrollMethodNames = new String[] {
			"scrollTo", "scrollToX", "scrollToY"
	};

    /**
     * One handler instance serves every view this component creates.
     */
    private final ScrollViewComponent<ScrollContainerView> scrollViewComponent;

	public ScrollComponent(ActivityCallback context) {
		super(context);
        scrollViewComponent  = new ScrollViewComponent(context);
    }

	public PropertyHandler<ScrollContainerView> createHandler(ScrollContainerView view) {
		return scrollViewComponent;
	}

    public ScrollContainerView createScrollView(ParamMap params) {
        ScrollContainerView view = new ScrollContainerView(getScope());
        Boolean scrollX = params.getBoolean("scrollX");
        // A missing "scrollX" leaves the view vertical, the same as false.
        if (scrollX != null) {
            if (scrollX) view.attachHorizontalScroller();
        }
        return view;
    }

	public Object callScrollMethod(ScrollContainerView view, String methodName, ParamMap paramMap, CallArgs callArgs) {
		// Every branch returns null; unknown names fall to the default case and are ignored.
		switch (methodName) {
			default:
				break;
			case "scrollTo":
				scrollToMethod(view, paramMap);
				break;
			case "scrollToX":
				scrollToXMethod(view, paramMap);
				break;
			case "scrollToY":
				scrollToYMethod(view, paramMap);
				break;
		}
		return null;
	}

	@Override
	public Object getBridgeObject() {
		return ComponentUtils.buildMethodScript(scrollMethodNames);
	}

	@Override public Object call(Object obj, String methodName, ParamMap paramMap, CallArgs callArgs) {
		return callScrollMethod((ScrollContainerView) obj, methodName, paramMap, callArgs);
	}

	@Override public View createView(ParamMap paramMap) {
		return createScrollView(paramMap);
	}

	@Override public PropertyHandler getPropertyHandler(Object obj) {
		return createHandler((ScrollContainerView) obj);
	}

	@Override
	public String getType() {
		return "scroll-view";
	}

	private void scrollToMethod(ScrollContainerView view, ParamMap paramMap) {
		// "scrollTo" reads only "y" and "animated", moving to that vertical position with x reset
		// to 0.
		scrollToYMethod(view, paramMap);
	}

	private void scrollToXMethod(ScrollContainerView view, ParamMap para) {
		// A missing "x" would fail on unboxing, a missing "animated" scrolls at once; x is in dp,
		// e.g. 10 dp becomes 20 px at density 2.
		int x = DisplayUtils.dpToPx(para.getFloat("x").floatValue());
		if (Boolean.TRUE.equals(para.getBoolean("animated"))) {
			view.smoothScrollToX(x);
		} else {
			view.scrollToX(x);
		}
	}

	private void scrollToYMethod(ScrollContainerView view, ParamMap map) {
		// The same rules as for x apply: "y" must be present, and only an "animated" of true
		// scrolls smoothly.
		int y = DisplayUtils.dpToPx(map.getFloat("y").floatValue());
		if (Boolean.TRUE.equals(map.getBoolean("animated"))) {
			view.smoothScrollToY(y);
		} else {
			view.scrollToY(y);
		}
	}


}
