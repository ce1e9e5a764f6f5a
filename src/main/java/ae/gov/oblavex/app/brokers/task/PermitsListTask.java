/*
 * Forwards the first GetPermitsRequest to getPermits and returns its response. The ApiTask handler
 * receives it as success only when the code is 0.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.GetPermitsRequest;
import ae.gov.oblavex.app.brokers.entity.response.GetPermitsResponse;

import android.content.Context;

/**
 * Loads a page of the user's permits.
 */
public final class PermitsListTask extends ApiTask<GetPermitsRequest, GetPermitsResponse> {

    public PermitsListTask(Context context) {
        super(context);
    }

    @Override
    protected GetPermitsResponse runTask(GetPermitsRequest... params) {
        return getApi().getPermits(params[0]);
    }
}
