/*
 * Handles the reply to a token-generation request started by LoginFragment. On success it passes
 * the mobile number and the response value to the hosting activity; on failure it shows a toast on
 * the fragment.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.listener.StringPairListener;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.GenerateTokenResponse;

final class GenerateTokenCallback extends ApiTask.DefaultCallback {

	final LoginFragment loginFragment;
	final String mobile;

	GenerateTokenCallback(LoginFragment loginFragment, String mobile) {
		super();
		this.loginFragment = loginFragment;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(BaseResponse result, ApiTask context) {
		// The cast assumes the task delivers a GenerateTokenResponse. The mobile passed on is the
		// normalized number captured when the request was built.
		GenerateTokenResponse response = (GenerateTokenResponse) result;

		// If the activity does not implement StringPairListener, or the fragment is detached so
		// getActivity() is null, the result is dropped without notice.
		if (loginFragment.getActivity() instanceof StringPairListener) {
			((StringPairListener) loginFragment.getActivity()).onResult(mobile, response.getResponse());
		}
	}

	@Override
	public void onFailure(BaseResponse result, ApiTask context) {
		loginFragment.showToast(AppResources.StringIds.mobile_not_registered);
	}
}
