/*
 * Sends the first PrintPermitRequest to printPermit on a background thread. The response reaches
 * the handler through ApiTask's code check, where 0 means success.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.PrintPermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.PrintPermitResponse;

import android.content.Context;

/**
 * Asks for a permit's printable report; answers its url.
 */
public final class PrintPermitTask extends ApiTask<PrintPermitRequest, PrintPermitResponse> {

    public PrintPermitTask(Context context) {
        super(context);
    }

    @Override
    protected PrintPermitResponse runTask(PrintPermitRequest... params) {
        return getApi().printPermit(params[0]);
    }
}
