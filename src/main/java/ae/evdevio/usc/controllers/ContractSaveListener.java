/*
 * Handles the reply to a contract save request and reports it to a ContractView. It marks the
 * shared controller as saved and copies the server-assigned contract number back into the
 * controller's stored contract.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.task.BaseTask;

public final class ContractSaveListener extends BaseTask.DefaultResultListener {

	final ContractController controller;
	final ContractView view;

	public ContractSaveListener(ContractController controller, ContractView view) {
		this.controller = controller;
		this.view = view;
	}

	private void handleErrors(ContractResponse responseObj, BaseTask task) {
		view.onContractError(responseObj.getResponse(), responseObj.errors);
	}

	@Override
	public void onSuccess(BaseResponse response, BaseTask task) {
		ContractResponse responseObj = (ContractResponse) response;
		Contract reponseCtr = responseObj.getResponse();
		// A reply without a contract is passed to the view with the response's top-level errors.
		if (reponseCtr == null) {

			handleErrors(responseObj, task);

			return;
		}

		// A contract returned with its own errors counts as a failed save, so contractSaved is
		// left unchanged.
		if ((reponseCtr).errors != null && (reponseCtr).errors.size() != 0) {

			view.onContractError(reponseCtr, reponseCtr.errors);

			return;
		}

		// The saved flag is set before the view is notified, so the view's callback already sees
		// contractSaved as true.
		controller.contractSaved = true;
		view.onContractSaved((reponseCtr));
		// Writes the number into the stored template, so later buildContract copies carry it.
		// controller.contract must be non-null at this point.
		controller.contract.contractNumber = responseObj.getResponse().contractNumber;

	}

	@Override
	public void onFailure(BaseResponse response, BaseTask task) {
		handleErrors((ContractResponse) response, task);
	}
}
