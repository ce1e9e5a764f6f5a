package ae.evdevio.android.framework.contact;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.holder.BaseViewHolder;
import ae.evdevio.android.framework.widget.DataWidget;
import ae.evdevio.callback.Callback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A base fragment for a list view
 */
public abstract class BaseListFragment<I extends Callback> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	// Fragment list adapter
	protected RecyclerView.Adapter<? extends BaseViewHolder<? extends ListItemView<I>>> adapter;

	// Swipe layout parent
	private SwipeRefreshLayout swipeRefreshLayout;

	// Fragment recycler view
	private RecyclerView recyclerView;

	// A flag indicating whether data loading has already been started
	protected boolean isLoading = false;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The layout must contain android.R.id.list; the swipe layout FrameworkResources.Id.sr is
		// optional.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		swipeRefreshLayout = (SwipeRefreshLayout) findTypedView(FrameworkResources.Id.sr);
		recyclerView = getRecyclerView();
		recyclerView.setLayoutManager(createLayoutManager());
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
			swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
			// Pull-to-refresh stays off unless isRefreshEnabled is overridden.
			swipeRefreshLayout.setEnabled(isRefreshEnabled());
		}
		return root;
	}

	@Override
	protected int getLayoutResId() {
		return FrameworkResources.Layout.fw_fragment_base_list;
	}

	/**
	 * Check if list refresh is enabled. The default implementation return false
	 * 
	 * @return true if supported, else false
	 */
	protected boolean isRefreshEnabled() {
		return false;
	}

	/**
	 * Load list data
	 */
	protected abstract void loadData();

	/**
	 * Get list data items
	 * 
	 * @return list data items
	 */
	protected abstract List<I> getItems();

	/**
	 * Bind list item data to its item view
	 * 
	 * @param holder item view holder
	 * @param position item position
	 */
	@SuppressWarnings("unchecked")
	protected final void bindItem(final BaseViewHolder<? extends ListItemView<I>> holder, final int position) {
		ListItemView<I> view = holder.view;
		// position must be below getItems().size(); the load-more slot never reaches this method.
		I item = getItems().get(position);
		view.setData(item);
	}

	/**
	 * Create a new list item view
	 * 
	 * @param parent list item view parent
	 * @param viewType type of the view to create
	 * @return a new list item view instance
	 */
	protected abstract ListItemView<I> createItemView(final ViewGroup parent, final int viewType);

	/**
	 * Get type of the view to create for an item at a specific position
	 * 
	 * @param position position of the item
	 * @return view type or 0 if not supported
	 */
	protected int getItemViewType(final int position) {
		return 0;
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * A callback run when a list item is clicked
	 * 
	 * @param item clicked list item data
	 * @param v clicked view
	 */
	protected void onItemClick(final I item, final View v) {
	}

	/**
	 * A callback run when the list load more item is bound
	 */
	protected void onLoadMore() {
	}

	@Override
	public void onViewCreated(View v, Bundle b) {
		super.onViewCreated(v, b);
		// recyclerView was found in onCreateView, so it is set by the time this runs.
		adapter = new ListAdapter();
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Create a new list item view holder
	 * 
	 * @param parent item view holder parent
	 * @param viewType item view type
	 * @return a new list item view holder instance
	 */
	protected BaseViewHolder<? extends ListItemView<I>> createItemHolder(final ViewGroup parent, final int viewType) {
		return new ItemHolder(createItemView(parent, viewType));
	}

	/**
	 * A list item view holder
	 */
	protected final class ItemHolder extends BaseViewHolder<ListItemView<I>> {

		public ItemHolder(final View view) {
			super(view);
		}

	}

	/**
	 * Check whether the list supports load more item or not
	 * 
	 * @return true if supported, else false
	 */
	protected abstract boolean hasLoadMore();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resetting the flag here makes a newly created view load again. Nothing shown here clears
		// it afterwards, so onResume triggers loadData only on the first resume after that.
		isLoading = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isLoading) {
			isLoading = true;
			loadData();
		}
	}

	/**
	 * Get list recycler view
	 * 
	 * @return recycler view instance
	 */
	protected final RecyclerView getRecyclerView() {
		return super.findTypedView(android.R.id.list);
	}

	/**
	 * Create a recycler view layout manager
	 * 
	 * @return a layout manager instance
	 */
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public void onClick(final View v) {
		// Item clicks reach onItemClick only when item clicks are enabled. Every other click goes
		// through the posted onViewClick path.
		if (v instanceof ListItemView && isItemClickEnabled()) {
			ListItemView<I> lv = (ListItemView<I>) v;
			onItemClick(lv.getData(), lv);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Check if items click processing is enabled
	 * 
	 * @return true if enabled
	 */
	protected boolean isItemClickEnabled() {
		return false;
	}

	/**
	 * Show fragment refreshing UI
	 */
	public final void showRefreshing() {
		if (swipeRefreshLayout != null) {
			// Posted so the refresh indicator is set once the layout has been handled. The
			// isRefreshing check avoids restarting an indicator already shown.
			swipeRefreshLayout.post(new Runnable() {

				@Override
				public final void run() {
					if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(true);
					}
				}
			});
		}
	}

	/**
	 * Called whenever the list content is loaded
	 */
	public final void onLoadComplete() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public final void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			});
		}
		// getItemCount includes the load-more slot, so with hasLoadMore true an empty list counts
		// 1 and the empty view stays hidden. Example: 0 items with load more gives a count of 1,
		// and android.R.id.empty is hidden.
		adapter.notifyDataSetChanged();
		if (shouldShowEmptyView()) {
			if (adapter.getItemCount() == 0) {
				showView(android.R.id.empty);
			} else {
				hideView(android.R.id.empty);
			}
		}
	}

	/**
	 * Check if an empty view should be displayed in case of an empty list
	 * 
	 * @return whether an empty view should be displayed in case of an empty list
	 */
	protected boolean shouldShowEmptyView() {
		return true;
	}

	/**
	 * The list adapter is responsible for populating an item view with data
	 */
	final class ListAdapter extends RecyclerView.Adapter {

		private ListAdapter() {
		}

		@Override
		public final int getItemCount() {
			if (getItems() == null) {
				return 0;
			}
			// One extra slot at the end for load more. Example: 20 items give a count of 21, and
			// position 20 is the load-more row.
			return hasLoadMore() ? getItems().size() + 1 : getItems().size();
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
			return createItemHolder(viewGroup, viewType);
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			BaseViewHolder<? extends ListItemView<I>> bvh = (BaseViewHolder<? extends ListItemView<I>>) holder;
			// The slot equal to the item count is the load-more row. onLoadMore runs on every bind
			// of it, that is, each time it is bound into view.
			if (position == getItems().size()) {
				bvh.view.showLoadMore();
				onLoadMore();
			} else {
				bindItem(bvh, position);
			}
			if (isItemClickEnabled()) {
				setClickListener(bvh.view, BaseListFragment.this);
			}
		}

		@Override
		public final int getItemViewType(final int position) {
			// Also called for the load-more position, so overrides receive positions up to
			// getItems().size().
			return BaseListFragment.this.getItemViewType(position);
		}

	}

	/**
	 * A ListItemView class is used as for an item view displayed in list fragment
	 */
	public static abstract class ListItemView<X extends Callback> extends DataWidget<X> {

		public ListItemView(Context context) {
			super(context);
		}

		public ListItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ListItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		/**
		 * Display 'load more' button
		 */
		public final void showLoadMore() {
			// showLoadMore and bindLoadMore switch the same two children in opposite directions.
			super.setChildVisibility(FrameworkResources.Id.fw_list_item_loadmore, View.VISIBLE);
			super.setChildVisibility(FrameworkResources.Id.fw_list_item_data, View.GONE);
		}

		// Show the item data and hide the 'load more' button
		@Override
		public void bindLoadMore() {
			super.setChildVisibility(FrameworkResources.Id.fw_list_item_loadmore, View.GONE);
			super.setChildVisibility(FrameworkResources.Id.fw_list_item_data, View.VISIBLE);
		}

	}

}
