package ae.evdevio.android.framework.contact;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A base class for fragments displaying a bottom menu with selectable items
 */
public abstract class BottomMenuFragment extends BaseFragment {

	// Map of menu item with its ID
	private final Map<Integer, BottomMenuItem> itemViews = new HashMap<Integer, BottomMenuItem>();

	/**
	 * If the parent activity is a SelectionProvider, sync selected item bottom menu UI to the one selected by the activity
	 */
	private void syncSelectedItem() {
		if (getActivity() instanceof SelectionProvider) {
			selectItem(((SelectionProvider) getActivity()).getSelectedItemId());
		}
	}

	/**
	 * Highlight a bottom menu item
	 * 
	 * @param itemId the item ID to select
	 */
	private void selectItem(final int itemId) {
		// An ID with no matching item leaves the current selection unchanged.
		BottomMenuItem selected = itemViews.get(itemId);
		if (selected != null) {
			for (BottomMenuItem view : itemViews.values()) {
				view.setSelected(selected == view);
			}
		}
	}

	/**
	 * Build the bottom menu
	 */
	public final void buildMenu() {
		// A fresh menu on every build. If the host is not a MenuProvider, the menu stays empty and
		// the container is only cleared.
		Menu menu = new MenuBuilder(getActivity());
		if (getActivity() instanceof MenuProvider) {
			((MenuProvider) getActivity()).populateMenu(getActivity().getMenuInflater(), menu);
		}
		LinearLayout div = (LinearLayout) findTypedView(FrameworkResources.Id.fw_bottom_menu_items_container);
		// Cleared first so rebuilding does not add items a second time.
		div.removeAllViews();
		for (int i = 0; i < menu.size(); i++) {
			// When isHostReady is true, items are added in reverse order. Example: for 4 items,
			// indices 3, 2, 1, 0 are added.
			MenuItem item = menu.getItem(isHostReady() ? menu.size() - i - 1 : i);
			if (!item.isVisible()) {
				continue;
			}
			BottomMenuItem view = new BottomMenuItem(getActivity());
			view.setLabel(item.getTitle());
			view.setIcon(item.getIcon());
			view.setTag(item.getTitle());
			// Zero width with weight 1 shares the row equally. Example: 4 visible items each take
			// a quarter.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			// Using the menu item ID as the view ID makes BaseFragment.onClick pass the menu item
			// ID to onViewClick.
			view.setId(item.getItemId());
			div.addView(view, params);
			ViewUtils.setOnClickListener(view, this);
			itemViews.put(item.getItemId(), view);
		}
		// Synced after all items exist, so selectItem can find the host's selected ID.
		syncSelectedItem();
	}

	@Override
	public final void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Runs every time a view is created for this fragment, so the menu is rebuilt with each
		// new view.
		buildMenu();
	}

	/**
	 * A custom widget representing a bottom menu item
	 */
	public static final class BottomMenuItem extends BaseWidget2 {

		public BottomMenuItem(final Context context) {
			super(context);
		}

		@Override
		public final void initView() {
			super.initView();
			// Needed so the item receives clicks and can take focus.
			setFocusable(true);
			setClickable(true);
		}

		@Override
		public final void dispatchSetSelected(final boolean selected) {
			// Passes the selected state on to the icon and the label, so their state-dependent
			// drawables and colors follow it.
			super.dispatchSetSelected(selected);
			findView(FrameworkResources.Id.fw_bottom_menu_icon).setSelected(selected);
			findView(FrameworkResources.Id.fw_bottom_menu_label).setSelected(selected);
		}

		/**
		 * Set the menu item label
		 * 
		 * @param text label text
		 */
		public final void setLabel(final CharSequence text) {
			setText(FrameworkResources.Id.fw_bottom_menu_label, text);
		}

		@Override
		public final int getLayoutId() {
			return FrameworkResources.Layout.fw_fragment_bottom_menu_item;
		}

		/**
		 * Set the menu item icon
		 * 
		 * @param icon icon drawable
		 */
		public final void setIcon(final Drawable icon) {
			((ImageView) findView(FrameworkResources.Id.fw_bottom_menu_icon)).setImageDrawable(icon);
		}

	}

	/**
	 * An interface for the parent activity to provide the menu
	 */
	public interface MenuProvider {

		/**
		 * Populate a menu instance
		 * 
		 * @param inflater menu inflater to use
		 * @param menu menu instance to populate
		 */
		void populateMenu(MenuInflater inflater, Menu menu);

	}

	/**
	 * An interface for an activity providing a selected bottom menu item
	 */
	public interface SelectionProvider {

		/**
		 * Get selected menu item ID
		 * 
		 * @return selected menu item ID
		 */
		int getSelectedItemId();

	}

}
