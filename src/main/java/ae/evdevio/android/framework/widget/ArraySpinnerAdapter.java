package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.adapter.BaseSpinnerAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A spinner adapter that shows the items of the adapter it wraps as plain text (each item's toString), in the
 * platform's simple spinner item and drop-down item layouts.
 */
public class ArraySpinnerAdapter extends BaseSpinnerAdapter {

	public ArraySpinnerAdapter() {
		super();
	}

	public ArraySpinnerAdapter(SpinnerAdapter wrapped) {
		super(wrapped);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bindText(int position, View convertView, ViewGroup parent, int layoutId) {
		final TextView view = convertView instanceof TextView ? (TextView) convertView
				: (TextView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		final Object item = getItem(position);
		view.setText(item == null ? "" : item.toString());
		return view;
	}
}
