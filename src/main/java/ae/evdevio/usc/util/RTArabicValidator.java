package ae.evdevio.usc.util;

public class RTArabicValidator extends CommonPatterns {

    /**
     * Accepts a char from the Arabic ranges listed below, or a digit, dot, whitespace or
     * parenthesis via commonCharPattern. Everything else is rejected.
     */
    public static boolean isValid(char c) {

        // Arabic
        if (c >= 0x0600 && c <= 0x06FF) {
            return true;
        } else if (c >= 0x0750 && c <= 0x077F) { // Arabic Supplement
            return true;
        } else if (c >= 0x08A0 && c <= 0x08FF) { // Arabic Extended-A
            return true;
        } else if (c >= 0xFB50 && c <= 0xFDFF) { // Arabic Presentation Forms-A
            return true;
        } else if (c >= 0xFE70 && c <= 0xFEFF) { // Arabic Presentation Forms-B
            return true;
        } else if (c >= 0x10E60 && c <= 0x10E7F) { // Rumi Numeral Symbols
            return true;
        } else if (c >= 0x1EE00 && c <= 0x1EEFF) { // Arabic Mathematical Alphabetic Symbols
            return true;
        } else  if (commonCharPattern.matcher(String.valueOf(c)).find()) { // digits, dots, whitespace and parentheses
            return true;
        }

        return false;
    }
}
