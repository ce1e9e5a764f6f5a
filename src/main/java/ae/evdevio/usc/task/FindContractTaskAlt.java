/*
 * Sends the first argument, as a FindContractRequest, to the API's findContractValidate and
 * returns that response for listener routing.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.FindContractRequest;

import android.content.Context;

public final class FindContractTaskAlt extends BaseTask {

    public FindContractTaskAlt(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        FindContractRequest request = (FindContractRequest) args[0];
        return getApi().findContractValidate(request);
    }
}
