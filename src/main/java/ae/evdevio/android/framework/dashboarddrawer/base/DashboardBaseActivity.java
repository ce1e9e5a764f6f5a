package ae.evdevio.android.framework.dashboarddrawer.base;

import ae.evdevio.android.framework.dashboarddrawer.DrawerResources.ViewIds;
import ae.evdevio.android.framework.dashboarddrawer.DrawerResources.DrawerIds;
import ae.evdevio.android.framework.dashboarddrawer.widget.NavigationWidget;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The drawer layout is fixed. Each setContentView hands the navigation layout to the widget and
 * may add an extra container layout.
 */
public abstract class DashboardBaseActivity extends DrawerActivity {
    /**
     * @return layout id which is handed to the navigation widget
     */
	protected abstract int getNavigationLayoutId();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// The layout must contain activity_container as a FrameLayout and navigation_widget, or
		// these casts and calls fail.
		FrameLayout view = (FrameLayout) findView(ViewIds.activity_container);
        NavigationWidget navigationWidget = (NavigationWidget) findView(ViewIds.navigation_widget);
        navigationWidget.setLayoutId(getNavigationLayoutId());
		if (getExtraContainerLayout() != 0)
			try {
				// The check looks for a view whose id equals the layout id, so repeated
				// setContentView calls do not add it twice.
				if (view.findViewById(getExtraContainerLayout()) == null) {
					view.addView(View.inflate(this, getExtraContainerLayout(), null));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public final int getDrawerLayoutId() {
		return DrawerIds.activity_container_drawer;
	}

	/**
	 * layout which is inflated into the activity container when no view with
	 * the same id is present there yet.
	 *
	 * @return a layout id or zero if nothing has to be added
	 */
	protected abstract int getExtraContainerLayout();
}
