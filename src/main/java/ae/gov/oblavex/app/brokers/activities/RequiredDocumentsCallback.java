/*
 * Response handler for the required-documents request started in
 * BasePermitDocumentActivity.onCreate. On success it passes the server list through the activity's
 * prepareDocuments, stores the result and builds one DocUploadContainer per document. Each
 * container goes into both the layout and docViews in the same order. Failures and empty responses
 * leave the screen without rows.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.PermitRequiredDocumentResponse;
import ae.gov.oblavex.app.brokers.widget.DocUploadContainer;

import android.widget.LinearLayout;

import java.util.List;

final class RequiredDocumentsCallback extends ApiTask.DefaultResultHandler {
    final BasePermitDocumentActivity activity;
    final LinearLayout layout;

    RequiredDocumentsCallback(BasePermitDocumentActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onFailure(BaseResponse response, ApiTask task) {
    }

    @Override
    public void onSuccess(BaseResponse response, ApiTask task) {
        PermitRequiredDocumentResponse perm = (PermitRequiredDocumentResponse) response;
        // A null response or null list builds nothing, leaving permitDocuments and docViews as
        // they were.
        if (perm != null && perm.getResponse() != null) {
            activity.permitDocuments = activity.prepareDocuments(perm.getResponse());
            // docViews is cleared before new rows are added, so it holds only the rows of this
            // response.
            activity.docViews.clear();
            for (PermitDocuments d : activity.permitDocuments) {
                DocUploadContainer container = new DocUploadContainer(activity.getContext2());
                container.setDocInfo(d);
                layout.addView(container);
                activity.docViews.add(container);
            }
        }
    }
}
