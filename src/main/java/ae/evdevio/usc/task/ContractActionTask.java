/*
 * Sends the first argument, cast to ContractActionRequest, to the API's performContractAction and
 * returns the response for BaseTask to route by its code.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ContractActionRequest;

import android.content.Context;

/**
 * This class represents the task for contract action.
 */
public final class ContractActionTask extends BaseTask {

    public ContractActionTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        ContractActionRequest request = (ContractActionRequest) args[0];
        return getApi().performContractAction(request);
    }
}
