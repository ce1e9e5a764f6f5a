/*
 * Shows the items of a coordinate index as swipeable pages, one info fragment per item, with
 * previous and next buttons hidden at the ends of the list. initialize must run first, since it
 * creates the fragment cache and, outside edit mode, the pager and adapter. bindData then empties
 * the cache, stores the index, returns to the first page and asks the adapter to rebuild. position
 * is shared by the page-change listener, both buttons and getSelectedItem, and updateNavigation
 * reads it with count to decide which buttons to show.
 */
package ae.evdevio.android.map.panel;

import ae.evdevio.android.map.CoordinateIndex;
import ae.evdevio.android.map.LatLngProvider;
import ae.evdevio.android.map.ResourceIds;
import ae.evdevio.android.map.fragments.LocationInfoFragment;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PagedPanel<X extends Serializable, T extends CoordinateIndex<X>>
		extends RefreshingPanel {

	public PagedPanel(Context context) {
		super(context);
	}

	public PagedPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagedPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int position = 0;
	private int count = 0;
	private FragmentAdapter adapter;
	private ViewPager pager;
	private HashMap<Integer, LocationInfoFragment<X>> fragmentCache;

	final class FragmentAdapter extends FragmentStatePagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			LocationInfoFragment<X> li;
			// Fragments are cached by page position, so each position gets one fragment until
			// bindData clears the cache.
			if (!fragmentCache.containsKey(position)) {
				X ci = ((T) data).getItems().get(position);
				li = createFragment(ci);
				// The fragment receives both the item and the coordinate that the index gives for
				// that item.
				li.setData2(ci, ((T) data).getCoordinate(ci));
				fragmentCache.put(position, li);
			} else {
				li = fragmentCache.get(position);
			}
			return li;
		}

		@Override
		public final int getCount() {
			// With no data or a null item list the pager has zero pages.
			return data != null && ((T) data).getItems() != null ? ((T) data).getItems().size()
					: 0;
		}

		@Override
		public final int getItemPosition(Object object) {
			// POSITION_NONE, so pages are rebuilt whenever the data changes
			return -2;
		}
	}

	protected abstract LocationInfoFragment<X> createFragment(final X data);

	@SuppressWarnings("unchecked")
	@Override
	protected final void bindData(LatLngProvider data) {
		fragmentCache.clear();
		T index = (T) data;
		this.data = index;

		this.position = 0;
		// count marks the last page for updateNavigation.
		count = index.getItems().size();
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(0);
		updateNavigation();
	}

	private void updateNavigation() {
		if (position == 0) {
			super.setChildVisibility(ResourceIds.IdRes.btn_prev, View.GONE);
		} else {
			super.setChildVisibility(ResourceIds.IdRes.btn_prev, View.VISIBLE);
		}

		// With 3 items, count is 3, so next is hidden at position 2; with one item both buttons
		// are hidden.
		if (position == count - 1) {
			super.setChildVisibility(ResourceIds.IdRes.btn_next, View.GONE);
		} else {
			super.setChildVisibility(ResourceIds.IdRes.btn_next, View.VISIBLE);
		}

		if (adapter.getCount() > 0) {
			getSelectedItem();
		}
	}

	@Override
	public final void initialize() {
		super.initialize();
		fragmentCache = new HashMap<Integer, LocationInfoFragment<X>>();
		if (isInEditMode()) {
			return;
		}

		pager = (ViewPager) findView(ResourceIds.IdRes.view_flipper);

		adapter = new FragmentAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public final void onPageSelected(int i) {
				// Swipes and button taps both end here, which keeps position matched to the pager
				// and the buttons refreshed.
				position = i;
				updateNavigation();
			}

			@Override
			public final void onPageScrollStateChanged(int i) {
			}

			@Override
			public final void onPageScrolled(int i, float v, int i2) {
			}
		});

		pager.setAdapter(adapter);

		setChildClickListener(ResourceIds.IdRes.btn_next, new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// position moves before the pager scrolls, and the pager's selection callback then
				// refreshes the buttons.
				position++;
				pager.setCurrentItem(position, true);
			}
		});

		setChildClickListener(ResourceIds.IdRes.btn_prev, new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				position--;
				pager.setCurrentItem(position, true);
			}
		});
	}

	public int getCurrentFragmentPosition() {
		return position;
	}

	public X getSelectedItem() {
		// Returns null instead of indexing an empty or absent list.
		if (adapter.getCount() > 0) {
			return ((T) data).getItems().get(position);
		}
		return null;
	}
}
