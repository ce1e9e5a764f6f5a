/*
 * Variant of CertificateDatePicker with its own layout and dialog theme; value reporting and error
 * display are inherited unchanged.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.util.AttributeSet;

public class OwnerDatePicker extends CertificateDatePicker {
	public OwnerDatePicker(Context context) {
		super(context);
	}

	public OwnerDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwnerDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getDialogTheme() {
		// Theme resource handed to the base class for its date dialog.
		return R.style.USC_Theme_DialogTheme;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_owner_date_picker;
	}
}
