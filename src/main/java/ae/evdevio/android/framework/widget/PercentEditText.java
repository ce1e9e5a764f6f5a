/*
 * A decimal number field that undoes any edit leaving more than getMaxValue() (20) or more than
 * getMaxDecimalPlace() (2) decimal places. Subclasses can change both limits. After every text
 * change, including the undo's own setText, each ResultCallback in watchers is called with this
 * view.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.utils.ResultCallback;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PercentEditText extends BaseEditText {

	public final List<ResultCallback> watchers = new ArrayList<ResultCallback>();

	public PercentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PercentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentEditText(Context context) {
		super(context);
	}

	protected int getMaxDecimalPlace() {
		return 2;
	}

	protected float getMaxValue() {
		return 20;
	}

	@Override
	protected final void init() {
		super.init();
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// This replaces any input filters set earlier and limits the text to 10 characters.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				for (ResultCallback callback : watchers) {
					callback.onResult(PercentEditText.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String numStr = "";
				try {
					numStr = PercentEditText.this.getText().toString();
					// Captured before setText so that the cursor can be restored relative to the
					// original position.
					int pos = PercentEditText.this.getSelectionStart();
					int decimalPlaces = 0;
					int dotIndex = numStr.indexOf('.');
					if (dotIndex != -1) {
						// For "12.345", the dot is at index 2 and the length is 6, giving 3
						// decimal places.
						decimalPlaces = numStr.length() - dotIndex - 1;
					}
					// Empty text, a lone "." and other unparsable input throw, are caught below,
					// and the text is left unchanged.
					float maxValue = Float.parseFloat(numStr);
					if (maxValue > getMaxValue() || decimalPlaces > getMaxDecimalPlace()) {
						// undo the inserted text
						PercentEditText.this.setText(removeRange(s, start, before, count));
						PercentEditText.this.setSelection(pos - count);
					}
				} catch (NumberFormatException nfe) {
				}
			}
		});
	}

	/**
	 * Returns s with the count characters inserted at start removed. before is not used.
	 */
	public static CharSequence removeRange(CharSequence s, int start, int before, int count) {
		StringBuilder builder = new StringBuilder(s.subSequence(0, start));
		builder.append(s.subSequence(start + count, s.length()));
		return builder.toString();
	}
}
