/*
 * Properties lookup: runTask forwards the first request to ApiService.getProperties, and ApiTask
 * routes the response to the callback by its result code.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.PropertiesRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.PropertiesResponse;

import android.content.Context;

public final class PropertiesTask extends ApiTask<PropertiesRequest, PropertiesResponse> {

    public PropertiesTask(Context context) {
        super(context);
    }

    @Override
    public final PropertiesResponse runTask(PropertiesRequest... params) {
        // Extra params beyond the first are ignored.
        return getApiService().getProperties(params[0]);
    }

}
