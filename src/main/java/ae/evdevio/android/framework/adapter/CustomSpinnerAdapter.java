package ae.evdevio.android.framework.adapter;

import android.widget.SpinnerAdapter;

/**
 * The spinner adapter a WrappedSpinner uses when its layout names none: it shows the items of the adapter it
 * wraps, as that adapter draws them.
 */
public class CustomSpinnerAdapter extends BaseSpinnerAdapter {

	public CustomSpinnerAdapter() {
		super();
	}

	public CustomSpinnerAdapter(SpinnerAdapter wrapped) {
		super(wrapped);
	}
}
