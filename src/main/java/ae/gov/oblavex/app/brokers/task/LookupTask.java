package ae.gov.oblavex.app.brokers.task;

import ae.evdevio.usc.entity.request.LookupRequest;
import ae.gov.oblavex.app.brokers.entity.request.AreaLookupResponse;

import android.content.Context;

/**
 * Loads the lookup list of Dubai's areas; callers give no request.
 */
public final class LookupTask extends ApiTask<LookupRequest, AreaLookupResponse> {

    public LookupTask(Context context) {
        super(context);
    }

    @Override
    protected AreaLookupResponse runTask(LookupRequest... params) {
        return getApi().lookupAreas(new LookupRequest("areas"));
    }
}
