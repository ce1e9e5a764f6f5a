package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.USCEIDDetailsRequest;

import android.content.Context;

/**
 * This class represents the task to get details of eid user.
 */
public final class UserEidDetailsTask extends BaseTask {

    public UserEidDetailsTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        // Only args[0] is read. It must be a USCEIDDetailsRequest, or the cast throws
        // ClassCastException.
        USCEIDDetailsRequest request = (USCEIDDetailsRequest) args[0];

        return getApi().getUscEidDetails(request);

    }

}
