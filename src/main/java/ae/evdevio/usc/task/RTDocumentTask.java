/*
 * Casts the first argument to RTDocumentRequest and returns the API's getRtDocument response for
 * BaseTask to route to the listener.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.RTDocumentRequest;

import android.content.Context;

/**
 * This class represents the task for getting document details.
 */
public final class RTDocumentTask extends BaseTask {

    public RTDocumentTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        RTDocumentRequest request = (RTDocumentRequest) args[0];
        return getApi().getRtDocument(request);
    }

}
