/*
 * Casts the first argument to ContractAValidateRequest, sends it to the API's validateContractA,
 * and returns the response for BaseTask to deliver to the listener.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ContractAValidateRequest;

import android.content.Context;

/**
 * This class represents the task for validating contract sale.
 */
public final class ContractValidateTask extends BaseTask {

    public ContractValidateTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        ContractAValidateRequest request = (ContractAValidateRequest) args[0];
        return getApi().validateContractA(request);
    }
}
