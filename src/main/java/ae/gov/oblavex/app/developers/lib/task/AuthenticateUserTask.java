/*
 * Authentication call: runTask hands the first request to ApiService.authenticateUser, and
 * ApiTask.onSuccess routes a response with code 0 to the callback's onSuccess and any other code
 * to onFailure.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.AuthenticateUserRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.AuthenticateUserResponse;

import android.content.Context;

public final class AuthenticateUserTask extends ApiTask<AuthenticateUserRequest, AuthenticateUserResponse> {

    public AuthenticateUserTask(Context context) {
        super(context);
    }

    @Override
    public final AuthenticateUserResponse runTask(AuthenticateUserRequest... params) {
        // Only params[0] is sent; extra params are ignored.
        return getApiService().authenticateUser(params[0]);
    }

}
