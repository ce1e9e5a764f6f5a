/*
 * Base activity with a navigation drawer. onCreate locates the DrawerLayout and its navigation
 * view, and on the very first start opens the drawer and schedules it to close. It wires the
 * navigation button, either the built-in one or a custom one from the layout, to toggle the drawer
 * and rotate as it slides. It also applies the logo or back mode to the action bar. Two helpers
 * swap the action bar icon for an extra action image with its own click handling.
 */
package ae.evdevio.android.framework.dashboarddrawer.base;

import ae.evdevio.android.framework.activity.FrameworkActivity;
import ae.evdevio.android.framework.dashboarddrawer.DrawerResources.ViewIds;
import ae.evdevio.android.framework.dashboarddrawer.widget.SimpleActionBar;
import ae.evdevio.android.framework.widget.BaseWidget;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class DrawerActivity extends FrameworkActivity {

	//---------------------------------- FIELDS
	protected DrawerLayout drawerLayout;
	protected View navigateView;
	private View navButton;

	/**
	 * Shared by both action helpers: hides the standard icon and shows the extra action with the
	 * given drawable.
	 */
	private void onProgressChanged(int resource) {
		super.setViewVisibility(ViewIds.fw_ab_icon, View.GONE);
		super.setViewVisibility(ViewIds.extra_action, View.VISIBLE);
		getExtraActionView().setImageResource(resource);
	}

	private ImageView getExtraActionView() {
		return (ImageView) findView(ViewIds.extra_action);
	}

	private boolean hasCustomNavButton() {
		return findView(ViewIds.btn_nav_custom) != null;
	}

	@Override
	public BaseWidget createWidget(Context context) {
		// Stored in the superclass field, which other code reads.
		actionBarWidget = new SimpleActionBar(this);

		// Without a custom button in the layout, the built-in one is shown; otherwise any built-in
		// button chosen earlier is hidden and the custom one is used.
		if (!hasCustomNavButton()) {
			navButton = actionBarWidget.findViewById(ViewIds.btn_nav);
			navButton.setVisibility(View.VISIBLE);
		} else if (navButton != null) {
			navButton.setVisibility(View.GONE);
			navButton = findView(ViewIds.btn_nav_custom);
		}

        // Reapplies the title so the newly built bar shows it.
        setTitle(getTitle());
		return actionBarWidget;
	}


	//---------------------------------- HELPER METHODS

	public final void setActionClickListener(int id, View.OnClickListener
			clickListener) {
		// Always shows the save drawable; the listener replaces any earlier one on the extra
		// action.
		onProgressChanged(R.drawable.ic_block_save);
		getExtraActionView().setOnClickListener(clickListener);

	}

	public final void setActionIconWithBack(int viewId) {
		// viewId is used as a drawable resource; the click forwards to onNavigationClick, which
		// does nothing unless overridden.
		onProgressChanged(viewId);
		getExtraActionView().setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onNavigationClick();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and only otherwise leaves the screen.
		if (drawerLayout != null && navigateView != null) {
			if (drawerLayout.isDrawerOpen(navigateView)) drawerLayout.closeDrawers();
			else super.onBackPressed();
		} else
			super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		// Any failure, such as a missing drawer layout, is swallowed; drawerLayout can then be
		// null and the drawer wiring below is skipped.
		try {
			drawerLayout = (DrawerLayout) findView(ViewIds.dw_layout);
			navigateView = findView(ViewIds.dw_navigate);
			final SharedPreferences getPrefs = getSharedPreferences("nav_activity", Context.MODE_PRIVATE);
			// A missing key counts as the first start.
			boolean isFirstStart = getPrefs.getBoolean("checkFirstOpenkey", true);
			if (isFirstStart) {
				drawerLayout.openDrawer(navigateView, true);

				SharedPreferences.Editor e = getPrefs.edit();
				e.putBoolean("checkFirstOpenkey", false);
				// commit writes synchronously, so the drawer opens automatically only once per
				// install.
				e.commit();
				// Closes the drawer 1500 ms after it was opened.
				handler.postDelayed(new DrawerCloseRunnable(this), 1500);
			}
		} catch (Exception e) {
		}
		if (drawerLayout != null) {
			// A custom button replaces the built-in one, which is hidden.
			if (hasCustomNavButton()) {
				super.setViewVisibility(ViewIds.btn_nav, View.GONE);
				navButton = findView(ViewIds.btn_nav_custom);
			}
			if (navButton != null) setClickListener(navButton, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleDrawer();
				}
			});
			if (drawerLayout != null) drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					if (navButton != null) navButton.setRotation(180);
				}

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					super.onDrawerSlide(drawerView, slideOffset);
					// Rotation follows the slide, e.g. an offset of 0.5 gives 90 degrees in Arabic
					// and -90 otherwise; opened sets 180 and closed sets 0.
					if (navButton != null) navButton.setRotation(
							slideOffset * (isArabic() ? 180 : -180));
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					if (navButton != null) navButton.setRotation(0);
				}
			});
		}
		if (isLogoMode()) {
			super.setViewVisibility(ViewIds.dg_logo, View.VISIBLE);
			super.setViewVisibility(ViewIds.dld_logo, View.VISIBLE);
			super.setViewVisibility(ViewIds.btn_nav, View.GONE);
			super.setViewVisibility(ViewIds.fw_ab_back, View.GONE);
			super.setViewVisibility(ViewIds.fw_ab_icon, View.GONE);
			final View logo = findView(ViewIds.dg_logo);
			// Waits for layout so the measured height is known, then makes the logo twice as wide
			// as it is tall, e.g. 48 gives 96x48. On API 16 and later the listener removes itself,
			// so this runs once.
			logo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						logo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					int height = logo.getMeasuredHeight();
					logo.setLayoutParams(new RelativeLayout.LayoutParams(height * 2, height));
				}
			});
			// Logo mode takes precedence: back mode is not applied when both are on.
			return;
		} else if (isBackMode()) {
			super.setViewVisibility(ViewIds.btn_nav, View.GONE);
			super.setViewVisibility(ViewIds.fw_ab_back, View.VISIBLE);
		}
		this.getClass().equals(null);
	}

	protected boolean isBackMode() {
		return false;
	}

	public void onNavigationClick() {}

	protected boolean isLogoMode() {
		return false;
	}

	public final void toggleDrawer() {
		// do nothing while the search options fragment is visible
		Fragment searchOptionsF = findFragment("search_options");
		// The drawer stays put while the search_options fragment is added, not hidden, attached to
		// a window and visible.
		boolean isFiltersDialogOpen = searchOptionsF != null
				&& searchOptionsF.isAdded() && !searchOptionsF.isHidden() && searchOptionsF.getView() != null
				&& searchOptionsF.getView().getWindowToken() != null
				&& searchOptionsF.getView().getVisibility() == View.VISIBLE;
		if (isFiltersDialogOpen) return;
		// Expects drawerLayout and navigateView to be found, as onCreate does when the layout has
		// them.
		if (drawerLayout.isDrawerOpen(navigateView))
			drawerLayout.closeDrawer(navigateView, true);

		else drawerLayout.openDrawer(navigateView, true);


	}

	public final void closeDrawerDelayed() {
		if (drawerLayout != null) {
			// Short 10 ms delay; does nothing when there is no drawer.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					drawerLayout.closeDrawers();
				}
			}, 10);
		}
	}

}
