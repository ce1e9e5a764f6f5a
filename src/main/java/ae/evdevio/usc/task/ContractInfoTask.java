/*
 * Passes the first argument, cast to ContractInfoRequest, to the API's getContractInfo and returns
 * that response for BaseTask's success or failure routing.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ContractInfoRequest;

import android.content.Context;

/**
 * This class represents the task to download contract information.
 */
public final class ContractInfoTask extends BaseTask {

    public ContractInfoTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        ContractInfoRequest request = (ContractInfoRequest) args[0];
        return getApi().getContractInfo(request);
    }
}
