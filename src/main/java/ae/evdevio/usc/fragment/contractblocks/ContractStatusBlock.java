/*
 * Shows a contract's status as a coloured panel with an icon and a name, plus a small tappable QR
 * image for active contracts. The view is filled once in onViewCreated from the host's contract,
 * and again on each onContractChanged call. Both paths go through updateStatusView, which also
 * records the contract number that the click handler reuses.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.controllers.ContractChangeListener;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ContractStatusBlock extends BaseBlockFragment implements ContractChangeListener {

	private String contractNumber = "";

	/**
	 * Background, icon and label all come from the status value. The QR view, hidden at creation,
	 * is shown and wired for clicks only when the status is ACTIVE.
	 */
	private void updateStatusView(Contract contract) {
		View statusWidget = findTypedView(ViewIds.status_wrapper);
		statusWidget.setBackgroundDrawable(getActivity().getResources().getDrawable(contract.getStatus().getBlockBackground()));

		ImageView statusImg = (ImageView) findTypedView(ViewIds.img_status);
		setText2(ViewIds.txt_status, getString(contract.getStatus().getNameResId()));
		statusImg.setImageResource(contract.getStatus().getIcon());

		if (contract.getStatus() == ContractStatus.ACTIVE) {

			showView(ViewIds.small_qr);
			if (getHostContext().getApplicationContext() instanceof UscApplication) {
				// Stored only when the application is a UscApplication, so a later click uses the
				// number of the last active contract shown, or the empty string if there was none.
				contractNumber = contract.contractNumber;
				((UscApplication) getHostContext().getApplicationContext()).loadImage(getHostContext(), contractNumber, (ImageView) findTypedView(ViewIds.small_qr));
			}
			setClickListener(ViewIds.small_qr, this);
		}
	}

	@Override
	public void onContractChanged(Contract contract) {
		updateStatusView(contract);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideSection(ViewIds.small_qr);
		if (getHostContext() instanceof ContractEditView) {
			updateStatusView(((ContractEditView) getHostContext()).getContract());
		} else {
			// Without a contract-editing host there is no contract to show, so the whole status
			// panel is hidden.
			hideSection(ViewIds.status_wrapper);
		}
	}

	@Override
	public int getLayoutResId() {
		return AppResources.LayoutIds.fragment_block_contract_status;
	}

	@Override
	public void onViewClick(int vId) {

		if (vId == ViewIds.small_qr) {
			if (getHostContext().getApplicationContext() instanceof UscApplication) {
				// A QR tap is logged and sets a flag for the stored contract number; every other
				// view id goes to the base handler.
				UscApplication.UscAppAccessor.from(getHostContext()).logWarning("ContractQRCode");
				((UscApplication) getHostContext().getApplicationContext()).setFlag(getHostContext(), contractNumber, true);
			}
		} else {
			super.onViewClick(vId);
		}
	}

	@Override
	public BaseBlockData getBlockData() {
		// This block contributes no data of its own.
		return null;
	}

	@Override
	public String getBlockTag() {
		return "contract_status";
	}

}
