/*
 * A compound mobile-number input made of a country-code spinner, a prefix spinner and a number
 * EditText. validate() accepts only a seven-character number, and reports failure by toast and by
 * an error on the number field. getMobileNumber() concatenates the two spinner selections and the
 * typed number, then passes the result through the optional MobileNumberHandler. Changing either
 * spinner clears the number field's error.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.java.utils.TextUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class MobileNumberWidget extends BaseWidget2 implements BaseWidget2.Listener {

	public static interface MobileNumberHandler {

		public String transform(String num);

	}

	/**
	 * <p>
	 * The rule that specifies how the displayed mobile number is formatted when
	 * retrieved
	 */
	private MobileNumberHandler handler;

	EditText numberField;

	public MobileNumberWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MobileNumberWidget(Context context) {
		super(context);
	}

	public MobileNumberWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param toast
	 *            To generate toast or not
	 */
	private void showError(final CharSequence message, final View v, boolean toast) {
		if (toast) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
		if (v != null) {
			v.requestFocus();
			if (v instanceof TextView) {
				((TextView) v).setError(message);
			}
		}
	}

	private String getSpinnerValue(int id) {
		Spinner spinner = (Spinner) findView(id);
		Object obj = spinner.getSelectedItem();
		// An empty selection contributes an empty string, so the number is still built.
		return obj != null ? obj.toString() : "";
	}

	@Override
	protected final void init() {
		super.init();
		// In layout preview no listeners are wired.
		if (isInEditMode()) {
			return;
		}
		numberField = (EditText) findView(FrameworkResources.Id.fw_mobile_num);

		numberField.addTextChangedListener(new BaseWidget2.TextWatcherAdapter(numberField));

		// One listener serves both spinners. Picking a new code or prefix changes the full number,
		// so any earlier error on the number field is cleared.
		AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				numberField.setError(null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		};
		Spinner ccSpinner = (Spinner) findView(FrameworkResources.Id.cc);
		Spinner mobPrefixSpinner = (Spinner) findView(FrameworkResources.Id.mob_prefix);

		ccSpinner.setOnItemSelectedListener(onItemSelectedListener);
		mobPrefixSpinner.setOnItemSelectedListener(onItemSelectedListener);
	}

	public final boolean validate() {
		String num = getViewText(FrameworkResources.Id.fw_mobile_num);
		// Only the length is checked here. For example, "1234567" passes and "123456" fails.
		if (TextUtils2.isBlank(num, false) || num.length() != 7) {
			showError(getString(FrameworkResources.StringIds.fw_invalid_mobile),
					findView(FrameworkResources.Id.fw_mobile_num), true);
			return false;
		}
		return true;
	}

	@Override
	protected int getLayoutId() {
		return FrameworkResources.Layout.fw_widget_mobile;
	}

	public String getMobileNumber() {
		StringBuilder sb = new StringBuilder();
		// With selections "12" and "34" and typed "5678901", the result is "12345678901" before
		// any transform.
		sb.append(getSpinnerValue(FrameworkResources.Id.cc));
		sb.append(getSpinnerValue(FrameworkResources.Id.mob_prefix));
		sb.append(getViewText(FrameworkResources.Id.fw_mobile_num));
		String result = sb.toString();
		if (handler != null) {
			result = handler.transform(result);
		}
		return result;
	}

	@Override
	public void setError(CharSequence m) {
		// Unlike validate(), this shows no toast and only marks and focuses the number field.
		showError(m, findView(FrameworkResources.Id.fw_mobile_num), false);
	}

	public void setMobileNumberHandler(MobileNumberHandler handler) {
		this.handler = handler;
	}
}
