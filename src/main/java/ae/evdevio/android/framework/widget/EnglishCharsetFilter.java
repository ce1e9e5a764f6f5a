package ae.evdevio.android.framework.widget;

/**
 * Decides which characters an English-only text field takes: those of the Basic Latin Unicode block
 * (Latin letters, digits, punctuation, space), plus any other white space.
 */
public final class EnglishCharsetFilter {

	private EnglishCharsetFilter() {
	}

	/**
	 * @return true if the character may be entered in an English field
	 */
	public static boolean isAllowed(char c) {
		return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.BASIC_LATIN || Character.isWhitespace(c);
	}
}
