package ae.evdevio.android.framework.activity;

import ae.evdevio.android.framework.callback.NavigationTarget;
import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.widget.BaseActionBar;
import ae.evdevio.android.framework.widget.BaseWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * A localized activity with its own action bar widget. Its content is the drawer layout
 * where a subclass has one, else its own layout.
 */
public abstract class FrameworkActivity extends LocaleActivity {

	protected BaseActionBar actionBarWidget;

	/**
	 * The layout of this screen, or 0 for none.
	 */
	public int getLayoutResId() {
		return 0;
	}

	/**
	 * The drawer layout that holds this screen, or 0 for none.
	 */
	public int getDrawerLayoutId() {
		return 0;
	}

	/**
	 * Creates the widget shown as this activity's action bar, or null for none.
	 */
	public BaseWidget createWidget(Context context) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The drawer layout wins over the screen's own layout. When both are 0, no content view is
		// set here.
		int layoutId = getDrawerLayoutId() != 0 ? getDrawerLayoutId() : getLayoutResId();
		if (layoutId != 0) setContentView(layoutId);
		BaseWidget widget = createWidget(this);
		// Only a BaseActionBar becomes actionBarWidget, which setTitle forwards titles to. Any
		// other widget is still added but never gets the title.
		if (widget instanceof BaseActionBar) actionBarWidget = (BaseActionBar) widget;
		if (widget != null) {
			// Added to the window's content after the layout is set, at full width and its own
			// height.
			addContentView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public final void openActivity(Class<? extends Activity> activityClass) {
		startActivity(new Intent(this, activityClass));
	}

	public final void logout() {
		onLogout();
	}

	/**
	 * Once the user logged out: opens the app's first screen, its {@link NavigationTarget}, as a new task.
	 */
	protected void onLogout() {
		// When the application is not a NavigationTarget, no screen is opened, but this activity
		// still finishes.
		if (getApplication() instanceof NavigationTarget) {
			Intent intent = new Intent(this, ((NavigationTarget) getApplication()).getTargetClass());
			// NEW_TASK with CLEAR_TASK drops every activity of the task, so back cannot return to
			// a screen opened before logout.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		finish();
	}

	public final Fragment addFragment(int containerId, Fragment fragment) {
		// No tag, no back stack, no hidden fragment and no animations.
		return FragmentUtils.performTransaction(getSupportFragmentManager(), containerId, fragment, null, false,
				FragmentUtils.FRAGMENT_MODE.ADD, null, 0, 0, 0, 0);
	}

	public final Fragment addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
		return addFragment(containerId, fragment, addToBackStack, null);
	}

	public final Fragment addFragment(int containerId, Fragment fragment, boolean addToBackStack, String tag) {
		return addFragment(containerId, fragment, tag, addToBackStack, FragmentUtils.FRAGMENT_MODE.ADD, null, 0, 0, 0, 0);
	}

	/**
	 * Adds or replaces (by mode) the fragment in the container, hiding {@code hidden} when given, with the animations.
	 */
	public final Fragment addFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack,
			FragmentUtils.FRAGMENT_MODE mode, Fragment hidden, int enter, int exit, int popEnter, int popExit) {
		return FragmentUtils.performTransaction(getSupportFragmentManager(), containerId, fragment, tag, addToBackStack,
				mode, hidden, enter, exit, popEnter, popExit);
	}

	public final Fragment replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
		return replaceFragment(containerId, fragment, addToBackStack, null, null);
	}

	/**
	 * Puts the fragment in the container in place of the one there, hiding {@code hidden} when given.
	 */
	public final Fragment replaceFragment(int containerId, Fragment fragment, boolean addToBackStack, String tag, Fragment hidden) {
		return FragmentUtils.performTransaction(getSupportFragmentManager(), containerId, fragment, tag, addToBackStack,
				FragmentUtils.FRAGMENT_MODE.REPLACE, hidden, 0, 0, 0, 0);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Null when createWidget gave no BaseActionBar; the title then goes only to the activity
		// itself.
		if (actionBarWidget != null) actionBarWidget.setTitle(title);
	}
}
