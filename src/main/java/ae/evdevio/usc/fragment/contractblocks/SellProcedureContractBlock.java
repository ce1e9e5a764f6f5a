/*
 * Contract date block for a sale, adding a sell procedure choice, an execution date that must fall
 * between the start and end dates, an exclusivity flag and a no-mortgage value. In edit mode,
 * choosing a procedure sends a ValidateProcedureTask request; the choice is kept only if no errors
 * come back, otherwise the selector returns to the last accepted procedure. The execution date's
 * allowed range follows the start and end pickers through bindContractInfo and the date hooks.
 * Each bind also sends the registration fee as a local broadcast.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.widget.optionbar.SelectLinearLayout;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.DateUtils;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractInfo;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.SellProcedure;
import ae.evdevio.usc.entity.request.ValidateProcedureRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.entity.response.ValidateProcedureResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ValidateProcedureTask;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockDateKeyValueWidget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SellProcedureContractBlock extends ContractDurationBlock implements SelectLinearLayout.SelectionListener {

    /**
     * Development date fields shown only after a SELL_DEV procedure passes validation.
     */
    private final int[] dateViewIds = {ViewIds.kv_org_dev_start, ViewIds.kv_dev_start, ViewIds.kv_dev_end};
    BlockDateKeyValueWidget executionDateWidget;
    /**
     * View id of the last accepted procedure, null until one is accepted; used to undo a rejected
     * choice.
     */
    private Integer selectedProcViewId;
    private SelectLinearLayout procTypeSelector;
    private BlockBooleanKeyValueWidget exclusiveWidget;

    @Override
    public int getBlockLayout() {
        return LayoutIds.datablock_contract_info_f;
    }

    @Override
    public void onSelectionChanged(SelectLinearLayout selectLinearLayout,
                                   List<Integer> selectPositions,
                                   final List<View> views) {
        // Only the first selected view counts, and its tag must hold the SellProcedure it stands
        // for.
        if (views.size() > 0) {
            final View view = views.get(0);
            final int selViewId = view.getId();
            Object tag = view.getTag();

            if (tag != null && (tag instanceof SellProcedure)) {
                final SellProcedure procType = (SellProcedure) tag;

                // Outside edit mode the choice is accepted without a server check.
                if (!editMode) {
                    selectedProcViewId = selViewId;
                    return;
                }

                // In test mode the selection stays on screen but selectedProcViewId is not
                // updated.
                if (ActivityClasses.testMode)
                    return;

                Bundle extras = getHostActivity().getIntent().getExtras();

                // Without intent extras no request is sent and the new selection stays unrecorded.
                if (extras != null) {

                    // Bundle.getLong gives 0 for a missing property_id or property_type_id.
                    ValidateProcedureRequest vpr = new ValidateProcedureRequest(
                            procType.ProcedureId,
                            extras.getLong("property_id"),
                            extras.getLong("property_type_id"),
                            extras.getString("additional_info"));

                    if (getMode() == ContractMode.EDIT) {
                        String contractNumber = extras.getString("contract");

                        // The returned request is kept, so in EDIT mode it carries the contract
                        // number.
                        vpr = vpr.ascontractF(contractNumber);
                    }

                    new ValidateProcedureTask(getHostContext()).executeWith(new BaseTask.ResultListener() {
                                                                                @Override
                                                                                public void onFailure(BaseResponse baseResponse, BaseTask task) {
                                                                                    // Failure, an error list and an exception all revert
                                                                                    // the selector the same way: to the last accepted
                                                                                    // view, or to no selection.
                                                                                    if (selectedProcViewId != null) {
                                                                                        procTypeSelector.setSelectedView(selectedProcViewId);
                                                                                    } else {
                                                                                        procTypeSelector.clearSelection();
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onSuccess(BaseResponse serviceResult, BaseTask task) {
                                                                                    ValidateProcedureResponse response = (ValidateProcedureResponse) serviceResult;

                                                                                    // A null response leaves the new choice on screen
                                                                                    // without recording it.
                                                                                    if (response != null) {
                                                                                        if (response.errors != null && response.errors.size() > 0) {
                                                                                            if (selectedProcViewId != null) {
                                                                                                procTypeSelector.setSelectedView(selectedProcViewId);
                                                                                            } else {
                                                                                                procTypeSelector.clearSelection();
                                                                                            }

                                                                                            // The message is the procedure_not_available text
                                                                                            // followed by each error's message on its own line.
                                                                                            StringBuilder messageSb = new StringBuilder();
                                                                                            messageSb.append(getString(StringIds.procedure_not_available)).append("\n");

                                                                                            for (Error error : response.errors) {
                                                                                                messageSb.append(error.getMessage()).append("\n");
                                                                                            }
                                                                                            DialogUtils.showMessage(getHostActivity(), messageSb.toString());
                                                                                        } else {
                                                                                            // Recording the view id here makes this choice the
                                                                                            // fallback for later rejections.
                                                                                            selectedProcViewId = selViewId;

                                                                                            // Only SELL_DEV shows the development dates; nothing
                                                                                            // here hides them again.
                                                                                            if (procType.ProcedureId == SellProcedure.Procs.SELL_DEV.id) {
                                                                                                for (int dateViewId : dateViewIds) {
                                                                                                    showView(dateViewId);
                                                                                                }
                                                                                            }
                                                                                        }

                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public boolean onError(Throwable throwable, BaseTask task) {
                                                                                    if (selectedProcViewId != null) {
                                                                                        procTypeSelector.setSelectedView(selectedProcViewId);
                                                                                    } else {
                                                                                        procTypeSelector.clearSelection();
                                                                                    }
                                                                                    return false;
                                                                                }
                                                                            },
                            vpr);
                }
            }
        }
    }

    @Override
    protected void populateInfo(Contract contract, ContractInfo blockInfo) {
        blockInfo.executionDate = contract.executionDate;

        // In edit contexts the procedure list is one SellProcedure built here, carrying only the
        // contract's DldFees.
        if (getHostActivity() instanceof ContractEditView || getMode() == ContractMode.EDIT) {
            List<SellProcedure> procTypeList = new ArrayList<SellProcedure>();

            SellProcedure currentProcType = new SellProcedure();
            currentProcType.DldFees = contract.DldFees;
            procTypeList.add(currentProcType);

            blockInfo.availableProcs = SellProcedure.asMapDataList(procTypeList);
        }

        blockInfo.noMortage = contract.noMortgage;
    }

    @Override
    public void bindContractInfo(ContractInfo blockInfo) {
        super.bindContractInfo(blockInfo);

        getMode();

        // The execution picker is bounded by the stored range; a null date leaves that bound as it
        // was.
        if (blockInfo.StartDate != null) {
            executionDateWidget.setMinDate(blockInfo.StartDate.getDate());
        }

        if (blockInfo.EndDate != null) {
            executionDateWidget.setMaxDate(blockInfo.EndDate.getDate());
        }

        exclusiveWidget.setValue(blockInfo.isExclusive);

        setDateValue(ViewIds.kv_execution_date, blockInfo.executionDate);

        Float regFees = blockInfo.dldFees;
        // The fee is broadcast on every bind, even when it is null.
        broadcastRegFees(regFees);
    }

    private void broadcastRegFees(Float regFees) {
        Intent intent = new Intent("ACTION_DLD_FEE_UPDATED");
        // The contract number stays empty unless the host is a ContractEditView.
        String conNum = "";
        if (getHostActivity() instanceof ContractEditView) {
            ContractEditView cev = (ContractEditView) getHostActivity();
            Contract c = cev.getContract();
            conNum = c.contractNumber;
        }
        intent.putExtra("contract", conNum);
        intent.putExtra("dld_fee", regFees);
        intent.putExtra("mode", getMode().id);
        // LocalBroadcastManager delivers only to receivers registered in this app process for
        // "ACTION_DLD_FEE_UPDATED".
        LocalBroadcastManager.getInstance(getHostContext()).sendBroadcast(intent);
    }

    @Override
    public void saveContract(Contract contract) {
        // Super throws before the lines below when a date is missing; both values come from
        // currentData as readInfo last left it.
        super.saveContract(contract);
        contract.executionDate = ((ContractInfo) currentData).executionDate;
        contract.noMortgage = ((ContractInfo) currentData).noMortage;
    }

    @Override
    protected void onStartDateChanged(DateTime startDate) {
        super.onStartDateChanged(startDate);
        // Keeps the execution picker's minimum at the newly picked start date.
        executionDateWidget.setMinDate(startDate.getDate());
    }

    @Override
    protected void onEndDateChanged(DateTime endDate) {
        super.onEndDateChanged(endDate);
        // Keeps the execution picker's maximum at the newly picked end date.
        executionDateWidget.setMaxDate(endDate.getDate());
    }

    @Override
    protected void setupListeners() {
        // Added before super.setupListeners(), so the ids are already in lockedIds when the base
        // setup runs.
        lockedIds.add(ViewIds.kv_org_dev_start);
        lockedIds.add(ViewIds.kv_dev_end);

        super.setupListeners();

        exclusiveWidget = (BlockBooleanKeyValueWidget) findTypedView(ViewIds.kv_exclusive);
        // The exclusivity widget is hidden, yet bindContractInfo still sets its value and
        // setupEditMode makes it read-only.
        hideSection(ViewIds.kv_exclusive);
        procTypeSelector = (SelectLinearLayout) findTypedView(ViewIds.sel_proc_type);
        procTypeSelector.setListener(this);

        // bindContractInfo and the date hooks use this widget, so this setup must run before any
        // bind.
        executionDateWidget = (BlockDateKeyValueWidget) findTypedView(ViewIds.kv_execution_date);
    }

    @Override
    protected void setupEditMode() {
        super.setupEditMode();
        exclusiveWidget.stopEditing();
    }

    @Override
    public boolean isValid(BlockEventListener listener) {
        boolean result = super.isValid(listener);

        // & does not short-circuit, so the execution field is checked even when the range failed;
        // fieldFilled is false if either fails.
        boolean fieldFilled = result & isFieldFilled(ViewIds.kv_execution_date);

        if (fieldFilled) {
            DateTime executionDate = executionDateWidget.getDate();

            DateTime startDate = getDateValue(ViewIds.kv_start_date);
            // The start is normalized with true and the end with false; the execution date is
            // compared as read.
            DateUtils.setDayBoundary(startDate, true);

            DateTime endDate = getDateValue(ViewIds.kv_end_date);
            DateUtils.setDayBoundary(endDate, false);

            // Execution before start fails: start 1 May with execution 15 April gives compareTo >
            // 0 and the exc_date_after_start_date message. Only the first failing check is
            // reported.
            if (startDate.compareTo(executionDate) > 0) {
                listener.onBlockMessage(getString(StringIds.exc_date_after_start_date));
                return false;
            }

            // Execution after the end fails; dates equal to either limit pass. Unlike the parent,
            // the listener is used without a null check, so a caller must pass one.
            if (endDate.compareTo(executionDate) < 0) {
                listener.onBlockMessage(getString(StringIds.exc_date_before_end_date));
                return false;
            }
        }

        return fieldFilled;
    }

    @Override
    public int getTitleResId() {
        // Replaces the base block's commission-and-duration title.
        return StringIds.contract_information;
    }

    @Override
    public BaseBlockData getCurrentData() {
        return readInfo();
    }

    public ContractInfo readInfo() {
        // Adds the execution date to the same currentData object the parent fills.
        ContractInfo info = super.readInfo();

        info.executionDate = getDateValue(ViewIds.kv_execution_date);

        return info;
    }
}
