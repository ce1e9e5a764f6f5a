/*
 * Passes the first RegisterUserRequest to registerUser on the shared BrokerApi. ApiTask reports a
 * RegisterUserResponse with code 0 to the handler as success and any other as failure.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.RegisterUserRequest;
import ae.gov.oblavex.app.brokers.entity.response.RegisterUserResponse;

import android.content.Context;

/**
 * Registers a broker user.
 */
public final class RegisterUserTask extends ApiTask<RegisterUserRequest, RegisterUserResponse> {

    public RegisterUserTask(Context context) {
        super(context);
    }

    @Override
    protected RegisterUserResponse runTask(RegisterUserRequest... params) {
        return getApi().registerUser(params[0]);
    }
}
