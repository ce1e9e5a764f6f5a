/*
 * Calls getFeeDetails with only the first request, off the main thread. The handler's onSuccess
 * gets a response with code 0, and onFailure gets any other.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.FeesDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.response.FeesDetailsResponse;

import android.content.Context;

/**
 * Loads the fees of a permit.
 */
public final class FeeDetailsTask extends ApiTask<FeesDetailsRequest, FeesDetailsResponse> {

    public FeeDetailsTask(Context context) {
        super(context);
    }

    @Override
    protected FeesDetailsResponse runTask(FeesDetailsRequest... params) {
        return getApi().getFeeDetails(params[0]);
    }
}
