/*
 * Checks a token, typed by the user or arriving by SMS, against the token the hosting activity
 * says it sent. The SmsReceiver is registered in onResume and unregistered in onPause, so messages
 * are handled only while the screen is in front. Each message is written into the field and
 * verified at once. The button, the keyboard action and SMS all go through verifyToken, which does
 * nothing unless the activity implements VerifyTokenListener. On success the server response goes
 * back to that activity; on failure the field shows an error.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.evdevio.android.framework.receiver.SmsReceiver;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.VerifyTokenTask;
import ae.gov.oblavex.app.developers.lib.entity.request.VerifyTokenRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.VerifyTokenResponse;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class VerifyTokenFragment extends BaseDeveloperFragment implements SmsReceiver.SmsListener {

	public interface VerifyTokenListener {

		/**
		 * The token sent earlier, which goes to the server with the typed one.
		 */
		String getToken();

		void onTokenVerified(VerifyTokenResponse response);
	}

	private EditText tokenField;
	/**
	 * Created with the fragment and never reassigned, so the same receiver is registered and
	 * unregistered across resume cycles.
	 */
	private SmsReceiver smsReceiver = new SmsReceiver(this);

	private void showError(String message) {
		tokenField.setError(message);
		tokenField.requestFocus();
	}

	private void verifyToken() {
		// Clears any earlier error before a new check, so an old message does not stay on screen.
		tokenField.setError(null);

		if (getActivity() instanceof VerifyTokenListener) {
			String sentToken = ((VerifyTokenListener) getActivity()).getToken();
			String receivedToken = tokenField.getText().toString();
			// Blank input fails locally with the invalid-token error, and no request is sent.
			if (TextUtils2.isBlank(receivedToken, true)) {
				showError(getString(AppResources.StringIds.invalid_token));
			} else {
				// Verify token
				new VerifyTokenTask(getContext()).execute(new ApiTask.DefaultCallback() {

					@Override
					public void onFailure(BaseResponse result, ApiTask context) {
						showError(getString(AppResources.StringIds.invalid_token));
					}

					@Override
					public void onSuccess(BaseResponse result, ApiTask context) {
						// getActivity() is cast again here; it was a VerifyTokenListener when the
						// request started.
						VerifyTokenResponse response = (VerifyTokenResponse) result;
						((VerifyTokenListener) getActivity()).onTokenVerified(response);
					}
				}, new VerifyTokenRequest(sentToken, receivedToken));
			}
		}
	}

	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		setClickListener(AppResources.ViewIds.btn_verify, this);
		tokenField = findTypedView(AppResources.ViewIds.edt_token);
		tokenField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				verifyToken();
				// Returning false lets the keyboard's default handling run as well.
				return false;
			}
		});
	}

	@Override
	public final int getLayoutResId() {
		return AppResources.LayoutIds.fragment_verify_token;
	}

	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// Listens for the system's incoming-SMS broadcast. The receiver was built with this
		// fragment as its SmsListener, so messages arrive in onMessage.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		getActivity().registerReceiver(smsReceiver, filter);
	}

	@Override
	public final void onPause() {
		super.onPause();

		if (smsReceiver != null) {
			getActivity().unregisterReceiver(smsReceiver);
		}
	}

	@Override
	public final void onViewClick(int viewId) {
		if (viewId == AppResources.ViewIds.btn_verify) {
			verifyToken();
		} else {
			super.onViewClick(viewId);
		}
	}

	@Override
	public final void onMessage(String message) {
		// Writes the received message string into the field and verifies it right away.
		tokenField.setText(message);
		verifyToken();
	}
}
