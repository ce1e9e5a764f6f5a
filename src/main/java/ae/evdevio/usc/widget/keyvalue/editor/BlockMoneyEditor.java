/*
 * An EditText for money amounts that reformats its own text after every edit. The watcher cleans
 * the typed characters, formats them with grouping and a limited number of decimals, optionally
 * appends the fw_aed label and places the cursor before it. It then notifies every registered
 * ResultCallback with this view. getData parses the digits and dots back into a Money, setData
 * writes a Money's display string for the watcher to reformat, and setError only toggles a custom
 * drawable state.
 */
package ae.evdevio.usc.widget.keyvalue.editor;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ResultCallback;
import ae.evdevio.android.framework.widget.BaseEditText;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * AED money input field
 */
public class BlockMoneyEditor extends BaseEditText implements AbstractEditableKeyValueWidget.DataEditor<Money> {

    private static final int[] ERROR_STATE_SET = {AppResources.AttrIds.state_editor_error};
    /**
     * Callbacks added by addListener. Each one receives this editor after every pass of the text
     * watcher, including passes where formatting failed.
     */
    private final List<ResultCallback> listeners = new ArrayList<>();
    private boolean hasDecimals;
    private boolean hideSymbol;
    private boolean editorError;

    public BlockMoneyEditor(Context context) {
        super(context);
    }

    public BlockMoneyEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockMoneyEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void addListener(ResultCallback callback) {
        listeners.add(callback);
    }

    @Override
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.initAttributes(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.BlockMoneyEditor);
        hasDecimals = a.getBoolean(AppResources.Styleable.BlockMoneyEditor_hasDecimals, true);
        hideSymbol = a.getBoolean(AppResources.Styleable.BlockMoneyEditor_hideSymbol, false);
        a.recycle();
    }

    @Override
    public final void initViews() {
        super.initViews();

        addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The watcher is removed during the rewrite so that setText does not re-enter it,
                // and it is added back before listeners are notified.
                removeTextChangedListener(this);

                String origS = s.toString();
                String removedStr;
                String value;
                if (hasDecimals) {
                    // The text is split at the first dot only. For example, "1,234.567" followed
                    // by the label gives "1,234" and the rest; the fraction keeps only its digits,
                    // cut to "56", and the integer part becomes "1234", so value is "1234.56".
                    String[] split = origS.split("\\.", 2);

                    if (split.length > 1) {
                        removedStr = split[1].replaceAll("\\D", "");
                        // at most two decimal digits
                        if (removedStr.length() > 2) {
                            removedStr = removedStr.substring(0, 2);
                        }
                        split[1] = removedStr;

                        removedStr = split[0].replaceAll("\\D", "");
                        value = removedStr + "." + split[1];
                    } else {
                        removedStr = split[0].replaceAll("\\D", "");
                        value = removedStr;
                    }
                } else {
                    // Without decimals every non-digit, the dot included, is dropped, so "12.5"
                    // becomes "125".
                    removedStr = origS.replaceAll("\\D", "");
                    value = removedStr;
                }

                try {
                    // An empty value or a lone dot throws here, and the catch clears the text.
                    BigDecimal decimal = new BigDecimal(value);
                    NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
                    DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
                    decimalFormatSymbols.setCurrencySymbol("");
                    ((DecimalFormat) formatter).setDecimalFormatSymbols(decimalFormatSymbols);
                    // The maximum number of fraction digits follows the value. For 1234.56 the
                    // fraction .56 is non-zero, and 12345.6 after moving the point still has a
                    // fraction, so two digits are allowed. 1.5 allows one, and whole numbers allow
                    // none.
                    if (decimal.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal mulResult = decimal.movePointRight(1);
                        if (mulResult.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) > 0) {
                            formatter.setMaximumFractionDigits(2);
                        } else {
                            formatter.setMaximumFractionDigits(1);
                        }
                    } else formatter.setMaximumFractionDigits(0);
                    // The minimum is the typed scale, and setting it raises the maximum when
                    // needed. So "1.50" keeps its trailing zero even though only one digit was
                    // allowed above.
                    formatter.setMinimumFractionDigits(decimal.scale());

                    String currency = formatter.format(decimal);
                    // BigDecimal reads "12." as 12, so the dot the user just typed is added back
                    // to let them go on typing decimals.
                    if (value.endsWith(".")) currency += ".";
                    String label = hideSymbol ? currency : currency + " " + getContext().getString(AppResources.StringIds.fw_aed);
                    // The first space sits between the number and the label, so the cursor stays
                    // after the last digit. With hideSymbol there is no space, and the cursor goes
                    // to the end.
                    int end = label.indexOf(" ");
                    setText(label);
                    if (end >= 0) setSelection(end);
                    else setSelection(label.length());
                } catch (Exception e) {
                    setText("");
                }

                addTextChangedListener(this);

                notifyListeners();
            }
        });
    }

    protected final void notifyListeners() {
        for (ResultCallback listener : listeners) {
            listener.onResult(this);
        }
    }

    @Override
    public Money getData() {
        String value = getText().toString();
        // Keeps only digits and dots, so "1,234.56" followed by the label yields "1234.56". Blank
        // text, or a value that Money rejects, gives null.
        value = value.replaceAll("[^\\d\\.]", "");

        if (!TextUtils2.isBlank(value, false)) {
            try {
                Money money = new Money(value);
                return money;
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (editorError) {
            mergeDrawableStates(drawableState, ERROR_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setData(Money data) {
        // The display string goes through the watcher like typed text, which reformats it and
        // notifies the listeners.
        String value = data == null ? "" : data.asDisplayString(getContext());
        setText(value);
    }

    public void setEditorError(boolean editorError) {
        this.editorError = editorError;
        refreshDrawableState();
    }

    @Override
    public void setError(CharSequence error) {
        // Both setError overloads only toggle the error drawable state for a non-null message. The
        // message is not handed to the superclass.
        setEditorError(error != null);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        setEditorError(error != null);
    }

}
