/*
 * Casts the first argument to ParticipantSearchRequest, runs the API's searchParticipants with it,
 * and returns the response for BaseTask to pass to the listener.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ParticipantSearchRequest;

import android.content.Context;

/**
 * This class represents the task for searching participant info.
 */
public final class ParticipantSearchTask extends BaseTask {

    public ParticipantSearchTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        ParticipantSearchRequest request = (ParticipantSearchRequest) args[0];
        return getApi().searchParticipants(request);
    }

}
