package ae.evdevio.android.framework.dashboarddrawer.widget;

import ae.evdevio.android.framework.dashboarddrawer.R;
import ae.evdevio.android.framework.widget.BaseActionBar;

import android.content.Context;

/**
 * All behaviour comes from BaseActionBar; this class only supplies the simple_actionbar layout.
 */
public class SimpleActionBar extends BaseActionBar { 

	/**
	 * Use a custom Tag for this layout class for debug purpose.
	 */
	private final String tag = SimpleActionBar.class.getSimpleName();

	/**
	 * Creates the action bar for the given {@link Context}.
	 */
	public SimpleActionBar(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.simple_actionbar;
	}

}
