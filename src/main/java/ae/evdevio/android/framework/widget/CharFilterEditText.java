package ae.evdevio.android.framework.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * A {@link BaseEditText} that drops every typed or pasted character for which {@link #isAllowedChar(char)} is
 * false. The filter is added to those the text view already has (e.g. a max length).
 */
public abstract class CharFilterEditText extends BaseEditText {

	public CharFilterEditText(Context context) {
		super(context);
	}

	public CharFilterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CharFilterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init() {
		super.init();
		final InputFilter[] current = getFilters();
		final InputFilter[] filters = new InputFilter[current.length + 1];
		System.arraycopy(current, 0, filters, 0, current.length);
		filters[current.length] = new CharFilter();
		setFilters(filters);
	}

	/**
	 * @return true if the character may be entered
	 */
	public abstract boolean isAllowedChar(char c);

	private final class CharFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			boolean allAllowed = true;
			for (int i = start; i < end; i++) {
				if (!isAllowedChar(source.charAt(i))) {
					allAllowed = false;
					break;
				}
			}
			if (allAllowed) {
				return null; // keep the input as it is
			}
			final SpannableStringBuilder kept = new SpannableStringBuilder();
			for (int i = start; i < end; i++) {
				final char c = source.charAt(i);
				if (isAllowedChar(c)) {
					kept.append(source, i, i + 1);
				}
			}
			return kept;
		}
	}
}
