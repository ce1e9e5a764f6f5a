/*
 * Token generation call: runTask sends the first request to ApiService.generateToken through the
 * service ApiTask creates once and caches on the app.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.GenerateTokenResponse;

import android.content.Context;

public final class GenerateTokenTask
        extends ApiTask<GenerateTokenRequest, GenerateTokenResponse> {

    public GenerateTokenTask(Context context) {
        super(context);
    }

    @Override
    public final GenerateTokenResponse runTask(GenerateTokenRequest... params) {
        // Needs at least one param; an empty call throws ArrayIndexOutOfBoundsException.
        return getApiService().generateToken(params[0]);
    }
}
