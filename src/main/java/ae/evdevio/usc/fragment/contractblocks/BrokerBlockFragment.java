/*
 * Adds a commission field and a marketing-expenses flag to the contract date block; subclasses
 * choose which broker party carries the commission through getCommissionParty. Data moves from a
 * Contract into ContractInfo in populateInfo, onto the widgets in bindContractInfo, back into the
 * shared currentData in readInfo, and into the Contract in saveContract, which also checks the
 * commission. In edit mode, switching the flag on is intercepted: the widget goes back to off and
 * a MarketingDialogFragment decides the final value through onConfirm or onCancel. setupListeners
 * must run before any bind because it looks up both widgets.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.AmountPercentData;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractInfo;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.fragment.MarketingDialogFragment;
import ae.evdevio.usc.util.NumberUtils;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.PercentAmountKeyValue;
import ae.evdevio.usc.widget.keyvalue.editor.BlockBooleanEditor;

import android.view.View;

public abstract class BrokerBlockFragment extends ContractDurationBlock implements
        MarketingDialogFragment.DialogListener, BlockBooleanEditor.DataChangeListener {

    /**
     * Commission input; its AmountPercentData value holds an amount, a percent and which of the
     * two is in use.
     */
    private PercentAmountKeyValue commissionWidget;
    private BlockBooleanKeyValueWidget expPartyWidget;

    /**
     * Text shown in the marketing dialog, set in bindContractInfo from the contract type, so it is
     * null until a contract has been bound.
     */
    private String expMarkLabel;

    @Override
    protected final void populateInfo(Contract contract, ContractInfo blockInfo) {
        // With a null party the block's commission is left unset, and bindContractInfo then falls
        // back to an empty Commission.
        BrokerParty commissionParty = getCommissionParty(contract);

        if (commissionParty != null) {
            ContractInfo.Commission commission = new ContractInfo.Commission();
            commission.CommissionAmount = commissionParty.getCommissionAmount();
            // Percent mode depends only on the party's type id; every other type id binds as an
            // amount.
            commission.isPercent = commissionParty.getCommissionTypeId() == BrokerParty.CommissionType.PERCENT.id;
            // The percent is kept as formatted text and parsed back to a float in
            // bindContractInfo.
            commission.CommissionPercent = NumberUtils.formatDecimal(commissionParty.getCommissionPercent());

            blockInfo.commission = commission;
        }
    }

    @Override
    public void bindContractInfo(ContractInfo blockInfo) {
        super.bindContractInfo(blockInfo);
        AmountPercentData apd = new AmountPercentData();
        ContractInfo.Commission commission = blockInfo.commission;
        if (null == commission) {
            // An empty Commission keeps the bind going; the amount and percent the checks below
            // skip keep AmountPercentData's own values.
            commission = new ContractInfo.Commission();
        }

        apd.isPercent = commission.isPercent;

        if (commission.CommissionAmount != null) {
            apd.amount = commission.CommissionAmount;
        }
        if (!TextUtils2.isBlank(commission.CommissionPercent, false)){
            apd.percent = NumberUtils.parseFloatOrNull(commission.CommissionPercent);
        }
        commissionWidget.setValue(apd);

        // Both branches below replace this key, so only the label for the contract type stays on
        // screen.
        expPartyWidget.setKey(getString(StringIds.mark_exp_under_contract));
        // CONTRACT_A labels the flag as the seller's and every other type as the buyer's;
        // expMarkLabel first carries the key, then is reassigned to the dialog text.
        if (blockInfo.contractType == ContractType.CONTRACT_A) {
            expMarkLabel = getString(StringIds.mark_exp_by_seller);
            expPartyWidget.setKey(expMarkLabel);
            expMarkLabel = getString(StringIds.exp_covered_a);
        } else {
            expMarkLabel = getString(StringIds.mark_exp_by_buyer);
            expPartyWidget.setKey(expMarkLabel);

            expMarkLabel = getString(StringIds.exp_covered_b);
        }

        // The listener is detached while the stored value is set, so loading a saved true value
        // cannot reach onDataChanged and open the dialog.
        expPartyWidget.setDataChangeListener(null);
        expPartyWidget.setValue(blockInfo.isExpParty);
        expPartyWidget.setDataChangeListener(BrokerBlockFragment.this);
    }

    @Override
    public void onDataChanged(View view, Boolean newValue) {
        // The value is put back to false before the dialog opens, so true can only come from
        // onConfirm; that setValue(false) may call this method again, but then fails the newValue
        // test.
        if (editMode && newValue && view.getId() == ViewIds.kv_exp_party) {
            expPartyWidget.setValue(false);
            MarketingDialogFragment frag = MarketingDialogFragment.newInstance(expMarkLabel);
            frag.listener = this;
            frag.show(getFragmentManager(), "mrk_dialog");
        }
    }

    @Override
    public final void saveContract(Contract contract) {
        // Super validates and writes the dates first, so when a commission error is thrown the
        // contract already holds the new dates and marketing flag.
        super.saveContract(contract);
        ValidationException ve = new ValidationException(this, "No Data");
        // currentData is read as readInfo last left it; the widgets are not read again here.
        contract.isMarketingByParty = ((ContractInfo) currentData).isExpParty;

        ContractInfo.Commission commission = ((ContractInfo) currentData).commission;
        // A missing commission reports the amount message whatever the mode.
        if (commission == null) {
            ve.messageResId = StringIds.invalid_commission_amount;
            throw ve;
        }

        // Only the field for the chosen mode is checked: percent mode needs non-blank percent
        // text, amount mode an amount whose display string is non-blank.
        if (commission.isPercent) {
            if (commission.CommissionPercent == null
                    || TextUtils2.isBlank(commission.CommissionPercent, false)) {
                ve.messageResId = StringIds.invalid_commission_percent;
                throw ve;
            }
        } else {
            if (commission.CommissionAmount == null ||
                    TextUtils2.isBlank(commission.CommissionAmount.asDisplayString(), false)) {
                ve.messageResId = StringIds.invalid_commission_amount;
                throw ve;
            }
        }
    }

    @Override
    public boolean isValid(BlockEventListener listener) {
        boolean result = super.isValid(listener);

        // &= does not short-circuit, so the commission widget is validated and can show its error
        // even when a date check already failed.
        result &= validateAmount(commissionWidget, listener);

        return result;
    }

    protected abstract BrokerParty getCommissionParty(Contract contract);

    @Override
    public int getBlockLayout() {
        return LayoutIds.datablock_contract_info_a;
    }

    @Override
    public final void onConfirm() {
        // The final value is set with the listener detached, so setting true here does not reopen
        // the dialog.
        expPartyWidget.setDataChangeListener(null);
        expPartyWidget.setValue(true);
        expPartyWidget.setDataChangeListener(BrokerBlockFragment.this);
    }

    @Override
    public final void onCancel() {
        expPartyWidget.setDataChangeListener(null);
        expPartyWidget.setValue(false);
        expPartyWidget.setDataChangeListener(BrokerBlockFragment.this);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        commissionWidget = (PercentAmountKeyValue) findTypedView(ViewIds.kv_commission);

        expPartyWidget = (BlockBooleanKeyValueWidget) findTypedView(ViewIds.kv_exp_party);
        expPartyWidget.setDataChangeListener(BrokerBlockFragment.this);
    }

    @Override
    public BaseBlockData getCurrentData() {
        return readInfo();
    }

    /**
     * Writes into the same object as currentData, so every getCurrentData call also refreshes what
     * saveContract checks.
     */
    public ContractInfo readInfo() {
        ContractInfo info = super.readInfo();

        AmountPercentData data = (AmountPercentData) commissionWidget.getValue();

        // A new Commission replaces whatever populateInfo set, so after a read the commission
        // matches the widget exactly.
        info.commission = new ContractInfo.Commission();
        info.commission.CommissionAmount = data.amount;
        info.commission.isPercent = data.isPercent;
        // A null percent stays null; 2.5f becomes "2.5", which saveContract accepts as non-blank.
        info.commission.CommissionPercent = data.percent == null ? null : "" + data.percent;

        info.isExpParty = expPartyWidget.getValue();

        return info;
    }
}
