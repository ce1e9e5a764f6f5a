/*
 * Formats typed digits as a whole-number amount with grouping separators followed by the fw_aed
 * label, and reformats after every edit. The text watcher strips non-digits, runs them through
 * formatCurrency and puts the cursor before the label. getData strips the formatting back to
 * digits, and setData rounds a numeric value to an integer before the watcher formats it.
 */
package ae.evdevio.usc.widget.keyvalue.editor;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.widget.keyvalue.editors.DefaultEditor;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class BlockCurrencyEditor extends DefaultEditor {

    public BlockCurrencyEditor(Context context) {
        super(context);
    }

    public BlockCurrencyEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockCurrencyEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static String formatCurrency(Context context, String value) {
        try {
            // The input must be a plain number: an empty or non-numeric string makes the
            // BigDecimal constructor throw, and the catch turns that into an empty result.
            BigDecimal decimal = new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_FLOOR);
            NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
            DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
            // With the currency symbol blanked, only the English grouping and digits remain, so
            // 1234567 formats as 1,234,567 and the app label is appended instead.
            decimalFormatSymbols.setCurrencySymbol("");
            ((DecimalFormat) formatter).setDecimalFormatSymbols(decimalFormatSymbols);
            formatter.setMaximumFractionDigits(0);
            String currency = formatter.format(decimal);
            String label = context.getString(AppResources.StringIds.fw_aed);
            return currency + " " + label;
        } catch (Exception e) {
            Log2.logThrowable("CurrencyUtil", e.getMessage(), e.getCause());
            return "";
        }
    }

    @Override
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.initAttributes(context, attrs, defStyle);
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, FrameworkResources.Styleable.CurrencyEditor);
        a.recycle();
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The watcher is detached while the text is replaced so that setText does not call
                // it again recursively, and it is re-attached at the end.
                removeTextChangedListener(this);

                // Editing the text to "1,2345" yields the digits 12345, which become "12,345"
                // followed by a space and the label. An empty result leaves end at -1, and the
                // cursor is not moved.
                String value = formatCurrency(getContext(), s.toString().replaceAll("\\D", ""));
                int end = value.indexOf(" ");

                setText(value);
                // keep the cursor before the currency label
                if (end >= 0) {
                    setSelection(end);
                }
                addTextChangedListener(this);
            }
        });
    }

    @Override
    public CharSequence getData() {
        // Drops every non-digit character, so "12,345" reads back as "12345".
        return getText().toString().replaceAll("\\D", "");
    }

    @Override
    public void setData(CharSequence data) {
        try {
            // A numeric value is rounded to the nearest integer, so "12.6" becomes "13".
            // Unparsable data goes to setText unchanged, and the watcher then reformats whatever
            // text was set.
            float currency = Float.parseFloat(data.toString().trim());
            data = "" + Math.round(currency);
        } catch (Exception e2) {
        }
        setText(data);
    }
}
