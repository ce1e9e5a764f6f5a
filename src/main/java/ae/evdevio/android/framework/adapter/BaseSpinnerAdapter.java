package ae.evdevio.android.framework.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * A spinner adapter that shows the items of another {@link SpinnerAdapter} (the one a WrappedSpinner was given)
 * and passes on its changes. Subclasses change how the items look; with no adapter wrapped it is empty.
 */
public abstract class BaseSpinnerAdapter extends BaseAdapter {

	private final SpinnerAdapter wrapped;

	protected BaseSpinnerAdapter() {
		this(null);
	}

	protected BaseSpinnerAdapter(SpinnerAdapter wrapped) {
		this.wrapped = wrapped;
		if (wrapped != null) {
			wrapped.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}
	}

	/**
	 * @return the adapter whose items are shown, or null
	 */
	protected SpinnerAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public int getCount() {
		return wrapped == null ? 0 : wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped == null ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped == null ? position : wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped != null && wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped == null ? 0 : wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped == null ? 1 : Math.max(1, wrapped.getViewTypeCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrapped.getView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return wrapped.getDropDownView(position, convertView, parent);
	}
}
