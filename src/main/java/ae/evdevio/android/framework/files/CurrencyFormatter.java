/*
 * Turns a numeric string into a grouped whole-number amount followed by a localized currency
 * label, and returns an empty string when the input cannot be formatted.
 */
package ae.evdevio.android.framework.files;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.java.utils.Log2;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class CurrencyFormatter {

    public static String formatCurrency(Context context, String str) {
        try {
            str = str.trim();

            // The value is first floored to two decimals and then printed with no fraction digits,
            // so the format's own rounding still applies: "1234.567" becomes 1234.56 and prints as
            // 1,235.
            BigDecimal bd = new BigDecimal(str).setScale(2, BigDecimal.ROUND_FLOOR);
            NumberFormat currFormat = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
            DecimalFormat decimalFormat = (DecimalFormat) currFormat;
            DecimalFormatSymbols formatSymbol = decimalFormat.getDecimalFormatSymbols();
            formatSymbol.setCurrencySymbol("");
            decimalFormat.setDecimalFormatSymbols(formatSymbol);

            decimalFormat.setMaximumFractionDigits(0);
            return decimalFormat.format(bd) + " " + context.getString(FrameworkResources.StringIds.fw_aed);
        } catch (Exception e) {
            Log2.logThrowable("CurrencyUtil", e.getMessage(), e.getCause());
            return "";
        }

    }
}
