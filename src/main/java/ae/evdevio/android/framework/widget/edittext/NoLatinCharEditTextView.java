/*
 * Edit text whose per-character test rejects the ASCII Latin letters and accepts every other char,
 * including digits, punctuation and accented letters above 122.
 */
package ae.evdevio.android.framework.widget.edittext;

import ae.evdevio.android.framework.widget.CharFilterEditText;

import android.content.Context;
import android.util.AttributeSet;

public class NoLatinCharEditTextView extends CharFilterEditText {

	public NoLatinCharEditTextView(Context context) {
		super(context);
	}

	public NoLatinCharEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoLatinCharEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean isAllowedChar(char c) {
		// 65..90 is A..Z and 97..122 is a..z, so 'm' (109) is rejected while '5' (53) and '[' (91)
		// pass.
		if (c >= 65 && c <= 90) { return false; }
		return c < 97 || c > 122;
	}
}
