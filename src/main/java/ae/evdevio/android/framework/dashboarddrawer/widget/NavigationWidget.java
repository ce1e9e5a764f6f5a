/*
 * A drawer menu container whose layout id is read early from the layoutId attribute or given
 * through setLayoutId. initLayout inflates that layout and registers this widget as click listener
 * on the NavMenuItem children of menu_wrapper. A click either toggles the app language or goes to
 * a NavigationListener found on the activity or the application, and the listener's answer decides
 * whether a DrawerActivity closes its drawer.
 */
package ae.evdevio.android.framework.dashboarddrawer.widget;

import ae.evdevio.android.framework.dashboarddrawer.R;
import ae.evdevio.android.framework.dashboarddrawer.base.DrawerActivity;
import ae.evdevio.android.framework.utils.LanguageHelper;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NavigationWidget extends BaseWidget implements View.OnClickListener {
	public interface NavigationListener {
		/**
		 * Invoked when a navigation menu item is selected
		 * @param context - the hosting activity
		 * @param menuItem - id of the selected menu item
		 * @param view - menuItem's view; if applicable
		 * @return false - if the navigation menu drawer is to remain open;
		 * true otherwise
		 */
		public boolean onNavItemSelected(Activity context, int menuItem, View view) ;
	}
	
	private NavigationListener	listener;
	private int					layoutId;
	private ViewGroup			menuWrapper;

	public NavigationWidget(Context context) {
		super(context);
	}

	public NavigationWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public final void initLayout() {
		// no layout configured yet; nothing to inflate
		if (getLayoutId() == 0)
			return;

		super.initLayout();
		
		if (isInEditMode())
			return;
		
		// Only direct children are scanned, so a NavMenuItem nested in another group inside
		// menu_wrapper gets no click listener.
		menuWrapper = (ViewGroup) findView(R.id.menu_wrapper);
		for(int x = 0 ; x < menuWrapper.getChildCount() ; x++) {
			View child = menuWrapper.getChildAt(x);
			if (child instanceof NavMenuItem) {
				ViewUtils.setOnClickListener(child, this);
			}
		}
	}
	
	@Override
	public final void readEarlyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		super.readEarlyAttributes(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationWidget);
		if (a != null) {
			layoutId			= a.getResourceId(R.styleable.NavigationWidget_layoutId, 0);
			a.recycle();
		}
	}

	@Override
	public int getLayoutId() {
		return layoutId;
	}
	
	@Override
	public void onClick(View view) {
		// Stays true for the language item, so switching language also closes the drawer.
		boolean status = true;
		int id = view.getId();
		if (id == R.id.mnu_lang) {
			LanguageHelper.setLanguage(
				isArabic() == true 
					? LanguageHelper.Languages.ENGLISH
					: LanguageHelper.Languages.ARABIC
				, getContext().getApplicationContext()
				, true);
		} else {
			// The listener is looked up on every click, activity first; if neither implements
			// NavigationListener, the field keeps whatever an earlier click found.
			if (getContext() instanceof NavigationListener)
				listener = (NavigationListener) getContext() ;
			else if (getContext().getApplicationContext() instanceof NavigationListener)
				listener = (NavigationListener) getContext().getApplicationContext () ;

			if (listener != null) {
				// The cast requires the widget's context to be an Activity.
				status = listener.onNavItemSelected ( (Activity) getContext (), id, view);
			} else {
				// With no listener the drawer stays open.
				status = false;
			}
		}
		
		
		if (getContext() instanceof DrawerActivity && status) {
			((DrawerActivity) getContext()).closeDrawerDelayed();
		}
	}
	
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
		// Re-runs initLayout with the new id; passing 0 makes it return without inflating.
		initLayout();
	}
}
