/*
 * Hands the first TokenVerifyRequest to verifyBrokerToken. This call differs from
 * VerifyTokenTask's verifyPermitToken. The handler sees success only for code 0.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.TokenVerifyRequest;
import ae.gov.oblavex.app.brokers.entity.response.TokenVerifyResponse;

import android.content.Context;

/**
 * Verifies the token a broker received on his mobile.
 */
public final class TokenVerifyTask extends ApiTask<TokenVerifyRequest, TokenVerifyResponse> {

    public TokenVerifyTask(Context context) {
        super(context);
    }

    @Override
    protected TokenVerifyResponse runTask(TokenVerifyRequest... params) {
        return getApi().verifyBrokerToken(params[0]);
    }
}
