package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.MyContractRequest;

import android.content.Context;

/**
 * This class represents the task to get list of my contracts.
 */
public final class MyContractTask extends BaseTask {

    public MyContractTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        // The first argument must be a MyContractRequest. Any extra arguments are ignored.
        MyContractRequest request = (MyContractRequest) args[0];
        return getApi().getMyContracts(request);
    }
}
