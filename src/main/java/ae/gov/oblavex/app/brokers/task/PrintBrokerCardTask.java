/*
 * Calls printBrokerCard with the first request given to callWith. ApiTask hands the
 * PrintBrokerCardResponse to the handler's onSuccess on code 0 and to onFailure for other codes.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.PrintBrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.response.PrintBrokerCardResponse;

import android.content.Context;

/**
 * Asks for the printable broker card; answers its url.
 */
public final class PrintBrokerCardTask extends ApiTask<PrintBrokerCardRequest, PrintBrokerCardResponse> {

    public PrintBrokerCardTask(Context context) {
        super(context);
    }

    @Override
    protected PrintBrokerCardResponse runTask(PrintBrokerCardRequest... params) {
        return getApi().printBrokerCard(params[0]);
    }
}
