/*
 * Shows and edits a contract's property price figures in a form block, and writes them back into
 * the contract's financial detail. bindData and onContractChanged both end in bindFinancials,
 * which fills the money, date and bank fields. getCurrentData reads the views back into the stored
 * data, isValid checks that the fields are filled, and saveContract merges the stored values into
 * a copy of the contract's financial detail. The off-plan flag decides in each step whether the
 * paid, balance and completion-date fields take part. The mortgage switch, wired in
 * setupListeners, shows or clears the bank field.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.PropertyFinancialInfo;
import ae.evdevio.usc.entity.ULookup;
import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.editor.BlockBooleanEditor;

import android.view.View;

import java.util.List;

public class PropertyFinancialBlock extends ContractBlock implements BlockBooleanEditor.DataChangeListener {

	@Override
	public final int getBlockLayout() {
		return AppResources.LayoutIds.datablock_property_financial_info;
	}

	@Override
	public final void bindData(final BaseBlockData blockData) {
		final PropertyFinancialInfo data = (PropertyFinancialInfo) blockData;
		bindFinancials(data);
	}

	/**
	 * Passes the data to setBlockData before filling any view. The off-plan and mortgage flags
	 * then choose which optional fields are filled and which are cleared.
	 */
	private void bindFinancials(final PropertyFinancialInfo data) {
		super.setBlockData(data);
		ViewUtils.setMoneyValue(AppResources.ViewIds.kv_listed_price, data.getSellPrice(), this);
		ViewUtils.setMoneyValue(AppResources.ViewIds.kv_org_price, data.getOriginalPrice(), this);

		// Sub block Items
		ViewUtils.setMoneyValue(AppResources.ViewIds.kv_service_charge, data.serviceCharge, this);


		// Adjust views based on off plan
		final boolean offplan = data.isOffPlan();
		if (!offplan) {
			clearField(AppResources.ViewIds.kv_paid_amount);
			clearField(AppResources.ViewIds.kv_balance_amount);
			clearField(AppResources.ViewIds.kv_comp_date);
		} else {
			showView(AppResources.ViewIds.kv_paid_amount);
			showView(AppResources.ViewIds.kv_balance_amount);
			showView(AppResources.ViewIds.kv_comp_date);
			ViewUtils.setMoneyValue(AppResources.ViewIds.kv_paid_amount, data.getPaidAmount(), this);
			ViewUtils.setMoneyValue(AppResources.ViewIds.kv_balance_amount, data.getBalanceAmount(), this);
			setDateValue(AppResources.ViewIds.kv_comp_date, data.completionDate);
		}

		// mortage status

		final boolean mortgaged = data.isMortgaged();
		if (!mortgaged) {
			clearField(AppResources.ViewIds.kv_bank_name);
		} else {
			final LookupCache lookups = LookupCache.getInstance(getHostContext());
			showView(AppResources.ViewIds.kv_bank_name);
			final List<ULookup> banks = lookups.getLookups("BANKS");

			// The stored bank value is matched by name against the BANKS lookup list. When nothing
			// matches, the bank field is shown but its text is not set here.
			final ULookup selectedBank = LookupCache.findByName(banks, data.getBank(), true, true);
			if (selectedBank != null) {
				setText2(AppResources.ViewIds.kv_bank_name, selectedBank.getName());
			}
		}
	}

	@Override
	public final void onContractChanged(final Contract source) {
		final FinancialInfo model = source.getFinancialDetail();
		PropertyFinancialInfo data = new PropertyFinancialInfo();
		// With a financial detail present, it is turned to JSON text and parsed as a new
		// PropertyFinancialInfo. With none, an empty one is bound.
		if (model != null) {
			data = JsonUtils.fromJson(model.toString(), PropertyFinancialInfo.class);
		}
		// Off-plan comes from the associated property, not from the financial detail, and it is
		// set before binding because bindFinancials reads it.
		final boolean offplan = source.associatedProperty.isOffPlan;
		data.setOffPlan(offplan);
		bindFinancials(data);
	}

	/**
	 * Called by the mortgage status widget registered in setupListeners. The Boolean is unboxed,
	 * so a null value throws NullPointerException. Only the bank field's visibility changes; no
	 * data is written.
	 */
	@Override
	public final void onDataChanged(final View what, final Boolean newValue) {
		final boolean mortaged = newValue;
		if (mortaged) {
			showView(AppResources.ViewIds.kv_bank_name);
		} else {
			clearField(AppResources.ViewIds.kv_bank_name);
		}
	}

	@Override
	public final void saveContract(final Contract contract) {
		final FinancialInfo existing = contract.getFinancialDetail();
		// Starting from a JSON copy of the existing detail keeps fields this block does not edit,
		// and leaves the contract's own object alone until setFinancialDetail replaces it.
		final FinancialInfo dest = existing != null ? JsonUtils.fromJson(existing.toString(), FinancialInfo.class) : new FinancialInfo();
		if (currentData == null) {
			throw new ValidationException(this, "No Data");
		}
		// A null or blank sell price or original price throws the incomplete-finance
		// ValidationException before the contract is changed.
		requireValue(((PropertyFinancialInfo) currentData).getSellPrice(), 0);
		{
			dest.setSellPrice((((PropertyFinancialInfo) currentData).getSellPrice()));
		}
		requireValue(((PropertyFinancialInfo) currentData).getOriginalPrice(), 0);
		{
			dest.setOriginalPrice(((PropertyFinancialInfo) currentData).getOriginalPrice());
		}
		dest.serviceCharge = ((PropertyFinancialInfo) currentData).serviceCharge;
		// Off-plan amounts and the date are copied only for off-plan properties. Otherwise dest
		// keeps what it copied from the existing detail.
		if (getFinancialData().isOffPlan()) {
			{
				dest.setBalanceAmount(((PropertyFinancialInfo) currentData).getBalanceAmount());
			}
			{
				dest.setPaidAmount(((PropertyFinancialInfo) currentData).getPaidAmount());
			}
			dest.completionDate = ((PropertyFinancialInfo) currentData).completionDate;
		}

		contract.setFinancialDetail(dest);
	}

	private void requireValue(final Object value, final int errId) {
		final boolean valid = !(value == null || TextUtils2.isBlank(value.toString(), true));
		if (!valid) {
			final ValidationException err = new ValidationException(this, AppResources.StringIds.incomplete_finance_information, "No Data");
			throw err;
		}
	}

	@Override
	public final boolean isValid(BaseBlockFragment.BlockEventListener listener) {
		// &= does not short-circuit, so every field is checked. Any exception makes the block
		// report invalid instead of propagating.
		try {
			boolean i = true;
			i &= isFieldFilled(AppResources.ViewIds.kv_listed_price);
			i  &= isFieldFilled(AppResources.ViewIds.kv_org_price);
			i  &= isFieldFilled(AppResources.ViewIds.kv_service_charge);
			if(getFinancialData().isOffPlan())
			{
				i  &= isFieldFilled(AppResources.ViewIds.kv_balance_amount);
				i  &= isFieldFilled(AppResources.ViewIds.kv_paid_amount);
				i  &= isFieldFilled(AppResources.ViewIds.kv_comp_date);
			}
			return i;
		} catch (Exception e) {
			return false;
		}

	}

	@Override
	public final int getTitleResId() {
		return AppResources.StringIds.property_financial_info;
	}

	@Override
	public final String getBlockTag() {
		return "block_prop_financials";
	}

	@Override
	protected final void setupListeners() {
		super.setupListeners();
		((BlockBooleanKeyValueWidget) findTypedView(AppResources.ViewIds.kv_mortgage_status)).setDataChangeListener(this);
	}

	@Override
	public final BaseBlockData getBlockData() {
		return getFinancialData();
	}

	@Override
	public final BaseBlockData getCurrentData() {
		final PropertyFinancialInfo data = (PropertyFinancialInfo) super.getCurrentData();
		data.setOriginalPrice(ViewUtils.getMoneyValue(AppResources.ViewIds.kv_org_price, this));
		data.setSellPrice(ViewUtils.getMoneyValue(AppResources.ViewIds.kv_listed_price, this));
		data.setServiceCharge(ViewUtils.getMoneyValue(AppResources.ViewIds.kv_service_charge, this));
		// Off-plan fields are read back only when the stored data is off-plan, so cleared views do
		// not overwrite stored values.
		if (getFinancialData().isOffPlan()) {
			data.setPaidAmount(ViewUtils.getMoneyValue(AppResources.ViewIds.kv_paid_amount, this));
			data.setBalanceAmount(ViewUtils.getMoneyValue(AppResources.ViewIds.kv_balance_amount, this));
			data.completionDate = getDateValue(AppResources.ViewIds.kv_comp_date);
		}

		return data;
	}

	private PropertyFinancialInfo getFinancialData() {
		if (currentData == null) {
			currentData = new PropertyFinancialInfo();
		}
		return (PropertyFinancialInfo) currentData;
	}

}
