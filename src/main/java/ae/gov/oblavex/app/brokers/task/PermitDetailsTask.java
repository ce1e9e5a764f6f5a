/*
 * Loads a GetPermitDetailsResponse by sending the first request to getPermitDetails. callWith
 * needs at least one request, and the handler sees success only for code 0.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.GetPermitDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.response.GetPermitDetailsResponse;

import android.content.Context;

/**
 * Loads a permit's details.
 */
public final class PermitDetailsTask extends ApiTask<GetPermitDetailsRequest, GetPermitDetailsResponse> {

    public PermitDetailsTask(Context context) {
        super(context);
    }

    @Override
    protected GetPermitDetailsResponse runTask(GetPermitDetailsRequest... params) {
        return getApi().getPermitDetails(params[0]);
    }
}
