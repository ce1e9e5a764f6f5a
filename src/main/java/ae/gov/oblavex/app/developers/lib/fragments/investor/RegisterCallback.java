/*
 * Handles the registration reply for RegisterFragment. Success shows a confirmation toast. A
 * failure with code 1 opens a dialog whose login button runs NavigateBackRunnable, and any other
 * failure shows the not-registered toast.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.entity.response.AuthenticateUserResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;

final class RegisterCallback extends ApiTask.DefaultCallback {

	final RegisterFragment fragment;

	RegisterCallback(RegisterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(BaseResponse result, ApiTask context) {
		fragment.showToast(AppResources.StringIds.succeess_registration);
	}

	@Override
	public void onFailure(BaseResponse result, ApiTask context) {
		// The cast assumes failures arrive as AuthenticateUserResponse; its code alone chooses
		// between the dialog and the toast.
		AuthenticateUserResponse response = (AuthenticateUserResponse) result;
		if (response.getCode() == 1) {
			fragment.showRegisterDialog(AppResources.StringIds.user_already_registred,
					AppResources.StringIds.login,
					new NavigateBackRunnable(this),
					AppResources.StringIds.fw_dialog_cancel, null);
		} else {
			fragment.showToast(AppResources.StringIds.mobile_not_registered);
		}
	}
}
