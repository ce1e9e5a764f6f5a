/*
 * Turns whatever is typed into a dirham amount shown with an "AED " symbol, and hands out the bare
 * number. After each edit the watcher keeps only the digits, turns them into a value, formats it
 * with the en-AE currency format and writes it back with the cursor at the end. getCText, which
 * getData returns, reads the shown text back the same way. Both paths depend on hasDecimalPlaces,
 * taken from a styled attribute, which decides whether the last two digits form the fraction.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.Styleable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyEditor extends DefaultEditor {
    /**
     * Text the watcher leaves alone, so an emptied field is not reformatted.
     */
    private final String defaultText = "";
    /**
     * When true, the last two typed digits become the fractional part; when false, every digit
     * counts as whole units and no fraction is shown.
     */
    private boolean hasDecimalPlaces = false;

    public CurrencyEditor(Context context) {
        super(context);
    }

    public CurrencyEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CurrencyEditor(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr);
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
                if (!s.toString().equals(defaultText)) {
                    // The watcher is detached while it rewrites the text, because the rewrite
                    // would fire afterTextChanged again and recurse; it is attached again after
                    // the try block in both outcomes.
                    removeTextChangedListener(this);
                    // The symbol "AED " holds no digits, so stripping non-digits from already
                    // formatted text yields only the typed digits again.
                    String digits = s.toString().replaceAll("\\D", "");
                    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "AE"));
                    if (!hasDecimalPlaces) {
                        format.setMaximumFractionDigits(0);
                    }
                    DecimalFormat decimalFormat = ((DecimalFormat) format);
                    DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
                    dfs.setCurrencySymbol("AED ");
                    decimalFormat.setDecimalFormatSymbols(dfs);
                    try {
                        // An empty digit string makes the BigDecimal constructor throw
                        // NumberFormatException, which is handled below by clearing the field.
                        // With decimals on, "1234" becomes 1234.00 and then 12.34 after dividing
                        // by 100; typing 5 after it gives digits "12345" and 123.45, so digits
                        // shift in from the right.
                        BigDecimal b = new BigDecimal(digits).setScale(2, BigDecimal.ROUND_FLOOR);
                        BigDecimal c = b;
                        if (hasDecimalPlaces) {
                            // divide with only a rounding mode keeps the scale of b, which is 2,
                            // so the result has exactly two fraction digits.
                            c = b.divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                        }
                        String cash = format.format(c);
                        s.replace(0, s.length(), cash);
                        setText(cash);
                        // Puts the cursor after the formatted amount so further typing appends
                        // digits.
                        setSelection(cash.length());
                    } catch (NumberFormatException e) {
                        s.clear();
                    }
                    addTextChangedListener(this);
                }
            }
        });
    }

    @Override
    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.readAttributes(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs, Styleable.CurrencyEditor);
        hasDecimalPlaces = arr.getBoolean(Styleable.CurrencyEditor_hasDecimalPlaces, false);
        arr.recycle();
    }

    /**
     * Returns the amount as a plain decimal string, or "" when the text holds no digits or the
     * value is zero. Text whose digits are 1234 gives "12.34" with decimals on and "1234.00" with
     * them off, because setScale(2) always adds two fraction digits and toPlainString never uses
     * exponent form.
     */
    public String getCText() {
        try {
            String digits = getText().toString().replaceAll("\\D", "");
            BigDecimal b = new BigDecimal(digits).setScale(2, BigDecimal.ROUND_FLOOR);
            BigDecimal c = b;

            if (hasDecimalPlaces) {
                c = b.divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
            }

            if (c.floatValue() == 0)
                return "";

            return c.toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public CharSequence getData() {
        return getCText();
    }
}
