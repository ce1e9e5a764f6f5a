package ae.evdevio.android.framework.widget;

/**
 * Decides which characters an Arabic-only text field takes: those of the Arabic Unicode blocks, plus
 * white space and the digits and punctuation of Basic Latin (no Latin letters).
 */
public final class ArabicCharFilter {

	private ArabicCharFilter() {
	}

	/**
	 * @return true if the character may be entered in an Arabic field
	 */
	public static boolean isAllowed(char c) {
		if (Character.isWhitespace(c)) {
			return true;
		}
		final Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		if (block == Character.UnicodeBlock.ARABIC
				|| block == Character.UnicodeBlock.ARABIC_SUPPLEMENT
				|| block == Character.UnicodeBlock.ARABIC_EXTENDED_A
				|| block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
				|| block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) {
			return true;
		}
		return block == Character.UnicodeBlock.BASIC_LATIN && !Character.isLetter(c);
	}
}
