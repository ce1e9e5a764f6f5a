/*
 * Forwards the first UserAvailabilityRequest to checkUserAvailability on the shared BrokerApi.
 * ApiTask delivers the UserAvailabilityResponse to the handler's onSuccess for code 0 and to
 * onFailure otherwise.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.UserAvailabilityRequest;
import ae.gov.oblavex.app.brokers.entity.response.UserAvailabilityResponse;

import android.content.Context;

/**
 * Checks a user name, or a user name and password.
 */
public final class UserAvailabilityTask extends ApiTask<UserAvailabilityRequest, UserAvailabilityResponse> {

    public UserAvailabilityTask(Context context) {
        super(context);
    }

    @Override
    protected UserAvailabilityResponse runTask(UserAvailabilityRequest... params) {
        return getApi().checkUserAvailability(params[0]);
    }
}
