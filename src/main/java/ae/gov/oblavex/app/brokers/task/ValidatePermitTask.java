/*
 * Calls validatePermit with the first request given to callWith. ApiTask reports the
 * ValidatePermitResponse to the handler as success on code 0 and as failure otherwise.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.ValidatePermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.ValidatePermitResponse;

import android.content.Context;

/**
 * Checks whether the user's authority may issue a new permit.
 */
public final class ValidatePermitTask extends ApiTask<ValidatePermitRequest, ValidatePermitResponse> {

    public ValidatePermitTask(Context context) {
        super(context);
    }

    @Override
    protected ValidatePermitResponse runTask(ValidatePermitRequest... params) {
        return getApi().validatePermit(params[0]);
    }
}
