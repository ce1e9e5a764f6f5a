/*
 * Collects a security token, the stored mobile number and an email, then sends them through
 * RegisterTask, with RegisterCallback handling the reply. onViewCreated finds the fields, locks
 * the mobile field and fills it from MobileNumberStore. onViewStateRestored runs afterwards and
 * attaches a required rule to each field, plus phone and email checks. A tap on the sign-up button
 * reaches onClick, which sends the request only when validation passes.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.evdevio.android.framework.utils.FormValidator;
import ae.evdevio.android.framework.utils.ValidationRule;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.task.RegisterTask;
import ae.gov.oblavex.app.developers.lib.prefs.MobileNumberStore;
import ae.gov.oblavex.app.developers.lib.entity.request.RegisterRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class RegisterFragment extends BaseInvestorFragment {

	@SuppressWarnings("unused")
	private final String tag = RegisterFragment.class.getSimpleName();

	private EditText tokenField;
	private EditText mobileField;
	private EditText emailField;
	private View signUpButton;
	private FormValidator validator;

	/**
	 * Lets RegisterCallback open a dialog through this fragment. The last argument is ignored and
	 * null is passed in its place, so the second button gets no action.
	 */
	void showRegisterDialog(int messageRes, final int stringRes, final Runnable runnable, final int positiveId, final Runnable unused) {
		showDialog(messageRes, stringRes, runnable, positiveId, null);
	}

	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		validator = new FormValidator(this, contentView);
		validator.addRule(tokenField, new ValidationRule(true, AppResources.StringIds.fw_error_msg_required));
		ValidationRule mobileRule = new ValidationRule(true, AppResources.StringIds.fw_error_msg_required);
		mobileRule.phone = true;
		validator.addRule(mobileField, mobileRule);
		ValidationRule emailRule = new ValidationRule(true, AppResources.StringIds.fw_error_msg_required);
		emailRule.email = true;
		validator.addRule(emailField, emailRule);
	}

	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		tokenField = findTypedView(AppResources.ViewIds.txt_token);
		mobileField = findTypedView(AppResources.ViewIds.txt_mobile);
		// The number can't be edited here; it comes from MobileNumberStore, where LoginFragment
		// saved it.
		mobileField.setEnabled(false);
		emailField = findTypedView(AppResources.ViewIds.txt_email);
		signUpButton = findTypedView(AppResources.ViewIds.btn_sign_up);

		mobileField.setText(MobileNumberStore.getInstance().getMobileNumber());
		ViewUtils.setOnClickListener(signUpButton, this);
	}

	@Override
	public final int getLayoutResId() {
		return AppResources.LayoutIds.fragment_register;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view.getId() == AppResources.ViewIds.btn_sign_up) {
			if (validator.validate()) {
				RegisterRequest registerRequest = new RegisterRequest();
				// As in LoginFragment, the raw text is saved back to the store while the request
				// gets the normalized form.
				MobileNumberStore.getInstance().setMobileNumber(mobileField.getText().toString());

				String mobile = TextUtils2.normalizePhone(mobileField.getText().toString());
				registerRequest.setEmail(emailField.getText().toString());
				registerRequest.setMobile(mobile);
				registerRequest.setSecurityToken(tokenField.getText().toString());

				// The task is given the activity rather than getContext(); the callback keeps this
				// fragment so it can show its toast or dialog.
				new RegisterTask(getActivity()).execute(new RegisterCallback(this), registerRequest);
			}
		}
	}
}
