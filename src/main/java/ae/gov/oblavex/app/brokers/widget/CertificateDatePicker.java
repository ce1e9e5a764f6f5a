/*
 * Date picker field built on BDatePicker that supplies its own layout, reports the picked date as
 * a form value and shows validation errors on its date text view.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.util.DateUtils;
import ae.gov.oblavex.app.brokers.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CertificateDatePicker extends BDatePicker implements ViewUtils.ValueHolder,
		BaseWidget2.Listener, DateUtils.MaxDateSettable {
	public CertificateDatePicker(Context context) {
		super(context);
	}

	public CertificateDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CertificateDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_prop_verify_date_piker;
	}

	@Override
	public void setValue(Object value) {

	}

	@Override
	public Object getValue() {
		// Never returns null: with no date picked the value is an empty string, otherwise it is
		// the date object from getDate.
		Object temp = getDate();
		if (temp == null) {
			return "";
		} else {
			return temp;
		}
	}

	@Override
	public void setError(CharSequence error) {
		// The error is shown only if the layout contains date_value; otherwise the call does
		// nothing.
		TextView textView = (TextView) findView(R.id.date_value);
		if (textView != null) {
			textView.setError(error);
		}
	}
}
