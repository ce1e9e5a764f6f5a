/*
 * Shows and edits the commission of the first broker on one side of a contract, and splits it
 * between buyer and seller through the share widget inherited from BuyerSellerShareBlock. The
 * data's isFromOrigin flag picks one of two modes: when set, the commission is taken as stored on
 * the broker (a fixed amount, or a percent of a base amount) and shown read-only in kv_amount and
 * kv_percent; when clear, the user enters it in kv_commission and the input callbacks keep
 * currentData's type and the widget's base value in step. The base amount comes from showAmounts,
 * or in edit mode from the contract's sell price. saveContract writes the split and, for entered
 * commission, the type and value back to the broker. setupListeners must run before binding, since
 * commissionInput is only assigned there.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.AmountPercentData;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.BuyerSellerSharedData;
import ae.evdevio.usc.entity.BuyerSellerSharedData.BrokerCommissionData;
import ae.evdevio.usc.entity.BuyerSellerSharedData.BuyerBrokerCommissionData;
import ae.evdevio.usc.entity.BuyerSellerSharedData.SellerBrokerCommissionData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.util.NumberUtils;
import ae.evdevio.usc.widget.keyvalue.PercentAmountKeyValue;

public abstract class CommissionBlock extends BuyerSellerShareBlock
		implements PercentAmountKeyValue.PercentAmountListener {
	// this is the percent and amount at the top
	private PercentAmountKeyValue commissionInput;

	/**
	 * Returns the broker whose commission the block shows, or null; with null, onContractChanged
	 * and saveContract do no more than their parent versions.
	 */
	protected abstract BrokerParty getBrokerParty(final Contract contract);

	@Override
	public BuyerSellerSharedData collectShares() {
		return this.getCommissionData();
	}

	@Override
	public BaseBlockData getCurrentData() {
		return getCommissionData();
	}

	/**
	 * Takes the shared data from the parent's collectShares, then, for entered commission only,
	 * copies the current input into a new newData on currentData.
	 */
	public final BrokerCommissionData getCommissionData() {
		final BrokerCommissionData commissionData = (BrokerCommissionData) super.collectShares();
		if (!((BrokerCommissionData) currentData).isFromOrigin) {
			((BrokerCommissionData) currentData).newData = new AmountPercentData();
			final AmountPercentData data = (AmountPercentData) commissionInput.getValue();
			((BrokerCommissionData) currentData).newData.isPercent = data.isPercent;
			if (data.isPercent) {
				((BrokerCommissionData) currentData).newData.percent = data.percent;
			}else{
				((BrokerCommissionData) currentData).newData.amount = data.amount;
			}
		}

		return commissionData;
	}

	@Override
	public final void showAmounts(Money buyerAmount, Money sellerAmounts, Boolean isMuted) {
		((BrokerCommissionData) currentData).baseAmount = buyerAmount;
		if(shareWidget != null) {
			if (((BrokerCommissionData) currentData).type == BrokerParty.CommissionType.PERCENT) {
				if (((BrokerCommissionData) currentData).isFromOrigin) {
					updateAmount(buyerAmount, ((BrokerCommissionData) currentData).percent);
				}else{
					updateAmount(buyerAmount, ((BrokerCommissionData) currentData).newData.percent);
				}
			}
		}
	}

	@Override
	public void bindData(final BaseBlockData entity) {
		bindData((BrokerCommissionData) entity);
	}

	/**
	 * Stores the data through the parent's setBlockData, not this class's override, which would
	 * lead straight back here, then sets up the views for the data's mode.
	 */
	public final void bindData(final BrokerCommissionData entity) {
		super.setBlockData(entity);
		if (entity != null) {
			// Entered commission: the read-only rows are hidden, the input is shown and filled
			// from newData, which must not be null on this path.
			if (!entity.isFromOrigin) {
				//we need to show the kv at top
				hideView(AppResources.ViewIds.kv_percent);
				hideView(AppResources.ViewIds.kv_amount);
				showView(AppResources.ViewIds.kv_commission);
				commissionInput.setValue(entity.newData);
				if (entity.newData.isPercent) {
					//we have percent
					showView(AppResources.ViewIds.kv_amount);
					// Without a base amount the computed amount row is shown but left as it was,
					// and the share base is not changed.
					if (entity.baseAmount != null) {
						if (entity.newData.percent == null) {
							ViewUtils.setMoneyValue(AppResources.ViewIds.kv_amount, (Money) null, this);
							shareWidget.setBaseValue(null);
						} else {
							Money amount = ((BrokerCommissionData) currentData).baseAmount.percent(entity.newData.percent);
							ViewUtils.setMoneyValue(AppResources.ViewIds.kv_amount, amount, this);
							shareWidget.setBaseValue(amount);
						}
					}
				} else {
					//we have amount
					shareWidget.setBaseValue(entity.newData.amount);
				}
			} else {
				//this is from parent, less work for us
				if (entity.type == BrokerParty.CommissionType.AMOUNT) {
					hideView(AppResources.ViewIds.kv_percent);
					ViewUtils.setMoneyValue(AppResources.ViewIds.kv_amount, entity.amount, this);
					shareWidget.setBaseValue(entity.amount);
				} else {
					// Stored percent is shown with a " % " suffix, and updateAmount already
					// refreshes the share widget, so the early return skips a second refresh at
					// the end.
					showView(AppResources.ViewIds.kv_percent);
					setText2(AppResources.ViewIds.kv_percent, NumberUtils.formatDecimal(entity.percent) + " % ");
					updateAmount(entity.baseAmount, entity.percent);
					return;
				}
			}
			// One refresh of the split after the share base was set by whichever branch ran.
			shareWidget.updateViews(null);
		}
	}

	@Override
	public void setBlockData(final BuyerSellerSharedData entity) {
		// Routes data set through the parent's path into the same view binding as bindData.
		bindData((BrokerCommissionData) entity);
	}

	@Override
	public final void onContractChanged(Contract contract) {
		super.onContractChanged(contract);
		BrokerParty lBrokerParty = getBrokerParty(contract);
		if (lBrokerParty != null) {
			BrokerCommissionData brokerCommissionData;
			// The buyer flag comes from the runtime type of this block, so the shared code serves
			// both variants.
			brokerCommissionData = BrokerCommissionData.from(lBrokerParty, this instanceof BuyerCommissionBlock);
			// Only edit mode seeds the base with the sell price; otherwise the base stays as built
			// from the broker until showAmounts supplies one.
			if(getMode() == ContractMode.EDIT){
				FinancialInfo info = contract.getFinancialDetail();
				if(info != null) {
					brokerCommissionData.baseAmount = info.getSellPrice();
				}
			}
			bindData(brokerCommissionData);
		}
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();
		commissionInput = (PercentAmountKeyValue) findTypedView(AppResources.ViewIds.kv_commission);
		// Registers this block for the amount, percent and type callbacks below.
		commissionInput.setDataListener(CommissionBlock.this);
	}

	@Override
	public final void onAmountChanged(PercentAmountKeyValue data, Money amount) {
		// Callbacks are ignored for stored commission; a typed amount switches the data to AMOUNT
		// and becomes the share base directly.
		if (!((BrokerCommissionData) currentData).isFromOrigin) {
			((BrokerCommissionData) currentData).type = BrokerParty.CommissionType.AMOUNT;
			shareWidget.setBaseValue(amount);
			shareWidget.updateViews(null);
		}
	}

	@Override
	public final void onCommissionTypeChanged(PercentAmountKeyValue data, BrokerParty.CommissionType type) {
		// The computed amount row only makes sense for a percent, so it is shown for PERCENT and
		// hidden for AMOUNT.
		if (!((BrokerCommissionData) currentData).isFromOrigin) {
			if (type == BrokerParty.CommissionType.PERCENT) {
				showView(AppResources.ViewIds.kv_amount);
			} else {
				hideView(AppResources.ViewIds.kv_amount);
			}
		}
	}

	@Override
	public final void onPercentChanged(PercentAmountKeyValue data, Float percent) {
		if (!((BrokerCommissionData) currentData).isFromOrigin) {
			((BrokerCommissionData) currentData).type = BrokerParty.CommissionType.PERCENT;
			// Without a base amount only the type changes; a cleared percent clears both the shown
			// amount and the share base.
			if (((BrokerCommissionData) currentData).baseAmount != null) {
				if (percent == null) {
					ViewUtils.setMoneyValue(AppResources.ViewIds.kv_amount, (Money) null, this);
					shareWidget.setBaseValue(null);
					shareWidget.updateViews(null);
				} else {
					Money amount = ((BrokerCommissionData) currentData).baseAmount.percent(percent);
					ViewUtils.setMoneyValue(AppResources.ViewIds.kv_amount, amount, this);
					shareWidget.setBaseValue(amount);
					shareWidget.updateViews(null);
				}
			}
		}
	}

	/**
	 * A null base clears the shown amount and the share base; in every case the split is refreshed
	 * once at the end.
	 */
	private void updateAmount(Money baseAmount, Float percent) {
		if (baseAmount == null) {
			ViewUtils.setMoneyValue(AppResources.ViewIds.kv_amount, (Money) null, this);
			shareWidget.setBaseValue(null);
		} else {
			Money amount = baseAmount.percent(percent);
			ViewUtils.setMoneyValue(AppResources.ViewIds.kv_amount, amount, this);
			shareWidget.setBaseValue(amount);
		}
		shareWidget.updateViews(null);
	}

	@Override
	public final void saveContract(Contract contract) {
		super.saveContract(contract);
		BrokerParty lBrokerParty = getBrokerParty(contract);
		if (lBrokerParty != null) {
			// The buyer and seller split is written for both modes, so it is already on the broker
			// if a ValidationException is thrown below.
			lBrokerParty.CommissionPercentByBuyer = (float) shareWidget.getBuyerPercent();
			lBrokerParty.CommissionPercentBySeller = (float) shareWidget.getSellerPercent();
			if (!((BrokerCommissionData) currentData).isFromOrigin) {
				lBrokerParty.setCommissionTypeId((((BrokerCommissionData) this.currentData).newData.isPercent ?
						BrokerParty.CommissionType.PERCENT : BrokerParty.CommissionType.AMOUNT).id);
				//read the fresh value
				if (((BrokerCommissionData) currentData).newData.isPercent) {
					// A percent mode with no percent, or an amount mode with no amount, throws
					// instead of saving; the value of the unused mode is set to null on the
					// broker.
					if (((BrokerCommissionData) currentData).newData.percent == null) {
						throw new ValidationException(this, AppResources.StringIds.invalid_buyer_commission_details, "invalid");
					}
					lBrokerParty.setCommissionTypeId(BrokerParty.CommissionType.PERCENT.id);
					lBrokerParty.setCommissionAmount(null);
					lBrokerParty.setCommissionPercent(((BrokerCommissionData) currentData).newData.percent);
				} else {
					if (((BrokerCommissionData) currentData).newData.amount == null) {
						throw new ValidationException(this, AppResources.StringIds.invalid_buyer_commission_details, "invalid");
					}
					lBrokerParty.setCommissionTypeId(BrokerParty.CommissionType.AMOUNT.id);
					lBrokerParty.setCommissionAmount(((BrokerCommissionData) currentData).newData.amount);
					lBrokerParty.setCommissionPercent(null);
				}
			}
		}
	}

	@Override
	public final boolean isValid(BlockEventListener listener) {
		// Stored commission needs no check; entered commission goes through validateAmount, which
		// also reports the message to the listener.
		if (!((BrokerCommissionData) currentData).isFromOrigin) {
			return this.validateAmount(commissionInput, listener);
		}else {
			return true;
		}
	}

	/**
	 * Buyer side: reads the buyer broker list and creates a BuyerBrokerCommissionData on first
	 * use.
	 */
	public static class BuyerCommissionBlock extends CommissionBlock {
		@Override
		public final BaseBlockData getCurrentData() {
			return super.getCommissionData();
		}

		@Override
		public final BuyerSellerSharedData collectShares() {
			return super.getCommissionData();
		}

		@Override
		public final int getTitleResId() {
			return AppResources.StringIds.comm_broker_buyer;
		}

		@Override
		public final String getBlockTag() {
			return "buyer_comm_block";
		}

		@Override
		public final BaseBlockData getBlockData() {
			if (currentData == null) {
				currentData = new BuyerBrokerCommissionData();
			}
			return (BrokerCommissionData) this.currentData;
		}

		@Override
		protected final BrokerParty getBrokerParty(final Contract contract) {
			// A null contract, or a null or empty list, gives null; only the first broker's
			// commission is handled.
			if (contract == null || contract.associatedBuyerBrokers == null || contract.associatedBuyerBrokers.size() <= 0) {
				return null;
			}
			return contract.associatedBuyerBrokers.get(0);
		}
	}

	/**
	 * Seller side, mirroring the buyer block with the seller broker list and
	 * SellerBrokerCommissionData.
	 */
	public static class SellerCommissionBlock extends CommissionBlock {
		@Override
		public final int getTitleResId() {
			return AppResources.StringIds.comm_broker_seller;
		}

		@Override
		public final String getBlockTag() {
			return "seller_comm_block";
		}

		@Override
		public final BaseBlockData getBlockData() {
			if (currentData == null) {
				currentData = new SellerBrokerCommissionData();
			}
			return (BrokerCommissionData) this.currentData;
		}

		@Override
		protected final BrokerParty getBrokerParty(final Contract contract) {
			if (contract == null || contract.associatedSellerBrokers == null || contract.associatedSellerBrokers.size() <= 0) {
				return null;
			}
			return contract.associatedSellerBrokers.get(0);
		}
		@Override
		public final BaseBlockData getCurrentData() {
			return super.getCommissionData();
		}

		@Override
		public final BuyerSellerSharedData collectShares() {
			return super.getCommissionData();
		}
	}
}
