/*
 * A text view that passes whatever text is set through TextUtils2.formatCurrency, then appends a
 * space and a currency notation. The notation comes from a string resource, or from a fixed
 * literal in layout preview.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class CurrencyTextView extends AppCompatTextView{

	public CurrencyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CurrencyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CurrencyTextView(Context context) {
		super(context);
	}

	protected CharSequence getCurrencyNotation() {
		if (isInEditMode()) {
			// Returned in layout preview in place of the string resource lookup.
			return "AED";
		}
		return getContext().getString(FrameworkResources.StringIds.fw_aed);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Concatenating with an empty string turns a null text into the string "null" before it
		// reaches formatCurrency.
		super.setText(TextUtils2.formatCurrency(text + "") + " "
				+ getCurrencyNotation(), type);
	}
}
