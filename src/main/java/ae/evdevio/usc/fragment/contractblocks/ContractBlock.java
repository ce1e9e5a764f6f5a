/*
 * Base for the blocks on the contract screen: each block shares a frame layout, gets its title
 * from getTitleResId, has its own body layout inflated into the frame's data wrapper, and has an
 * optional edit button. Mode and contract type are read from the host when it is a ContractScreen,
 * falling back to VIEW and CONTRACT_A. onContractChanged and saveContract are empty hooks that
 * subclasses override to load block data from a contract and write it back, and validateAmount is
 * a shared check for percent-or-amount inputs.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ContractChangeListener;
import ae.evdevio.usc.controllers.ContractScreen;
import ae.evdevio.usc.entity.AmountPercentData;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.widget.keyvalue.PercentAmountKeyValue;

import android.view.View;
import android.view.ViewGroup;

/**
 * This is abstract class for each block on ContractScreen, All Block must extend this class
 *
 * @param <Entity> which is the data needed to bind the block
 */
public abstract class ContractBlock<Entity extends BaseBlockData>
		extends BaseBlockFragment<Entity>
		implements ContractChangeListener {

	/**
	 * get the resource id of the title to be displayed
	 *
	 * @return the resource id for the text to be used as title
	 */
	public abstract int getTitleResId();

	/**
	 * Returning -1 means no body layout is inflated.
	 */
	public abstract int getBlockLayout();

	@Override
	public String getBlockTitle() {
		return getString(getTitleResId());
	}

	@Override
	public int getLayoutResId() {
		return AppResources.LayoutIds.fragment_block_base_data;
	}


	@Override
	public void onContractChanged(Contract contract) {
		// does nothing do override
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();
		ViewGroup viewGroup = findTypedView(AppResources.ViewIds.data_kv_wrapper);
		setTextRes(AppResources.ViewIds.txt_title, getTitleResId());
		// Skipped when the frame has no data wrapper or the block has no body layout.
		if (null != viewGroup && getBlockLayout() != -1) {
			View.inflate(getHostContext(), getBlockLayout(), viewGroup);
		}
		// The edit button is optional in the layout, so the click listener is only set when it
		// exists.
		if (null != findTypedView(AppResources.ViewIds.btn_edit)) {
			setClickListener(AppResources.ViewIds.btn_edit, this);
		}
	}

	public void saveContract(Contract contract) {
		// does nothing do override
	}

	@Override
	public void onViewClick(final int id) {
		// An edit click is passed to the host as a block removal with the edit action id, but only
		// when the host implements BlockRemovalListener; the parent handler runs for every click.
		if (id == AppResources.ViewIds.btn_edit && getHostActivity() instanceof BaseBlockFragment.BlockRemovalListener) {
			((BlockRemovalListener) getHostActivity()).onBlockRemoved(this, AppResources.ViewIds.block_action_edit);
		}
		super.onViewClick(id);
	}

	@Override
	protected void setupEditMode() {
		super.setupEditMode();
		hideView(AppResources.ViewIds.btn_edit);
		View viewGroup = findTypedView(AppResources.ViewIds.data_kv_wrapper);
		setWidgetEditable(viewGroup, true);
		viewGroup = findTypedView(AppResources.ViewIds.block_root);
		if (null != viewGroup) {
			viewGroup.setBackgroundDrawable(null);
		}
	}

	/**
	 * Any host that is not a ContractScreen, or one that reports no mode, gives VIEW.
	 */
	public final ContractMode getMode() {
		ContractMode mode = ContractMode.VIEW;
		if (getHostContext() instanceof ContractScreen) {
			mode = ((ContractScreen) getHostContext()).getContractMode();
			if (mode == null) {
				mode = ContractMode.VIEW;
			}
		}
		return mode;
	}

	/**
	 * Falls back to CONTRACT_A on the same terms as getMode.
	 */
	public final ContractType getContractType() {
		ContractType type = ContractType.CONTRACT_A;
		if (getHostContext() instanceof ContractScreen) {
			type = ((ContractScreen) getHostContext()).getContractType();
			if (type == null) {
				type = ContractType.CONTRACT_A;
			}
		}
		return type;
	}

	/**
	 * Checks only the field matching the input's mode; on failure it posts the matching message to
	 * the listener, which must then be non-null, and returns false.
	 */
	protected final boolean validateAmount(
			final PercentAmountKeyValue commissionInput,
			final BlockEventListener listener) {
		boolean isValid;
		final AmountPercentData commissionData = (AmountPercentData) commissionInput.getValue();
		if (commissionData.isPercent) {
			isValid = commissionData.percent != null;
			if (!isValid) {
				listener.onBlockMessage(getString(AppResources.StringIds.invalid_commission_percent));
			}
		} else {
			isValid = commissionData.amount != null;
			if (!isValid) {
				listener.onBlockMessage(getString(AppResources.StringIds.invalid_commission_amount));
			}
		}
		return isValid;
	}
}
