/*
 * Token check: runTask passes the first request to ApiService.verifyToken, and ApiTask routes the
 * response to the callback by its result code.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.VerifyTokenRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.VerifyTokenResponse;

import android.content.Context;

public final class VerifyTokenTask extends ApiTask<VerifyTokenRequest, VerifyTokenResponse> {

    public VerifyTokenTask(Context context) {
        super(context);
    }

    @Override
    public final VerifyTokenResponse runTask(VerifyTokenRequest... params) {
        // Only params[0] is sent; an empty call throws ArrayIndexOutOfBoundsException.
        return getApiService().verifyToken(params[0]);
    }

}
