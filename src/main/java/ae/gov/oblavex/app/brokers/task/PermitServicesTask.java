/*
 * Sends the first TRLookupRequest to getPermitServices off the main thread. ApiTask passes the
 * PermitServicesResponse to the handler, as success on code 0 and as failure on any other.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.TRLookupRequest;
import ae.gov.oblavex.app.brokers.entity.response.PermitServicesResponse;

import android.content.Context;

/**
 * Loads the permit services and their categories.
 */
public final class PermitServicesTask extends ApiTask<TRLookupRequest, PermitServicesResponse> {

    public PermitServicesTask(Context context) {
        super(context);
    }

    @Override
    protected PermitServicesResponse runTask(TRLookupRequest... params) {
        return getApi().getPermitServices(params[0]);
    }
}
