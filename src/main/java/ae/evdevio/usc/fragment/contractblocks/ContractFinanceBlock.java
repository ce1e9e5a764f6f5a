/*
 * Edits and displays the financial details of an F contract: sell price, service charge, down
 * payment, penalty type, escrow choice and, for off-plan properties, paid amount, balance and
 * completion date. Data enters from the contract in onContractChanged or through bindData, and
 * showFinancialInfo stores it as block data and fills the widgets. setupListeners must already
 * have looked up the escrow, down-payment and penalty widgets. isValid checks the entered values,
 * getCurrentData reads the widgets back into the block data, and saveContract writes them into the
 * contract's FinancialInfo and escrowee. The escrow and penalty rows are visible only while the
 * down payment is above zero, both on load and as the user types.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.optionbar.SelectLinearLayout;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.controllers.Escrowable;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractFFinancialInfo;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.EscrowData;
import ae.evdevio.usc.entity.contract.ContractEscrowee;
import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.entity.contract.FinancialInfo.PenaltyType;
import ae.evdevio.usc.widget.keyvalue.BlockMoneyKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.EscrowKeyValue;
import ae.evdevio.usc.widget.keyvalue.editor.BlockBooleanEditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.math.BigDecimal;
import java.util.List;

public class ContractFinanceBlock extends ContractBlock implements BlockMoneyKeyValueWidget.MoneyChangeListener,
        BlockBooleanEditor.DataChangeListener {

    /**
     * Compared by identity in onMoneyChanged to tell down-payment edits apart from other money
     * widgets.
     */
    BlockMoneyKeyValueWidget downPaymentWidget;
    private EscrowKeyValue escrowWidget;
    private SelectLinearLayout penaltySelector;

    public ContractFinanceBlock() {
    }

    @Override
    public int getBlockLayout() {
        return LayoutIds.datablock_contract_f_financial_info;
    }

    @Override
    public void bindData(BaseBlockData data) {
        showFinancialInfo((ContractFFinancialInfo) data);
    }

    @Override
    public void onContractChanged(Contract contract) {
        // The contract must be non-null here, since getFinancialDetail is called on it directly.
        super.onContractChanged(contract);

        ContractFFinancialInfo financialData = null;
        if (contract.getFinancialDetail() != null) {
            // Builds a ContractFFinancialInfo by turning the contract's financial detail into a
            // string and parsing it back as that subclass. This gives the block its own object
            // rather than the contract's.
            financialData = JsonUtils.fromJson(contract.getFinancialDetail().toString(), ContractFFinancialInfo.class);
            // An empty escrowee is created so that reading its type below cannot hit null.
            if (contract.escrowee == null) {
                contract.escrowee = new ContractEscrowee();
            }

            try {

                // The selected type starts as the escrowee's type and is overwritten by the first
                // escrowable flagged as the escrowee. If none is flagged, or any step throws,
                // escrowData is dropped to null.
                financialData.escrowData = new EscrowData();
                financialData.escrowData.escrowables.clear();
                financialData.escrowData.escrowables.addAll(contract.getEscrwables());
                financialData.escrowData.selectedEscrowtype = contract.escrowee.getType();

                for (Escrowable escrowable : financialData.escrowData.escrowables) {
                    if (escrowable.isEscrowee()) {
                        financialData.escrowData.selectedEscrowId = escrowable.getEscrowId();
                        financialData.escrowData.selectedEscrowDisplayName = escrowable.getEscrowDisplayName();
                        financialData.escrowData.selectedEscrowtype = escrowable.getEscrowType();

                        break;
                    }
                }
                if (financialData.escrowData.selectedEscrowId == null) {
                    financialData.escrowData = null;
                }
            } catch (Exception e) {
                financialData.escrowData = null;
            }
        } else {
            // With no financial detail, the block starts from an empty info object.
            financialData = new ContractFFinancialInfo();

        }
        // The off-plan flag from the associated property, when present, overrides whatever the
        // financial detail carried.
        if(contract.associatedProperty!=null) {
            financialData.setOffPlan(contract.associatedProperty.isOffPlan);
        }
        showFinancialInfo(financialData);
    }

    private void showFinancialInfo(ContractFFinancialInfo data) {
        super.setBlockData(data);
        final FinancialInfo finalInfo = data;
        if (data != null) {
            if (data != null) {
                ViewUtils.setMoneyValue(ViewIds.kv_sell_price, data.getSellPrice(), this);
                ViewUtils.setMoneyValue(ViewIds.kv_service_charge, data.getServiceCharge(), this);
                ViewUtils.setMoneyValue(ViewIds.kv_down_payment, data.downPayment, this);
                // The old selection is cleared first, so a previous contract's penalty does not
                // stay selected when the new one has none.
                penaltySelector.clearSelection();
                PenaltyType pt = ((ContractFFinancialInfo) currentData).getPenaltyType();
                if (pt != null) {
                    penaltySelector.setSelectedView(pt.layoutId());
                    setTextRes(ViewIds.txt_penalty, pt.getLabelResId());
                }
                if (getMode() == ContractMode.VIEW && getHost() instanceof ContractEditView) {
                    // Announce the current prices to other screens once the block is shown
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Money sellPrice = finalInfo.getSellPrice();
                            // The broadcast stays inside the app and carries the contract number,
                            // sell price, down payment and mode id. It is built 200 ms later from
                            // the captured info and the host's contract at that moment.
                            Intent intent = new Intent("ACTION_SELL_PRICE_UPDATED");
                            intent.putExtra("contract", ((ContractEditView) getHost()).getContract().contractNumber);
                            intent.putExtra("sell_price", sellPrice);
                            intent.putExtra("down_payment", finalInfo.downPayment);
                            intent.putExtra("mode", getMode().id);
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                        }
                    }, 200);
                }
                // The paid amount, balance and completion date rows exist only for off-plan deals
                // and are filled only then.
                if(!data.isOffPlan()) {
                    hideView(ViewIds.kv_paid_amount);
                    hideView(ViewIds.kv_balance_amount);
                    hideView(ViewIds.kv_comp_date);
                } else {
                    showView(ViewIds.kv_paid_amount);
                    showView(ViewIds.kv_balance_amount);
                    showView(ViewIds.kv_comp_date);
                    ViewUtils.setMoneyValue(ViewIds.kv_paid_amount, data.getPaidAmount(), this);
                    ViewUtils.setMoneyValue(ViewIds.kv_balance_amount, data.getBalanceAmount(), this);
                    setDateValue(ViewIds.kv_comp_date,data.completionDate);
                }

            }
            // With no escrow data, the escrow widget keeps whatever value it already showed.
            if (data.escrowData != null) {
                escrowWidget.setValue(data.escrowData);
            }

            // This is the same rule as onMoneyChanged. A down payment of 0 or null hides the
            // escrow and penalty rows, and 50000 shows them.
            if (data.downPayment!= null && data.downPayment.compareTo(BigDecimal.ZERO)>0) {
                showView(ViewIds.kv_escrow);
                showView(ViewIds.kv_penalty);

            } else {
                hideView(ViewIds.kv_escrow);
                hideView(ViewIds.kv_penalty);
            }
        }

        // Runs even when the data is null. Edit mode swaps the read-only penalty text for the
        // enabled selector, and view mode does the reverse.
        if (editMode) {
            hideView(ViewIds.txt_penalty);
            showView(ViewIds.sel_penalty);
            penaltySelector.enableChildren();

        } else {
            showView(ViewIds.txt_penalty);
            penaltySelector.disableChildren();
            hideView(ViewIds.sel_penalty);

        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // These widgets are dereferenced without null checks in showFinancialInfo, isValid and
        // getCurrentData, so this lookup has to happen before any of those run.
        escrowWidget = (EscrowKeyValue) findTypedView(ViewIds.kv_escrow);
        downPaymentWidget = (BlockMoneyKeyValueWidget) findTypedView(ViewIds.kv_down_payment);

        penaltySelector = (SelectLinearLayout) findTypedView(ViewIds.sel_penalty);
        downPaymentWidget.setDataListener(this);
    }

    @Override
    public void saveContract(Contract contract) {
        super.saveContract(contract);
        // A missing sell price stops the save with a ValidationException before the contract is
        // modified.
        if (((ContractFFinancialInfo) currentData).getSellPrice() == null) {
            throw new ValidationException(this, StringIds.incomplete_finance_information, "");
        }
        // The contract's existing FinancialInfo is reused when present, so fields not set here
        // keep their values. Otherwise a new one is created.
        FinancialInfo finance = contract.getFinancialDetail();
        if (finance == null) {
            finance = new FinancialInfo();
        }

        if (currentData == null) {
            throw new ValidationException(this, StringIds.incomplete_finance_information, "");
        }
        finance.setSellPrice(((ContractFFinancialInfo) currentData).getSellPrice());
        finance.downPayment = ((ContractFFinancialInfo) currentData).downPayment;
        // Off-plan amounts and date are copied only for off-plan deals. Otherwise whatever the
        // finance object already held is left as it was.
        if(((ContractFFinancialInfo) currentData).isOffPlan()) {
            finance.setPaidAmount(((ContractFFinancialInfo) currentData).getPaidAmount());
            finance.setBalanceAmount(((ContractFFinancialInfo) currentData).getBalanceAmount());
            finance.completionDate = ((ContractFFinancialInfo) currentData).completionDate;
        }

        // Penalty type and escrowee survive only with a positive down payment. A down payment of 0
        // clears both, and without escrow data the escrowee is cleared too.
        if(((ContractFFinancialInfo) currentData).downPayment!= null && ((ContractFFinancialInfo) currentData).downPayment.compareTo(BigDecimal.ZERO)>0) {
            finance.setPenaltyType(((ContractFFinancialInfo) currentData).getPenaltyType());
            if (((ContractFFinancialInfo) currentData).escrowData != null) {
                // A new escrowee is built from the selected escrow type and id, replacing any
                // previous one.
                contract.escrowee = new ContractEscrowee();
                contract.escrowee.setType(((ContractFFinancialInfo) currentData).escrowData.selectedEscrowtype);
                contract.escrowee.setEscrowId(((ContractFFinancialInfo) currentData).escrowData.selectedEscrowId);
            } else {
                contract.escrowee = null;
            }
        } else {
            finance.setPenaltyType(null);
            contract.escrowee = null;
        }
        contract.setFinancialDetail(finance);
    }

    @Override
    protected void restoreState(Bundle args) {
        super.restoreState(args);
        // Service charge and the off-plan payment fields are added to the inherited locked ids
        // after the base state is restored.
        lockedIds.add(ViewIds.kv_service_charge);
        lockedIds.add(ViewIds.kv_balance_amount);
        lockedIds.add(ViewIds.kv_paid_amount);
        lockedIds.add(ViewIds.kv_comp_date);
    }

    @Override
    public boolean isValid(BaseBlockFragment.BlockEventListener listener) {
        // Any escrow error from an earlier check is cleared before validating again.
        escrowWidget.setEditError(null);
        boolean isValid = true;
        // The non-short-circuit & makes super.isValid and the sell-price check both run even when
        // an earlier result is already false.
        isValid= isValid & super.isValid(listener);
        try{
            isValid = isValid & isFieldFilled(ViewIds.kv_sell_price);
            // The down-payment checks run only when the sell price is filled and the down payment
            // is above zero, and only the first failure is reported. For example, a sell price of
            // 100000 with a down payment of 120000 reports down_payment_greater_sellprice. Next
            // comes a missing escrowee, then a missing penalty type.
            if (isValid) {
                Money sellPrice = ViewUtils.getMoneyValue(ViewIds.kv_sell_price, this);
                Money downpayment = ViewUtils.getMoneyValue(ViewIds.kv_down_payment, this);
                if (downpayment != null && downpayment.asBigDecimal() != null && downpayment.compareTo(BigDecimal.ZERO) > 0) {
                    if (sellPrice != null && sellPrice.compareTo(downpayment) < 0) {
                        listener.onBlockMessage(getString(StringIds.down_payment_greater_sellprice));
                        isValid = false;
                    } else if (((ContractFFinancialInfo) currentData).escrowData == null || ((ContractFFinancialInfo) currentData).escrowData.selectedEscrowId == null) {
                        listener.onBlockMessage(getString(StringIds.please_select_escrowee));
                        escrowWidget.setEditError("invalid");
                        isValid = false;
                    } else {
                        List<Integer> penaltySelection = penaltySelector.getSelectedIds();
                        if (penaltySelection == null || penaltySelection.size() == 0) {
                            listener.onBlockMessage(getString(StringIds.please_select_penalty_type));
                            isValid = false;
                        }
                    }
                }
            }
        }catch(Exception e){
            // Any exception during these checks marks the block invalid instead of propagating.
            isValid = false;
        }
        return isValid;
    }

    @Override
    public int getTitleResId() {
        return StringIds.financial_information;
    }

    @Override
    public String getBlockTag() {
        return "contract_f_finance";
    }

    @Override
    public BaseBlockData getBlockData() {
        if (currentData == null) {
            currentData = new ContractFFinancialInfo();
        }
        return (ContractFFinancialInfo) currentData;
    }

    @Override
    public void onMoneyChanged(BlockMoneyKeyValueWidget source, Money amount) {
        // Only down-payment edits toggle the escrow and penalty rows, and other money widgets are
        // ignored.
        if (source == downPaymentWidget) {
            if (amount != null && amount.compareTo(BigDecimal.ZERO) > 0) {
                showView(ViewIds.kv_escrow);
                showView(ViewIds.kv_penalty);
            } else {
                hideView(ViewIds.kv_escrow);
                hideView(ViewIds.kv_penalty);
            }
        }

    }


    @Override
    public BaseBlockData getCurrentData() {
        // Starts from the stored data, or a fresh object if there is none. Only sell price, down
        // payment and penalty are refreshed from the widgets, so escrow and off-plan values keep
        // their stored state.
        ContractFFinancialInfo info = (ContractFFinancialInfo) super.getCurrentData();
        if(info == null){
            info = new ContractFFinancialInfo();
        }
        info.setSellPrice(ViewUtils.getMoneyValue(ViewIds.kv_sell_price, this));
        info.downPayment = ViewUtils.getMoneyValue(ViewIds.kv_down_payment, this);

        List<Integer> penaltySelection = penaltySelector.getSelectedIds();
        PenaltyType pt =  null;
        // Only the first selected id is used and mapped back through PenaltyType.fromLayoutId. No
        // selection sets the penalty type to null.
        if(penaltySelection !=null && penaltySelection.size()>0){
            pt = PenaltyType.fromLayoutId(penaltySelection.get(0));
        }
        info.setPenaltyType(pt);

        return info;
    }

    @Override
    public void onDataChanged(View source, Boolean dataState) {


    }
}
