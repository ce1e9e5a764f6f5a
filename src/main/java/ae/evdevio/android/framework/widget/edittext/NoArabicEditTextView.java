/*
 * Edit text that rejects characters of the Unicode Arabic block and accepts every other char, by
 * overriding the per-character test of CharFilterEditText.
 */
package ae.evdevio.android.framework.widget.edittext;

import ae.evdevio.android.framework.widget.CharFilterEditText;

import android.content.Context;
import android.util.AttributeSet;

public class NoArabicEditTextView extends CharFilterEditText {

	public NoArabicEditTextView(Context context) {
		super(context);
	}

	public NoArabicEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoArabicEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean isAllowedChar(char c) {
		// Both bounds are rejected because the test is strict: 0x0600 and 0x06FF fail, while
		// 0x05FF and 0x0700 pass.
		return c < 0x0600 || c > 0x06FF;
	}
}
