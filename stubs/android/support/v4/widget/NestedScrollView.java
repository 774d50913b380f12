/*
 * Stand-in for the support library's NestedScrollView (not in support-v4 r7): the platform's vertical
 * ScrollView, which has every member the project calls.
 */
package android.support.v4.widget;

import android.content.Context;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }
}
