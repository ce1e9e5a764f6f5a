/*
 * A NavMenuItem that reads the same attributes but inflates the locale-inverse layout, which must
 * still hold txt_name and an ImageView nav_icon for the inherited readAttributes to fill.
 */
package ae.evdevio.android.framework.dashboarddrawer.widget;

import ae.evdevio.android.framework.dashboarddrawer.R;

import android.content.Context;
import android.util.AttributeSet;

public class NavMenuItemLocaleInverse extends NavMenuItem {

	public NavMenuItemLocaleInverse(Context context) {
		super(context);
	}

	public NavMenuItemLocaleInverse(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavMenuItemLocaleInverse(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.widget_nav_menu_item_locale_inverse;
	}

}
