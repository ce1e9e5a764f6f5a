/*
 * Calls getBrokerByMobile with the first TokenLoginRequest, off the main thread. ApiTask routes
 * the TokenLoginResponse to the handler as success for code 0 and as failure for any other code.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.TokenLoginRequest;
import ae.gov.oblavex.app.brokers.entity.response.TokenLoginResponse;

import android.content.Context;

/**
 * Finds the broker registered with a mobile number.
 */
public final class TokenLoginTask extends ApiTask<TokenLoginRequest, TokenLoginResponse> {

    public TokenLoginTask(Context context) {
        super(context);
    }

    @Override
    protected TokenLoginResponse runTask(TokenLoginRequest... params) {
        return getApi().getBrokerByMobile(params[0]);
    }
}
