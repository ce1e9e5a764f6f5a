/*
 * Shows the DLD fee percentage, the fee amount derived from a base amount, and how that fee is
 * split between buyer and seller. The data lives in currentData as a DLDFeeData. It is filled from
 * the contract in onContractChanged, from the selling price in showAmounts, and from local
 * broadcasts received while the block is resumed. Each of these paths ends in bindDldFeeData,
 * which updates the views, and saveContract writes the split and percentage back to the contract.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BuyerSellerSharedData;
import ae.evdevio.usc.entity.BuyerSellerSharedData.DLDFeeData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.util.NumberUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

public class DldFeesBlock extends BuyerSellerShareBlock {

	/**
	 * The receiver is registered in onResume and unregistered in onPause, so fee updates reach the
	 * block only while it is in the foreground.
	 */
	private final IntentFilter dldFeeFilter = new IntentFilter("ACTION_DLD_FEE_UPDATED");

	private final BroadcastReceiver dldFeeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ("ACTION_DLD_FEE_UPDATED".equals(intent.getAction()) && intent.hasExtra("contract")) {
					String updateContractNumber = intent.getStringExtra("contract");
					// A null contract extra is replaced with a fixed string, so it matches only a
					// contract carrying that exact number.
					if (updateContractNumber == null) {
						updateContractNumber = "FOOBAR";
					}
					if (getHostContext() instanceof ContractEditView) {
						Contract contract = ((ContractEditView) getHostContext()).getContract();
						// Broadcasts for another contract are ignored. Without a contract-editing
						// host, or with no contract yet, every broadcast passes this check.
						if (contract != null && !contract.contractNumber.equals(updateContractNumber)) {
							return;
						}
					}
					// The mode filter applies only when the extra is present; for example, a
					// broadcast with mode 2 is dropped when getMode().id is 1.
					if (intent.hasExtra("mode") && getMode().id != intent.getIntExtra("mode", -1)) {
						return;
					}
					{
						// A missing dld_fee extra yields the default -1, which becomes null so
						// that the fee amount is cleared.
						Float percent = intent.getFloatExtra("dld_fee", -1f);
						if (percent == -1f) {
							percent = null;
						}
						// An update that arrives before any data is bound starts from an even
						// 50/50 split.
						if (currentData == null) {
							currentData = new DLDFeeData();
							((DLDFeeData) currentData).buyerPart = 50;
							((DLDFeeData) currentData).sellerPart = 50;
						}
						((DLDFeeData) currentData).percent = percent;
						bindDldFeeData((DLDFeeData) currentData);
					}
				}
			} catch (Exception e) {
				// Any failure while handling the broadcast is logged and swallowed, so onReceive
				// does not propagate it.
				Log2.logThrowable("rcv update ", "failed", e);
			}
		}
	};

	@Override
	public BaseBlockData getBlockData() {
		// Created lazily so callers always get a non-null object, even if it is empty.
		if (currentData == null) {
			currentData = new DLDFeeData();
		}
		return currentData;
	}

	@Override
	public int getTitleResId() {
		return StringIds.dld_fees;
	}

	@Override
	public int getBlockLayout() {
		return LayoutIds.datablock_dld_fee;
	}

	/**
	 * If either value is missing, the amount view and the share widget's base are cleared;
	 * otherwise both show the fee computed from the base. The widget is refreshed in both cases.
	 */
	private void applyDldFee(final Money baseAmount, Float percent) {
		if (baseAmount == null || percent == null) {
			ViewUtils.setMoneyValue(ViewIds.kv_amount, (Money) null, (AmountDataListener) this);
			shareWidget.setBaseValue(null);
		} else {
			final Money dldFees = baseAmount.percent(percent);
			ViewUtils.setMoneyValue(ViewIds.kv_amount, dldFees, this);
			shareWidget.setBaseValue(dldFees);
		}
		shareWidget.updateViews(null);
	}

	private void bindDldFeeData(DLDFeeData dldFees) {
		super.setBlockData(dldFees);
		// With no percentage, the percent and amount views keep whatever they showed before.
		if (dldFees.percent != null) {
			setText2(ViewIds.kv_percent, NumberUtils.formatDecimal(dldFees.percent) + " % ");
			applyDldFee(dldFees.baseAmount, dldFees.percent);
		}
	}

	@Override
	public void showAmounts(final Money sellingPrice, final Money dldFees, final Boolean isCalculation) {
		((DLDFeeData) currentData).baseAmount = sellingPrice;
		if (shareWidget != null) {
			applyDldFee(sellingPrice, ((DLDFeeData) currentData).percent);
		}
	}

	@Override
	public void bindData(BaseBlockData data) {
		bindDldFeeData((DLDFeeData) data);
	}

	@Override
	public void setBlockData(BuyerSellerSharedData data) {
		bindDldFeeData((DLDFeeData) data);
	}

	@Override
	public void onContractChanged(Contract contract) {
		super.onContractChanged(contract);
		final DLDFeeData dld = new DLDFeeData();
		// Stored values are used only when the seller share is set. The base amount comes from the
		// sell price only in EDIT mode; otherwise it stays null until showAmounts supplies one.
		if (contract != null && contract.getFinancialDetail() != null && contract.getFinancialDetail().dldFeesForSellerPercent != null) {
			dld.buyerPart = contract.getFinancialDetail().dldFeesForBuyerPercent;
			dld.sellerPart = contract.getFinancialDetail().dldFeesForSellerPercent;
			dld.percent = contract.DldFees;
			if (getMode() == ContractMode.EDIT) {
				dld.baseAmount = contract.getFinancialDetail().getSellPrice();
			}
		} else { // defaults
			dld.buyerPart = 50;
			dld.sellerPart = 50;
		}
		bindDldFeeData(dld);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getHostContext()).registerReceiver(dldFeeReceiver, dldFeeFilter);
	}

	@Override
	public void saveContract(Contract contract) {
		super.saveContract(contract);
		if (contract != null && contract.getFinancialDetail() != null && currentData != null) {
			contract.getFinancialDetail().dldFeesForBuyerPercent = ((DLDFeeData) currentData).buyerPart;
			contract.getFinancialDetail().dldFeesForSellerPercent = ((DLDFeeData) currentData).sellerPart;
			// A null percentage leaves the contract's existing DLD fee unchanged.
			if (((DLDFeeData) currentData).percent != null) {
				contract.DldFees = ((DLDFeeData) currentData).percent;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getHostContext()).unregisterReceiver(dldFeeReceiver);
	}

	@Override
	public String getBlockTag() {
		return "dld_fees";
	}

}
