package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.MasterDeveloperSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.MasterDeveloperSearchResponse;

import android.content.Context;

public final class MasterDeveloperSearchTask
        extends ApiTask<MasterDeveloperSearchRequest, MasterDeveloperSearchResponse> {

    public MasterDeveloperSearchTask(Context context) {
        super(context);
    }

    @Override
    public final MasterDeveloperSearchResponse doInBackground(MasterDeveloperSearchRequest... params) {
        return getApiService().searchMasterDeveloper(params[0]);
    }

}
