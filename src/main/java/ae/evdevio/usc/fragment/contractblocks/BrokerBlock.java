/*
 * Lists the brokers attached to a contract, one view per broker, inside a wrapper layout, with a
 * seller and a buyer variant that differ only in which broker list of the contract they read,
 * their title and their tag. When the contract changes, the variant turns its list into block data
 * and bindData clears and refills the wrapper. setupListeners has to run before any binding,
 * because it is where the wrapper is looked up.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BrokerData;
import ae.evdevio.usc.entity.BrokerData.BuyerBrokerData;
import ae.evdevio.usc.entity.BrokerData.SellerBrokerData;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;

import android.view.View;
import android.widget.LinearLayout;

// base block listing the brokers of a contract, subclassed per party
public abstract class BrokerBlock<Entity extends BrokerData> extends ContractBlock<Entity> {

	// holds one view per broker
	LinearLayout brokerWrapper;

	/**
	 * Reads the contract's seller broker list; getBlockData creates an empty SellerBrokerData on
	 * first call, so callers get non-null block data before any contract has arrived.
	 */
	public static class SellerBrokerBlock extends BrokerBlock {
		@Override
		public final int getTitleResId() {
			return AppResources.StringIds.sellers_broker;
		}

		@Override
		public final String getBlockTag() {
			return "sellers_broker";
		}

		@Override
		public final BaseBlockData getBlockData() {
			if (currentData == null) {
				currentData = new SellerBrokerData();
			}
			return (SellerBrokerData) currentData;
		}

		@Override
		public final void bindData(final BaseBlockData entity) {
			// The cast means block data of any other type fails here with a ClassCastException
			// instead of being bound.
			super.bindData((SellerBrokerData) entity);
		}

		@Override
		protected final BrokerData getBrokerData(final Contract contract) {
			return SellerBrokerData.from(contract.associatedSellerBrokers);
		}
	}

	/**
	 * Mirror of the seller variant, reading associatedBuyerBrokers and creating a BuyerBrokerData
	 * on first use.
	 */
	public static class BuyerBrokerBlock extends BrokerBlock {
		@Override
		public final int getTitleResId() {
			return AppResources.StringIds.buyers_broker;
		}

		@Override
		public final String getBlockTag() {
			return "buyer_broker";
		}

		@Override
		public final BaseBlockData getBlockData() {
			if (currentData == null) {
				currentData = new BuyerBrokerData();
			}
			return (BuyerBrokerData) currentData;
		}

		@Override
		public final void bindData(final BaseBlockData entity) {
			super.bindData((BuyerBrokerData) entity);
		}

		@Override
		protected final BrokerData getBrokerData(final Contract contract) {
			return BuyerBrokerData.from(contract.associatedBuyerBrokers);
		}

	}

	@Override
	public final int getBlockLayout() {
		return AppResources.LayoutIds.datablock_broker_details;
	}

	@Override
	public final void bindData(final Entity entity) {
		super.bindData(entity);
		// Clearing first keeps views from an earlier binding from piling up when the block is
		// rebound; a null entity or null broker list leaves the wrapper empty.
		brokerWrapper.removeAllViews();
		if (entity != null && entity.brokers != null) {
			for (BrokerParty broker : entity.brokers) {
				// Each BrokerParty gets its own view, built by the app with the host activity, and
				// views are added in list order.
				View brokerView = getUscApp().createBrokerView(getHostActivity(), broker);
				brokerWrapper.addView(brokerView);
			}
		}

	}

	protected abstract Entity getBrokerData(Contract contract);

	@Override
	public final void onContractChanged(Contract contract) {
		super.onContractChanged(contract);
		// The variant decides which broker list becomes the data, so this shared path works for
		// both sides.
		final Entity brokerDetails = getBrokerData(contract);
		bindData(brokerDetails);
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();
		// Looked up after the parent has inflated the block layout into the data wrapper, so views
		// from that layout can be found.
		brokerWrapper = findTypedView(AppResources.ViewIds.broker_wrapper);
	}
}
