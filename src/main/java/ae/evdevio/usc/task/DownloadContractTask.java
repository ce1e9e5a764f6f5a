/*
 * Casts the first argument to DownloadContractRequest and returns the API's downloadContract
 * response, which BaseTask then routes to the listener by its code.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.DownloadContractRequest;

import android.content.Context;

/**
 * This class represents the task for downloading contract.
 */
public final class DownloadContractTask extends BaseTask {

    public DownloadContractTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        DownloadContractRequest request = (DownloadContractRequest) args[0];
        return getApi().downloadContract(request);
    }

}
