package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.SavePermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.SavePermitResponse;

import android.content.Context;

/**
 * Saves a new permit.
 */
public final class SavePermitTask extends ApiTask<SavePermitRequest, SavePermitResponse> {

    public SavePermitTask(Context context) {
        super(context);
    }

    @Override
    protected SavePermitResponse runTask(SavePermitRequest... params) {
        return getApi().savePermit(params[0]);
    }
}
