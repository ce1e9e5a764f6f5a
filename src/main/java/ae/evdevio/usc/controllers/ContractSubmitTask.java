/*
 * Runs a contract upload and sends the server's answer back to the view. run starts a
 * ContractUploadTask on the view's context with one ContractRequest wrapping the held contract and
 * a listener. On success, the returned contract decides the outcome: if it is null, the
 * response-level errors are shown; if its error list is null or empty, the contract counts as
 * saved; otherwise its own errors are shown. On failure, the response-level errors are shown.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.request.ContractRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractUploadTask;

public final class ContractSubmitTask implements Runnable {
    final ContractController controller;
    final ContractView view;
    final ContractLoadView loadView;
    final Contract contract;

    public ContractSubmitTask(ContractController controller, ContractView view, ContractLoadView loadView, Contract contract) {
        this.controller = controller;
        this.view = view;
        this.loadView = loadView;
        this.contract = contract;
    }

    @Override
    public final void run() {
        new ContractUploadTask(view.getContext2()).executeWith(new BaseTask.DefaultResultListener() {
            // Used both when success carries no contract and on failure, so the contract passed to
            // showContractErrors may be null in either path.
            private void handleResponseErrors(ContractResponse response, BaseTask task) {
                view.showContractErrors(response.getResponse(), response.errors);
            }

            @Override
            public final void onSuccess(BaseResponse baseResponse, BaseTask task) {
                // The cast expects the upload task to deliver a ContractResponse; any other
                // BaseResponse subtype throws ClassCastException here.
                ContractResponse response = (ContractResponse)baseResponse;
                Contract responseContract = response.getResponse();

                if (responseContract == null)
                    handleResponseErrors(response, task);
                else if (responseContract.errors == null || responseContract.errors.size() == 0)
                    view.onContractSaved(responseContract);
                else
                    view.showContractErrors(responseContract, responseContract.errors);
            }

            @Override
            public final void onFailure(BaseResponse baseResponse, BaseTask task) {
                ContractResponse response = (ContractResponse)baseResponse;
                handleResponseErrors(response, task);
            }
        }, new ContractRequest[]{new ContractRequest(contract)});
    }
}
