package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.FilterRequest;

import android.content.Context;

/**
 * This class represents the task to get list of contracts for the filter conditions we have provided
 */
public final class FilterTask extends BaseTask {

    public FilterTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        // The filter request must come first in args. Any other type fails the cast.
        FilterRequest request = (FilterRequest) args[0];
        return getApi().searchContracts(request);
    }
}
