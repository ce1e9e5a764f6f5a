/*
 * Lets the user enter an area to sell, pre-filled from newInstance and capped by a maximum that
 * also appears in the prompt. A TextWatcher undoes each edit that pushes the number above maxSize
 * or past two decimal places. The agree button parses the text, passes it to the listener and
 * closes the dialog.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.util.NumberUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class SellingAreaFragment extends BaseFragment implements View.OnClickListener {

    public static SellingAreaFragment newInstance(final float value, final float maxSize) {
        SellingAreaFragment fragment = new SellingAreaFragment();

        Bundle bundle = new Bundle();
        bundle.putFloat("max_size", maxSize);
        bundle.putFloat("value", value);
        fragment.setArguments(bundle);

        return fragment;
    }

    public interface AreaSelectionListener extends BaseFragment.FragmentCallback {
        /**
         * Receives the fragment itself and the parsed area.
         */
        void onAreaSelected(SellingAreaFragment sellingAreaFragment, float size);
    }

    /**
     * Read from the arguments in onViewCreated and checked by the text watcher on every edit.
     */
    private float maxSize;

    public AreaSelectionListener listener;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_selling_area;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setClickListener(ViewIds.btn_agree, this);
        setClickListener(ViewIds.btn_disagree, this);

        adjustSoftInput();

        maxSize = arguments.getFloat("max_size");
        float defaultSize = arguments.getFloat("value");

        setText(ViewIds.edt_area, NumberUtils.formatDecimal(defaultSize));
        // maxSize + "" uses Float's string form, so 250f shows as "250.0".
        setText(ViewIds.txt_msg, getString(StringIds.enter_area_to_sell, maxSize + ""));

        EditText editText = (EditText) findTypedView(ViewIds.edt_area);
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // reverts input above the maximum or with more than two decimals
                try {
                    String text = editText.getText().toString();
                    int cursor = editText.getSelectionStart();
                    int dotIndex = text.indexOf(46);
                    // len counts the characters after dotIndex, or is 0 when dotIndex is -1; for
                    // example, "12.345" gives len 3, which is too many.
                    int len = dotIndex != -1 ? text.length() - dotIndex - 1 : 0;
                    // Example with maxSize 100: typing 5 after "12" gives "125" with start 2 and
                    // count 1; 125 exceeds 100, so deleteRange restores "12" and the cursor moves
                    // from 3 back to 2. Empty or unparsable text throws NumberFormatException, and
                    // that edit stays.
                    if (Float.parseFloat(text) > maxSize || len > 2) {
                        editText.setText(deleteRange(s, start, before, count));
                        editText.setSelection(cursor - count);
                    }
                } catch (NumberFormatException ex) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(tw);
    }

    /**
     * Keeps the text before start and after start + count, dropping the count characters inserted
     * at start; "125" with start 2 and count 1 gives "12".
     */
    public static CharSequence deleteRange(CharSequence charSequence, int start, int before, int count) {
        return new StringBuilder(charSequence.subSequence(0, start)).append(charSequence.subSequence(start + count, charSequence.length())).toString();
    }

    @Override
    public final void onClick(View v) {

        int id = v.getId();

        if (id == ViewIds.btn_agree) {
            final String num = getViewText(ViewIds.edt_area);

            // Blank input marks the field as required and keeps the dialog open.
            if (TextUtils2.isBlank(num, false)) {
                ViewUtils.showError(requireContext(), findTypedView(ViewIds.edt_area), StringIds.fw_error_msg_required);
            } else {
                try {
                    float mNum = Float.parseFloat(num);
                    // A missing listener still closes the dialog, while text that fails to parse
                    // is caught and leaves the dialog open with no message.
                    if (listener != null) {
                        listener.onAreaSelected(this, mNum);
                    }
                    dismiss();
                } catch (Exception e) {
                }
            }
        } else if (id == ViewIds.btn_disagree) {
            // Cancel closes the dialog without notifying the listener.
            hideKeyboard(findTypedView(ViewIds.btn_disagree));
            dismiss();
        }

    }

}
