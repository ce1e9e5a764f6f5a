/*
 * Updates a PermitsFragment's existing list in place from a permits response. Each returned permit
 * that equals one already listed replaces it at the same index. Returned permits that aren't in
 * the list are ignored, so the list never grows or reorders. Success and failure both finish with
 * the fragment's onLoadComplete.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.entity.Permits;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.GetPermitsResponse;
import ae.gov.oblavex.app.brokers.task.ApiTask;

import java.util.List;

/**
 * Replaces the permits in the fragment's list with the matching
 * permits returned in the response
 */
public final class PermitsUpdateCallback extends ApiTask.DefaultResultHandler {
    final PermitsFragment fragment;

    public PermitsUpdateCallback(PermitsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BaseResponse response, ApiTask task) {
        GetPermitsResponse permitsResponse = (GetPermitsResponse) response;
        if (permitsResponse != null) {
            List<Permits> response1;
            if ((response1 = (List) permitsResponse.getResponse()) != null) {
                for (Permits permit : response1) {
                    // indexOf matches by Permits.equals, so that method decides which listed
                    // permit a returned one replaces.
                    int index = fragment.getItems().indexOf(permit);
                    if (index >= 0) {
                        fragment.getItems().set(index, permit);
                    }
                }
            }
        }
        fragment.onLoadComplete();
    }

    @Override
    public final void onFailure(BaseResponse response, ApiTask task) {
        fragment.onLoadComplete();
    }
}
