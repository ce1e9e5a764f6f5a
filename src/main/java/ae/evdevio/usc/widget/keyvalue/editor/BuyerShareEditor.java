/*
 * Edits a share percentage in one text field, with minus and plus buttons that step by one within
 * 0 to 100. The text watcher undoes any edit that pushes the value above 100 or past four decimal
 * places. getData parses the field, and setData writes a formatted value, defaulting to 100.
 */
package ae.evdevio.usc.widget.keyvalue.editor;

import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.util.NumberUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Buyer share percent editor (+/- stepping buttons and a text field that rejects values above 100 or with more
 * than four decimals)
 */
public class BuyerShareEditor extends BaseWidget2 implements AbstractEditableKeyValueWidget.DataEditor<Float>, TextWatcher,
        View.OnClickListener {
    private EditText editText;

    public BuyerShareEditor(Context context) {
        super(context);
    }

    public BuyerShareEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyerShareEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        super.initViews();
        editText = (EditText) findView(AppResources.ViewIds.edt_cent);
        setViewClickListener(AppResources.ViewIds.btn_minus, this);
        setViewClickListener(AppResources.ViewIds.btn_plus, this);
        EditText editText2 = (EditText) findView(AppResources.ViewIds.edt_cent);
        editText2.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public Float getData() {
        Float val;
        try {
            // Empty or non-numeric text yields null rather than an exception.
            val = Float.parseFloat(getViewText(AppResources.ViewIds.edt_cent));
        } catch (Exception ex) {
            val = null;
        }
        return val;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.widget_editor_buyer_share;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.btn_plus) {
            Float data = getData();
            // Plus on an empty field starts at 1, and minus on an empty field starts at 0. Results
            // are clamped, so 99.5 plus one gives 100.
            if (data != null) data++;
            else data = 1F;
            setData(data > 100 ? 100F : data);
        } else if (id == AppResources.ViewIds.btn_minus) {
            Float data = getData();
            if (data != null) data--;
            else data = 0f;
            setData(data < 0 ? 0f : data);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If the text does not parse as a number, for example an empty field or a lone dot, the
        // exception is swallowed and nothing is checked or reverted.
        try {
            String editTextValue = editText.getText().toString();
            int cursorPosition = editText.getSelectionStart();
            int indexOfDecimal = editTextValue.indexOf('.');
            int digitsAfterZero = 0;
            if (indexOfDecimal != -1) {

                // Counts the characters after the dot: in "12.34567" the dot is at index 2 and the
                // length is 8, giving 5, which is more than four.
                digitsAfterZero = (editTextValue.length() - indexOfDecimal) - 1;
            }
            // revert the inserted characters when the value becomes invalid
            if (Float.parseFloat(editTextValue) > 100 || digitsAfterZero > 4) {
                // Rebuilds the text without the count characters just inserted at start. Typing 1
                // before "99.5" gives "199.5", which is cut back to "99.5", and the cursor moves
                // back by count. This setText re-enters this method with the restored, valid text.
                editText.setText(new StringBuilder(s.subSequence(0, start)).append(s.subSequence(start + count, s.length())).toString());
                editText.setSelection(cursorPosition - count);
            }
        } catch (NumberFormatException e2) {
        }
    }

    @Override
    public void setData(Float data) {
        // A null value shows 100.
        if (data == null) data = 100F;
        setViewText(AppResources.ViewIds.edt_cent, NumberUtils.formatDecimal(data));

    }

    @Override
    public void setError(CharSequence error) {

    }
}
