/*
 * Sends the first VerifyTokenRequest to verifyPermitToken and returns a BooleanResponse. ApiTask
 * hands it to the handler as success only when its code is 0.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.VerifyTokenRequest;
import ae.gov.oblavex.app.brokers.entity.response.BooleanResponse;

import android.content.Context;

/**
 * Verifies a token for an account.
 */
public final class VerifyTokenTask extends ApiTask<VerifyTokenRequest, BooleanResponse> {

    public VerifyTokenTask(Context context) {
        super(context);
    }

    @Override
    protected BooleanResponse runTask(VerifyTokenRequest... params) {
        return getApi().verifyPermitToken(params[0]);
    }
}
