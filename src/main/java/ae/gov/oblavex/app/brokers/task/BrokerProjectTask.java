/*
 * Sends the first request given to callWith to getBrokersByProject on the lazily created shared
 * BrokerApi. The handler gets the response through ApiTask, split on code 0.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.BrokerProjectRequest;
import ae.gov.oblavex.app.brokers.entity.response.BrokersByProjectResponse;

import android.content.Context;

/**
 * Loads the brokers of a project.
 */
public final class BrokerProjectTask extends ApiTask<BrokerProjectRequest, BrokersByProjectResponse> {

    public BrokerProjectTask(Context context) {
        super(context);
    }

    @Override
    protected BrokersByProjectResponse runTask(BrokerProjectRequest... params) {
        return getApi().getBrokersByProject(params[0]);
    }
}
