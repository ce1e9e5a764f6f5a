/*
 * Forwards the first PermitDocumentRequest to getPermitDocuments on the shared BrokerApi. ApiTask
 * delivers the PermitRequiredDocumentResponse to the handler, as success when its code is 0 and as
 * failure otherwise.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.PermitDocumentRequest;
import ae.gov.oblavex.app.brokers.entity.response.PermitRequiredDocumentResponse;

import android.content.Context;

/**
 * Loads the documents a permit category requires.
 */
public final class PermitDocumentTask extends ApiTask<PermitDocumentRequest, PermitRequiredDocumentResponse> {

    public PermitDocumentTask(Context context) {
        super(context);
    }

    @Override
    protected PermitRequiredDocumentResponse runTask(PermitDocumentRequest... params) {
        return getApi().getPermitDocuments(params[0]);
    }
}
