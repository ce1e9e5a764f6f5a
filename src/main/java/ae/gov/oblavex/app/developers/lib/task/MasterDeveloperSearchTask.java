/*
 * Master developer search: runTask passes the first request to ApiService.searchMasterDeveloper
 * and gets back a DeveloperResponse, which ApiTask sends to the callback by its result code.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.MasterDeveloperSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.DeveloperResponse;

import android.content.Context;

public final class MasterDeveloperSearchTask
        extends ApiTask<MasterDeveloperSearchRequest, DeveloperResponse> {

    public MasterDeveloperSearchTask(Context context) {
        super(context);
    }

    @Override
    public final DeveloperResponse runTask(MasterDeveloperSearchRequest... params) {
        // Uses params[0] alone; any further params are ignored.
        return getApiService().searchMasterDeveloper(params[0]);
    }

}
