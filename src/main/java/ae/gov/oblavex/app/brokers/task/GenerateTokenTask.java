/*
 * Hands the first GenerateTokenRequest to the API's generateToken. ApiTask routes the
 * TokenGenResponse to the handler's onSuccess for code 0 and to onFailure otherwise.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.brokers.entity.response.TokenGenResponse;

import android.content.Context;

/**
 * Sends a token to a mobile number.
 */
public final class GenerateTokenTask extends ApiTask<GenerateTokenRequest, TokenGenResponse> {

    public GenerateTokenTask(Context context) {
        super(context);
    }

    @Override
    protected TokenGenResponse runTask(GenerateTokenRequest... params) {
        return getApi().generateToken(params[0]);
    }
}
