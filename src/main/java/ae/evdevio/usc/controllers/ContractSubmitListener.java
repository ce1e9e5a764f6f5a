/*
 * Handles the reply to a contract submit request and routes it to a ContractView. The view either
 * shows the returned contract or shows errors with whatever contract came back. The controller is
 * stored but not read here.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.task.BaseTask;

public final class ContractSubmitListener extends BaseTask.DefaultResultListener {

	final ContractController controller;
	final ContractView view;

	public ContractSubmitListener(ContractController controller, ContractView view) {
		this.controller = controller;
		this.view = view;
	}

	private void handleErrors(ContractResponse responseObj, BaseTask task) {
		view.showContractErrors(responseObj.getResponse(), responseObj.errors);
	}

	@Override
	public boolean isRecoverable() {
		return false;
	}

	@Override
	public void onSuccess(BaseResponse response, BaseTask task) {

		ContractResponse responseObj = (ContractResponse) response;

		Contract reponseCtr = responseObj.getResponse();

		// A reply without a contract shows the response's top-level errors, with a null contract.
		if (reponseCtr == null) {

			handleErrors(responseObj, task);

			return;
		}

		// A returned contract with its own errors is shown as errors rather than as a result.
		if ((reponseCtr).errors != null && (reponseCtr).errors.size() != 0) {

			view.showContractErrors(reponseCtr, reponseCtr.errors);

			return;
		}

		view.showContract((reponseCtr));
	}

	@Override
	public void onFailure(BaseResponse response, BaseTask task) {
		handleErrors((ContractResponse) response, task);
	}
}
