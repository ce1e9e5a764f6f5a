/*
 * Registration call: runTask sends the first request to ApiService.registerUser, which answers
 * with the same response type as authentication.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.RegisterRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.AuthenticateUserResponse;

import android.content.Context;

public final class RegisterTask extends ApiTask<RegisterRequest, AuthenticateUserResponse> {

    public RegisterTask(Context context) {
        super(context);
    }

    @Override
    public final AuthenticateUserResponse runTask(RegisterRequest... params) {
        // Needs at least one param; an empty call throws ArrayIndexOutOfBoundsException.
        return getApiService().registerUser(params[0]);
    }
}
