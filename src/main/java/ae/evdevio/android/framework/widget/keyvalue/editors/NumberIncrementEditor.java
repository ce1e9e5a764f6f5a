/*
 * An integer editor made of a text field with minus and plus buttons, holding a value kept within
 * minValue and maxValue. initListeners looks up the field and wires both buttons and a watcher, so
 * it must run before getData, setData or setEnabled, which all touch the field. The buttons step
 * the value through setData, which ignores targets out of range, and the watcher clamps typed
 * values by writing the nearest bound back. currentValue caches the last good number, which
 * getData returns when the text does not parse.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.Id;
import ae.evdevio.android.framework.FrameworkResources.Layout;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class NumberIncrementEditor extends BaseWidget2 implements AbstractEditableKeyValueWidget.DataEditor<Integer> {
    public NumberIncrementEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumberIncrementEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberIncrementEditor(Context context) {
        super(context);
    }
    /**
     * Bounds are inclusive; changing them does not adjust the value already shown.
     */
    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;
    private int currentValue;
    private int previousValue;
    private EditText editText;
    private NumberChangeListener numberChangeListener;

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        editText = (EditText) findView(Id.edt_editor);
        // Taken from the field's initial text, or 0 when that text does not parse.
        previousValue = getData();

        addClickListener(Id.minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setData ignores targets outside the range, so with minValue 0 and the value at 0
                // the minus button leaves 0 shown.
                setData(getData() - 1);
            }
        });
        addClickListener(Id.plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData(getData() + 1);
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the value before the edit for comparison once the edit is done.
                previousValue = getData();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Integer text = 0;
                String str = s.toString();
                // Empty text is left as is and does not change currentValue.
                if (!TextUtils.isEmpty(str)) {
                    text = currentValue;
                    try {
                        text = Integer.parseInt(str);
                    } catch (NumberFormatException ex) {
                        // Unparsable text, such as a lone minus sign, is replaced by the last good
                        // value; setText runs this watcher again on that text, and text stays at
                        // currentValue for the checks below.
                        setData(text);
                    }
                    // Out-of-range input is replaced by the nearest bound: with maxValue 10,
                    // typing 15 rewrites the text to 10, and the nested watcher run then sets
                    // currentValue to 10.
                    if (text > maxValue) {
                        setData(maxValue);
                    } else if (text < minValue) {
                        setData(minValue);
                    } else {
                        currentValue = text;
                        if (previousValue != currentValue && numberChangeListener != null) {
                            // the listener interface declares no callback to notify
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        editText.addTextChangedListener(watcher);
    }

    @Override
    public Integer getData() {
        try {
            // Updates currentValue as a side effect; when parsing fails, as with empty text, the
            // last good value is returned.
            currentValue = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException ex) {
        }
        return currentValue;
    }

    @Override
    public int getLayoutId() {
        return Layout.fw_kv_editor_number_increment;
    }

    @Override
    public void setData(Integer data) {
        // Values outside the inclusive range are dropped and leave both the field and currentValue
        // unchanged.
        if (data >= minValue && data <= maxValue) {
            currentValue = data;
            editText.setText(String.valueOf(data));
        }
    }

    @Override
    public void setError(CharSequence error) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        findView(Id.minus).setEnabled(enabled);
        findView(Id.plus).setEnabled(enabled);
    }

    public void setNumberChangeListener(NumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    public interface NumberChangeListener {
    }
}
