/*
 * Fetches a BrokerTransactionResponse by handing the first request to getBrokerTransactions; any
 * further requests are ignored. ApiTask reports a non-zero code to the handler as failure.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.BrokerTransactionRequest;
import ae.gov.oblavex.app.brokers.entity.response.BrokerTransactionResponse;

import android.content.Context;

/**
 * Loads a broker's transactions by year and usage.
 */
public final class BrokerTransactionTask extends ApiTask<BrokerTransactionRequest, BrokerTransactionResponse> {

    public BrokerTransactionTask(Context context) {
        super(context);
    }

    @Override
    protected BrokerTransactionResponse runTask(BrokerTransactionRequest... params) {
        return getApi().getBrokerTransactions(params[0]);
    }
}
