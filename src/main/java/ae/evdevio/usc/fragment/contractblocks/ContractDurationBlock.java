/*
 * Base block for contracts with a start and end date: it turns a Contract into a ContractInfo,
 * binds the dates to two date widgets, limits what the pickers allow, checks the range and writes
 * the dates back. The ContractInfo lives in the inherited currentData field, created lazily by
 * getOrCreateInfo and updated in place by readInfo, so getBlockData, getCurrentData and
 * saveContract share one object. Subclasses add fields through populateInfo and by overriding
 * bindContractInfo, readInfo and saveContract with a super call, and hear picker changes through
 * onStartDateChanged and onEndDateChanged.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.widget.DatePickerView;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.DateUtils;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractInfo;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.widget.keyvalue.BlockDateKeyValueWidget;

import java.util.Calendar;
import java.util.Date;

public abstract class ContractDurationBlock extends ContractBlock {

    @Override
    public void setBlockData(BaseBlockData blockData) {
        // Any BaseBlockData that is not a ContractInfo fails this cast with a ClassCastException.
        ContractInfo blockInfo = (ContractInfo) blockData;
        bindContractInfo(blockInfo);
    }

    @Override
    public final void onContractChanged(Contract contract) {
        // A fresh ContractInfo is built on each call, so only what is copied here or in
        // populateInfo reaches the widgets.
        ContractInfo blockInfo = new ContractInfo();

        blockInfo.contractType = contract.getContractType();

        Calendar calendar = Calendar.getInstance();
        // Only the 12-hour HOUR field, minute and second are set; the date stays today's and
        // milliseconds keep their current value.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);

        // Defaults are written back into the caller's Contract when it has no dates.
        if (contract.startDate == null) {
            contract.startDate = DateTime.from(calendar.getTime());
        }

        if (contract.expiryDate == null) {
            // The expiry default counts from today, not from a stored startDate: a contract with
            // no dates opened on 15 January gets 15 January to 15 March.
            calendar.add(Calendar.MONTH, 2);
            contract.expiryDate = DateTime.from(calendar.getTime());
        }

        blockInfo.StartDate = contract.startDate;
        blockInfo.EndDate = contract.expiryDate;

        blockInfo.isExpParty = contract.isMarketingByParty;
        blockInfo.isExclusive  = contract.isExclusive;

        blockInfo.noc = contract.NocFromDeveloper;
        blockInfo.dldFees = contract.DldFees;

        // The subclass fills its fields before binding, so its bindContractInfo sees them.
        populateInfo(contract, blockInfo);
        bindContractInfo(blockInfo);
    }

    protected abstract void populateInfo(Contract contract, ContractInfo blockInfo);

    public void bindContractInfo(ContractInfo blockInfo) {
        // Calls the superclass version directly; this class's setBlockData calls bindContractInfo,
        // so going through it would recurse.
        super.setBlockData(blockInfo);
        setDateValue(ViewIds.kv_start_date, blockInfo.StartDate);
        setDateValue(ViewIds.kv_end_date, blockInfo.EndDate);

        // The end picker's minimum is the day after the start: a start on 10 March allows 11 March
        // as the earliest end.
        if (blockInfo.StartDate != null) {
            BlockDateKeyValueWidget endDate = (BlockDateKeyValueWidget) findTypedView(ViewIds.kv_end_date);
            Date start = blockInfo.StartDate.getDate();
            DateUtils.setDayBoundary(start, true);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            calendar.add(Calendar.DAY_OF_YEAR, 1);

            endDate.setMinDate(calendar.getTime());
        }
    }

    /**
     * Hooks called from the picker callbacks set in setupEditMode; by default they do nothing.
     */
    protected void onStartDateChanged(final DateTime startDate) {
    }

    protected void onEndDateChanged(final DateTime endDate) {
    }

    @Override
    public void saveContract(Contract contract) {
        // One exception serves all three checks; errorView names the empty field and stays unset
        // when there is no data at all.
        ValidationException validationException = new ValidationException(this, "No Data");

        if (currentData == null)
            throw validationException;

        if (((ContractInfo) currentData).StartDate == null) {
            validationException.errorView = findTypedView(ViewIds.kv_start_date);
            throw validationException;
        }

        if (((ContractInfo) currentData).EndDate == null) {
            validationException.errorView = findTypedView(ViewIds.kv_end_date);
            throw validationException;
        }

        // Both dates are normalized with setDayBoundary before being copied into the contract.
        DateUtils.setDayBoundary(((ContractInfo) currentData).StartDate, true);
        DateUtils.setDayBoundary(((ContractInfo) currentData).EndDate, true);

        contract.startDate = ((ContractInfo) currentData).StartDate;
        contract.expiryDate = ((ContractInfo) currentData).EndDate;
        // Only dates and noc are written here; subclasses copy their own fields after calling
        // super.
        contract.NocFromDeveloper = ((ContractInfo) currentData).noc;
    }

    @Override
    public boolean isValid(BlockEventListener listener) {
        boolean result = true;

        // Both checks run, so each empty field can be flagged; the order check below needs both
        // dates.
        result &= isFieldFilled(ViewIds.kv_start_date);
        result &= isFieldFilled(ViewIds.kv_end_date);

        if (result) {
            DateTime startDate = getDateValue(ViewIds.kv_start_date);
            DateTime endDate = getDateValue(ViewIds.kv_end_date);
            DateUtils.setDayBoundary(startDate, true);
            DateUtils.setDayBoundary(endDate, true);

            // Only a start strictly after the end fails, so equal dates pass; with a null listener
            // only the field error is shown.
            if (startDate.getDate().after(endDate.getDate())) {
                setFieldError(false, findTypedView(ViewIds.kv_end_date),
                        StringIds.end_date_befoe_start_date);
                if (listener != null) {
                    listener.onBlockMessage(getString(StringIds.end_date_befoe_start_date));
                }
                result = false;
            }
        }

        return result;
    }

    @Override
    public int getTitleResId() {
        return StringIds.commison_and_duration;
    }

    @Override
    public final String getBlockTag() {
        // Final, so every subclass uses this same tag.
        return "block_contract_info";
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        // Gives currentData default dates before any contract is bound.
        getOrCreateInfo();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    protected void setupEditMode() {
        super.setupEditMode();

        final BlockDateKeyValueWidget kvStartDate = (BlockDateKeyValueWidget) findTypedView(ViewIds.kv_start_date);

        Calendar calendar = Calendar.getInstance();
        // Start date may not be later than today
        DateUtils.setDayBoundary(calendar.getTime(), false);
        kvStartDate.setMaxDate(calendar.getTime());

        // When the widget has a picker, the picker is limited to today as well.
        final DatePickerView datePickerView = kvStartDate.getDatePickerView();

        if (datePickerView != null) {
            datePickerView.setMaximumToday(true);
        }

        DatePickerView startDatePickerView = kvStartDate.getDatePickerView();
        if (startDatePickerView != null) {
            // After a start is picked, subclasses are told first, then the end picker's minimum
            // moves to the following day.
            startDatePickerView.setSetCallback(new DatePickerView.DateSetCallback() {
                public void onDateSet( final Date date ) {
                    onStartDateChanged(DateTime.from(date));

                    // End date must be after the start date
                    BlockDateKeyValueWidget endDate = (BlockDateKeyValueWidget) findTypedView(ViewIds.kv_end_date);
                    // Works on a copy of the widget's start time, not on the callback's date
                    // argument.
                    Date startDate = new Date(kvStartDate.getDate().getDate().getTime());
                    DateUtils.setDayBoundary(startDate, true);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDate);
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    endDate.setMinDate(calendar.getTime());
                }
            });
        }

        // calendar still holds the current time, so the first end minimum is tomorrow; the start
        // callback above replaces it once a start is picked.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date endDateMin = calendar.getTime();
        DateUtils.setDayBoundary(endDateMin, true);

        final BlockDateKeyValueWidget kvEndDate = (BlockDateKeyValueWidget) findTypedView(ViewIds.kv_end_date);
        kvEndDate.setMinDate(endDateMin);

        DatePickerView endDatePickerView = kvEndDate.getDatePickerView();
        if (endDatePickerView != null) {
            endDatePickerView.setSetCallback(new DatePickerView.DateSetCallback() {
                public void onDateSet( final Date date ) {
                    onEndDateChanged(DateTime.from(date));
                }
            });
        }

        // When an existing contract is edited, its start date cannot be changed.
        if (getMode() == ContractMode.EDIT) {
            ((BlockDateKeyValueWidget) findTypedView(ViewIds.kv_start_date)).stopEditing();
        }
    }

    @Override
    public final BaseBlockData getBlockData() {
        // Never null, because a missing info is created first.
        return getOrCreateInfo();
    }

    @Override
    public BaseBlockData getCurrentData() {
        return readInfo();
    }

    public ContractInfo readInfo() {
        // Fills currentData itself, not a copy; subclass readInfo overrides add to this same
        // object.
        ContractInfo info = getOrCreateInfo();

        info.StartDate = getDateValue(ViewIds.kv_start_date);

        info.EndDate = getDateValue(ViewIds.kv_end_date);

        return info;
    }

    /**
     * Default range when nothing was bound: today to three months later, unlike the two-month
     * default in onContractChanged.
     */
    public final ContractInfo getOrCreateInfo() {
        if (currentData == null) {
            currentData = new ContractInfo();

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);

            ((ContractInfo) currentData).StartDate = DateTime.from(calendar.getTime());

            calendar.add(Calendar.MONTH, 3);
            ((ContractInfo) currentData).EndDate = DateTime.from(calendar.getTime());
        }
        return (ContractInfo) currentData;
    }

}
