// Stand-in for the Android support library's v4 ViewCompat: constants of android.view.View.
package android.support.v4.view;

import android.view.View;

/** View helpers of the support library. */
public class ViewCompat {

    public static final int SCROLL_AXIS_NONE = View.SCROLL_AXIS_NONE;
    public static final int SCROLL_AXIS_HORIZONTAL = View.SCROLL_AXIS_HORIZONTAL;
    public static final int SCROLL_AXIS_VERTICAL = View.SCROLL_AXIS_VERTICAL;
}
