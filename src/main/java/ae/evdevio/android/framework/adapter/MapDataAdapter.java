package ae.evdevio.android.framework.adapter;

import ae.evdevio.android.framework.entity.MapData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An adapter of {@link MapData} items for spinners: each row shows the item's value in the text view of the
 * item layout (the layout's root if it is a text view, else its child with the given id), and the item's id is
 * the number in its key.
 *
 * @param <T> the kind of map data shown
 */
public class MapDataAdapter<T extends MapData> extends ArrayAdapter<T> {

	private final LayoutInflater inflater;
	private final int textViewResId;
	private final int itemLayoutId;
	private int dropDownLayoutId;

	public MapDataAdapter(Context context, int itemLayoutId, int textViewResId, List<T> items) {
		super(context, itemLayoutId, textViewResId, items);
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutId = itemLayoutId;
		this.dropDownLayoutId = itemLayoutId;
		this.textViewResId = textViewResId;
	}

	@Override
	public void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
		this.dropDownLayoutId = resource;
	}

	@Override
	public long getItemId(int position) {
		final T item = getItem(position);
		return item == null ? position : item.Id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(position, convertView, parent, itemLayoutId);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindRow(position, convertView, parent, dropDownLayoutId);
	}

	private View bindRow(int position, View convertView, ViewGroup parent, int layoutId) {
		final View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
		final TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(textViewResId);
		if (text != null) {
			final T item = getItem(position);
			text.setText(item == null || item.value == null ? "" : item.value);
		}
		return row;
	}
}
