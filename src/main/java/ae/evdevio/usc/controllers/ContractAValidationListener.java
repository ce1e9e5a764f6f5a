/*
 * Handles the server reply to a contract-A validation request and routes it to a ContractEditView.
 * The view gets either a list of errors or the validation result. Errors can come from the
 * response itself or from the nested result, and the response's own errors are checked first.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.ContractAValidationResult;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractAValidateResponse;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.task.BaseTask;

import java.util.List;

public final class ContractAValidationListener extends BaseTask.DefaultResultListener {

	final ContractController controller;
	final ContractEditView editView;

	public ContractAValidationListener(ContractController controller, ContractEditView editView) {
		this.controller = controller;
		this.editView = editView;
	}

	/**
	 * Returns false to BaseTask's recoverability check, the same answer ContractSubmitListener
	 * gives.
	 */
	@Override
	public boolean isRecoverable() {
		return false;
	}

	/**
	 * Checks in a fixed order: top-level response errors, then the nested result's errors, then
	 * the result itself. The first non-empty one wins and ends the method.
	 */
	@Override
	public void onSuccess(BaseResponse response, BaseTask task) {
		ContractAValidateResponse resp = (ContractAValidateResponse) response;
		if (resp != null) {

			List<Error> errors = resp.getErrors();
			if (errors != null && errors.size() > 0) {
				List<Error> errors2 = resp.getErrors();
				editView.showErrors(errors2);
				return;
			}
			if (resp.getResponse() != null) {
				ContractAValidationResult aValidationResult = resp.getResponse();
				if (aValidationResult != null) {
					errors = aValidationResult.getErrors();
					if (errors != null && errors.size() > 0) {
						editView.showErrors(errors);
						return;
					}
					editView.showValidationResult(aValidationResult);
					return;
				}
			}
		}
		// Reached when the response or its nested result is null, so the view is told to show
		// errors with a null list.
		editView.showErrors(null);
	}

	@Override
	public void onFailure(BaseResponse response, BaseTask task) {
		// The cast response is dereferenced without a null check, so this path expects a non-null
		// ContractAValidateResponse.
		ContractAValidateResponse resp = (ContractAValidateResponse) response;
		editView.showErrors(resp.getErrors());
	}

}
