package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ContractRequest;

import android.content.Context;

/**
 * This class represents the task for getting contract terms.
 */
public class ContractTask extends BaseTask {

    public ContractTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        // Not final, unlike its siblings. Subclasses still cannot override this runTask.
        ContractRequest request = (ContractRequest) args[0];
        return getApi().getContractTerms(request);
    }
}
