/*
 * Number parsing and formatting helpers: lenient parsers that return null or zero on blank or bad
 * input, a two-decimal rounder, a US-format decimal formatter and a compact money formatter.
 * formatCompact uses the thousand-to-trillion constants to pick a K, M, B or T suffix.
 */
package ae.evdevio.usc.util;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.java.utils.TextUtils2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberUtils {

    public static long thousand = 1000;
    public static long million = thousand * thousand;
    public static long billion = million * thousand;
    public static long trillion = billion * thousand;

    /**
     * Goes through the float's decimal string so half-up rounding acts on the printed digits:
     * 2.345f gives "2.345" and then 2.35.
     */
    public static float roundToTwoDecimals(float number, int decimals) {
        BigDecimal bd = new BigDecimal(Float.toString(number));
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

        return bd.floatValue();
    }

    /**
     * Returns null for a blank string without attempting a parse; a malformed string prints its
     * stack trace and also yields null.
     */
    public static Float parseFloatOrNull(final String numberString) {

        if (TextUtils2.isBlank(numberString, false))
            return null;

        try {
            return Float.parseFloat(numberString);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return null;
        }
    }

    /**
     * Upper bounds are inclusive and the lower bound is exclusive: exactly 1000 stays unscaled,
     * 1500 becomes 1.50 with "K", and 1,000,000 becomes 1000.00 with "K".
     */
    public static String formatCompact(final Money money) {
        if (money == null)
            return "";
        BigDecimal bd = money.asBigDecimal();
        String scale = "";
        if (bd.compareTo(new BigDecimal(thousand)) > 0) {

            if (bd.compareTo(new BigDecimal(million)) <= 0) {
                bd = bd.divide(new BigDecimal(thousand), 2, BigDecimal.ROUND_HALF_UP);
                scale = "K";
            } else if (bd.compareTo(new BigDecimal(billion)) <= 0) {
                bd = bd.divide(new BigDecimal(million), 2, BigDecimal.ROUND_HALF_UP);
                scale = "M";
            } else if (bd.compareTo(new BigDecimal(trillion)) <= 0) {
                bd = bd.divide(new BigDecimal(billion), 2, BigDecimal.ROUND_HALF_UP);
                scale = "B";
            } else {
                bd = bd.divide(new BigDecimal(trillion), 2, BigDecimal.ROUND_HALF_UP);
                scale = "T";
            }
        }
        final Money compact = new Money(bd);
        return compact.asDisplayString() + scale;
    }

    public static String formatDecimal(final Float num) {
        if (num == null)
            return "";

        try {
            DecimalFormat fmt0 = new DecimalFormat("#");
            DecimalFormat fmt2 = new DecimalFormat("#.##");

            fmt0.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            fmt2.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

            // A positive fractional part selects "#.##", which drops trailing zeros, so 2.5 gives
            // "2.5" and 3.0 gives "3"; negative values have a non-positive remainder and take the
            // whole-number format.
            return (num % 1) > 0 ? fmt2.format(num) : fmt0.format(num);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * A blank or non-integer string gives 0, so "12.5" yields 0 after printing its stack trace.
     */
    public static int parseIntOrZero(final String num) {
        if (TextUtils2.isBlank(num, false))
            return 0;

        try {
            return Integer.parseInt(num);

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return 0;
        }
    }
}
