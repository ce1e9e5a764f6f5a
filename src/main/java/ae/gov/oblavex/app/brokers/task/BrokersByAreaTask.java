/*
 * Forwards the first BrokersByAreaRequest to searchBrokersByArea and returns a SearchResponse, the
 * same type SearchTask yields. ApiTask routes it to the handler by its code.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.BrokersByAreaRequest;
import ae.gov.oblavex.app.brokers.entity.response.SearchResponse;

import android.content.Context;

/**
 * Finds the brokers of an area.
 */
public final class BrokersByAreaTask extends ApiTask<BrokersByAreaRequest, SearchResponse> {

    public BrokersByAreaTask(Context context) {
        super(context);
    }

    @Override
    protected SearchResponse runTask(BrokersByAreaRequest... params) {
        return getApi().searchBrokersByArea(params[0]);
    }
}
