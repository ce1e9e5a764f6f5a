/*
 * Contract info block that adds an exclusivity toggle and a NOC toggle to the broker block data.
 * Switching exclusivity on in edit mode resets it to off and opens a confirmation dialog; onAgreed
 * turns it on and onDisagreed keeps it off. The change listener is detached around each
 * programmatic set, so onDataChanged does not reopen the dialog. The first seller broker is the
 * commission party.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractInfo;
import ae.evdevio.usc.fragment.ExclusiveDialogFragment;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;

import android.view.View;

@SuppressWarnings("all")
public class ContractInfoFragment extends BrokerBlockFragment implements ExclusiveDialogFragment.ExclusiveListener {

	private BlockBooleanKeyValueWidget exclusiveWidget;

	@Override
	public final int getBlockLayout() {
		return AppResources.LayoutIds.datablock_contract_info_a;
	}

	@Override
	public final BaseBlockData getCurrentData() {
		return readInfo();
	}

	@Override
	public final ContractInfo readInfo() {
		final ContractInfo contractInfo = super.readInfo();
		contractInfo.isExclusive = exclusiveWidget.getValue();
		contractInfo.noc = nocWidget.getValue();
		return contractInfo;
	}

	@Override
	public final void bindContractInfo(final ContractInfo info) {
		super.bindContractInfo(info);

		// Detached so setting the stored value does not look like a user change and open the
		// dialog.
		exclusiveWidget.setDataChangeListener(null);
		exclusiveWidget.setValue(info.isExclusive);
		exclusiveWidget.setDataChangeListener(this);

		nocWidget.setValue(info.noc);
	}

	private BlockBooleanKeyValueWidget nocWidget;

	@Override
	public final void onDataChanged(final View who, final Boolean data) {
		super.onDataChanged(who, data);
		// The switch stays off until the dialog is answered; only a true value from the exclusive
		// widget in edit mode does this.
		if (editMode && data && who.getId() == AppResources.ViewIds.kv_exclusive) {
			exclusiveWidget.setValue(false);
			final ExclusiveDialogFragment dialog = new ExclusiveDialogFragment();
			dialog.listener = this;
			dialog.show(getFragmentManager(), "mrk_dialog");
		}
	}

	@Override
	protected final BrokerParty getCommissionParty(final Contract contract) {
		// Returns the first seller broker, or null when there are none.
		if (contract.associatedSellerBrokers != null && contract.associatedSellerBrokers.size() > 0) {
			return contract.associatedSellerBrokers.get(0);
		}
		return null;
	}

	@Override
	public final void onAgreed() {
		exclusiveWidget.setDataChangeListener(null);
		exclusiveWidget.setValue(true);
		exclusiveWidget.setDataChangeListener(this);
	}

	@Override
	public final void onDisagreed() {
		exclusiveWidget.setDataChangeListener(null);
		exclusiveWidget.setValue(false);
		exclusiveWidget.setDataChangeListener(this);
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();

		// Widgets are looked up here; readInfo and bindContractInfo depend on this having run
		// first.
		exclusiveWidget = (BlockBooleanKeyValueWidget) findTypedView(AppResources.ViewIds.kv_exclusive);
		nocWidget = (BlockBooleanKeyValueWidget) findTypedView(AppResources.ViewIds.kv_dev_noc);
		exclusiveWidget.setDataChangeListener(this);
	}

	@Override
	public final boolean isValid(final BaseBlockFragment.BlockEventListener listener) {
		return super.isValid(listener);
	}
}
