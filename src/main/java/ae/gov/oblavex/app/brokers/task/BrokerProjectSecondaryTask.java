/*
 * Passes the first BrokerProjectRequest to getBrokerDevelopers on a background thread. The
 * BrokerDeveloperResponse goes to the ApiTask handler, as success for code 0 and as failure for
 * any other code.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.BrokerProjectRequest;
import ae.gov.oblavex.app.brokers.entity.response.BrokerDeveloperResponse;

import android.content.Context;

/**
 * Loads the developers, and their projects, that a broker works with.
 */
public final class BrokerProjectSecondaryTask extends ApiTask<BrokerProjectRequest, BrokerDeveloperResponse> {

    public BrokerProjectSecondaryTask(Context context) {
        super(context);
    }

    @Override
    protected BrokerDeveloperResponse runTask(BrokerProjectRequest... params) {
        return getApi().getBrokerDevelopers(params[0]);
    }
}
