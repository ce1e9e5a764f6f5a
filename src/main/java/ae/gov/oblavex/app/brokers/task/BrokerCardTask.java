/*
 * Sends the first request given to callWith to the shared BrokerApi's getBrokerCard. ApiTask then
 * reports code 0 to the handler as success and any other code as failure.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.BrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.response.BrokerCardResponse;

import android.content.Context;

/**
 * Loads a broker's e-card.
 */
public final class BrokerCardTask extends ApiTask<BrokerCardRequest, BrokerCardResponse> {

    public BrokerCardTask(Context context) {
        super(context);
    }

    @Override
    protected BrokerCardResponse runTask(BrokerCardRequest... params) {
        return getApi().getBrokerCard(params[0]);
    }
}
