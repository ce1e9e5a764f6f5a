/*
 * Handles the reply to a contract download request. When the reply carries a download URL, its
 * response object goes to the edit view as a PDF; otherwise a default error message is shown.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.usc.R;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.DownloadContractResponse;
import ae.evdevio.usc.task.BaseTask;

public final class ContractDownloadListener extends BaseTask.DefaultResultListener {

	final ContractController controller;
	final ContractEditView editView;

	public ContractDownloadListener(ContractController controller, ContractEditView editView) {
		this.controller = controller;
		this.editView = editView;
	}

	@Override
	public void onSuccess(BaseResponse response, BaseTask task) {
		DownloadContractResponse r = (DownloadContractResponse) response;
		// A null response, a null payload or a null DownloadUrl all lead to the same generic error
		// dialog and stop before showPdf.
		if (r == null || r.getResponse() == null
				|| (r.getResponse()).DownloadUrl == null) {

			DialogUtils.showMessage(editView.getContext2(),
					R.string.fw_default_error_message);
			return;
		}
		editView.showPdf(r.getResponse());
	}

	@Override
	public void onFailure(BaseResponse response, BaseTask task) {

	}
}
