package ae.evdevio.java.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text checks and formats shared by the forms: blank test, pattern match, UAE phone numbers, amounts.
 */
public final class TextUtils2 {

    /**
     * True for null or empty text, and with {@code trim} also for text of white space only.
     */
    public static boolean isBlank(CharSequence text, boolean trim) {
        if (text == null) return true;
        return (trim ? text.toString().trim() : text.toString()).isEmpty();
    }

    public static boolean matches(CharSequence text, String regex) {
        return text != null && text.toString().matches(regex);
    }

    /**
     * Brings a UAE phone number to its international digits: "+971 50 123 4567", "00971501234567",
     * "0501234567" and "501234567" all give "971501234567".
     */
    public static String normalizePhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        if (digits.startsWith("00")) {
            digits = digits.substring(2);
        } else if (digits.startsWith("0")) {
            digits = "971" + digits.substring(1);
        } else if (digits.length() == 9) {
            digits = "971" + digits;
        }
        return digits;
    }

    /**
     * Groups an amount's thousands with two decimals ("1234567.5" gives "1,234,567.50"); other text stays as it is.
     */
    public static String formatCurrency(String amount) {
        try {
            DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            return format.format(new BigDecimal(amount.trim().replace(",", "")));
        } catch (RuntimeException e) {
            return amount;
        }
    }
}
