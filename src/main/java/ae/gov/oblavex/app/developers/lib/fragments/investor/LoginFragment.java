/*
 * Shows a mobile-number form that stores the typed number and, once it passes validation, asks the
 * server to generate a token for it. onViewCreated finds the views and pre-fills the field from
 * MobileNumberStore. The validator is built in onViewStateRestored, which runs after
 * onViewCreated, so mobileField is already set when its rule is added. The login button and the
 * keyboard action run the same steps, and GenerateTokenCallback hands the reply to the activity.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.evdevio.android.framework.utils.FormValidator;
import ae.evdevio.android.framework.utils.ValidationRule;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.task.GenerateTokenTask;
import ae.gov.oblavex.app.developers.lib.prefs.MobileNumberStore;
import ae.gov.oblavex.app.developers.lib.entity.request.GenerateTokenRequest;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class LoginFragment extends BaseInvestorFragment {

	@SuppressWarnings("unused")
	private final String tag = LoginFragment.class.getSimpleName();

	private View loginButton;
	private EditText mobileField;
	private FormValidator validator;

	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		validator = new FormValidator(this, contentView);
		ValidationRule mobileRule = new ValidationRule(true, AppResources.StringIds.fw_error_msg_required);
		mobileRule.phone = true;
		validator.addRule(mobileField, mobileRule);
	}

	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		mobileField = findTypedView(AppResources.ViewIds.txt_mobile);
		loginButton = findTypedView(AppResources.ViewIds.btn_login);

		// Pre-fills the field with the last stored number, so a returning user sees their earlier
		// entry.
		mobileField.setText(MobileNumberStore.getInstance().getMobileNumber());

		ViewUtils.setOnClickListener(loginButton, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validator.validate()) {
					// The raw text is stored so the field shows exactly what was typed next time;
					// only the request gets the normalized number.
					MobileNumberStore.getInstance().setMobileNumber(mobileField.getText().toString());
					String mobile = TextUtils2.normalizePhone(mobileField.getText().toString());

					new GenerateTokenTask(getContext()).execute(new GenerateTokenCallback(LoginFragment.this, mobile),
							new GenerateTokenRequest(mobile));
				}
			}
		});

		mobileField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (validator.validate()) {
					MobileNumberStore.getInstance().setMobileNumber(mobileField.getText().toString());
					String mobile = TextUtils2.normalizePhone(mobileField.getText().toString());

					new GenerateTokenTask(getContext()).execute(new GenerateTokenCallback(LoginFragment.this, mobile),
							new GenerateTokenRequest(mobile));
				}
				// Returning false leaves the editor action unconsumed, so the keyboard's default
				// handling still runs.
				return false;
			}
		});
	}

	@Override
	public final int getLayoutResId() {
		return AppResources.LayoutIds.fragment_login;
	}
}
