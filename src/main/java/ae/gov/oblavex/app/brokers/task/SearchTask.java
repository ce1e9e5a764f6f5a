/*
 * Sends the first SearchRequest to the API's searchProperties. ApiTask gives the SearchResponse to
 * the handler's onSuccess when its code is 0 and to onFailure otherwise.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.SearchRequest;
import ae.gov.oblavex.app.brokers.entity.response.SearchResponse;

import android.content.Context;

/**
 * Searches brokers and offices.
 */
public final class SearchTask extends ApiTask<SearchRequest, SearchResponse> {

    public SearchTask(Context context) {
        super(context);
    }

    @Override
    protected SearchResponse runTask(SearchRequest... params) {
        return getApi().searchProperties(params[0]);
    }
}
