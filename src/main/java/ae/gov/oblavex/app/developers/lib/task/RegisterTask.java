package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.RegisterRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.RegisterResponse;

import android.content.Context;

public final class RegisterTask extends ApiTask<RegisterRequest, RegisterResponse> {

    public RegisterTask(Context context) {
        super(context);
    }

    @Override
    public final RegisterResponse doInBackground(RegisterRequest... params) {
        return getApiService().registerUser(params[0]);
    }
}
