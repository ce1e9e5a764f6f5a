/*
 * Shows and edits the payment plan of a contract: a list of cash or cheque payments, which may
 * include a deposit, that must add up to the sell price. Data arrives through onContractChanged,
 * which builds plan data from the contract, and through showAmounts, which stores the sell price
 * and down payment and keeps a deposit in step with it before rebinding. bindPaymentPlan then
 * rebuilds one PaymentItemView per payment inside paymentContainer. The plus and minus buttons add
 * or remove the last payment and its row together, then spread the unlocked part of the sell price
 * over the rows not marked manual. isValid checks the rows as shown, the deposit-date rule and the
 * total; saveContract checks the stored payments again, sets their status and type, and assigns
 * them to the contract, with currentData cast to PaymentPlanData throughout.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.DateFormatHelper;
import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.Enableable;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.AppResources.DrawableIds;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.controllers.MoneyView;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.Payment;
import ae.evdevio.usc.entity.PaymentPlanData;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment.BlockEventListener;
import ae.evdevio.usc.util.DateUtils;
import ae.evdevio.usc.widget.keyvalue.BlockDateKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockMoneyKeyValueWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentPlanBlock extends ContractBlock implements MoneyView {


    /**
     * Holds the payment rows; bindPaymentPlan rebuilds it in list order, and the plus, minus and
     * redistribution code read and change it directly.
     */
    private LinearLayout paymentContainer;

    /**
     * Creates a row, attaches it at the end of the container, then shows the payment in it. Only
     * when addToPayments is true is the payment also appended to currentData's list, so callers
     * that already hold it in the list pass false. Edit mode is applied last, after setPayment's
     * first refresh.
     */
    private PaymentItemView addPaymentItem(Payment payment, boolean addToPayments) {
        PaymentItemView paymentItemView = PaymentItemView.create(payment.getPaymentMode(), getContext());
        paymentContainer.addView(paymentItemView);
        paymentItemView.setPayment(payment);
        if (addToPayments)
            ((PaymentPlanData) this.currentData).payments.add(payment);

        if (editMode) {
            paymentItemView.setEditMode(true);
        }
        return paymentItemView;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        this.paymentContainer = (LinearLayout) findTypedView(ViewIds.payment_container);
        setClickListener(ViewIds.btn_plus, this);
        setClickListener(ViewIds.btn_minus, this);
        this.lockedIds.add(ViewIds.kv_sell_price);
        this.lockedIds.add(ViewIds.kv_down_payment);
    }

    @Override
    public String getBlockTag() {
        return "payment_plan";
    }

    @Override
    public int getTitleResId() {
        return StringIds.payment_plan;
    }

    @Override
    public int getBlockLayout() {
        return LayoutIds.datablock_payment_plan;
    }

    /**
     * Shows the payment count, or empty text when there is no data or no list; e.g. three payments
     * give "3".
     */
    private void updateCount() {
        int viewId = ViewIds.txt_count;
        String value = "";
        if (this.currentData != null && ((PaymentPlanData) this.currentData).payments != null) {
            value = ((PaymentPlanData) this.currentData).payments.size() + "";
        }
        setText2(viewId, (CharSequence) value);
    }


    /**
     * Rows are rebuilt from scratch with removeAllViews, so a rebind never duplicates them. A null
     * list is replaced by an empty one stored back on the data, so later code can call size() and
     * add() on it.
     */
    private void bindPaymentPlan(PaymentPlanData paymentPlanData) {
        super.setBlockData(paymentPlanData);
        if (paymentPlanData != null) {
            paymentContainer.removeAllViews();
            List<Payment> payments = paymentPlanData.payments;
            if (payments == null) {
                payments = new ArrayList<>();
                paymentPlanData.payments = payments;
            }

            if (payments.size() > 0) {
                for (Payment payment : payments) {
                    addPaymentItem(payment, false);
                }
            } else {
                // With no payments yet, edit mode on and a down payment above zero, the plan is
                // seeded with a manual deposit cheque for that amount. Its bankId of -1 matches
                // the placeholder bank entry, so saveContract rejects it until a bank is chosen.
                if (editMode && ((PaymentPlanData) currentData).downPayment != null && ((PaymentPlanData) currentData).downPayment.compareTo(BigDecimal.ZERO) > 0) {
                    Payment downPayment = new Payment();
                    downPayment.setPaymentType(Payment.PaymentType.DEPOSIT);
                    downPayment.isManual = true;
                    downPayment.amount = ((PaymentPlanData) currentData).downPayment;
                    downPayment.bankId = -1;
                    downPayment.setPaymentMode(Payment.PaymentMode.CHEQUE);
                    PaymentItemView pv = addPaymentItem(downPayment, true);
                    pv.payment.isManual = true;
                }
            }

            ViewUtils.setValue(ViewIds.kv_sell_price, paymentPlanData.sellPrice, this);
            // A null or non-positive down payment hides its field here, but in edit mode it is
            // shown again further down.
            if (paymentPlanData.downPayment != null && paymentPlanData.downPayment.compareTo(BigDecimal.ZERO) > 0) {
                showView(ViewIds.kv_down_payment);
                ViewUtils.setValue(ViewIds.kv_down_payment, paymentPlanData.downPayment, this);
            } else {
                hideView(ViewIds.kv_down_payment);
            }
        }
        if (editMode) {
            showView(ViewIds.actions_container);
            showView(ViewIds.kv_sell_price);
            showView(ViewIds.kv_down_payment);

            updateCount();
        } else {
            hideView(ViewIds.kv_sell_price);
            hideView(ViewIds.kv_down_payment);
            hideView(ViewIds.no_payment_plan);
            hideView(ViewIds.mortgaged_after);


            // In view mode the empty-plan notice appears only when the data or its list is missing
            // or empty.
            if (paymentPlanData == null || paymentPlanData.payments == null || paymentPlanData.payments.size() == 0) {
                showView(ViewIds.no_payment_plan);
            } else {
                hideView(ViewIds.no_payment_plan);
            }
        }

        updateCount();

    }

    @Override
    public void bindData(BaseBlockData data) {
        bindPaymentPlan((PaymentPlanData) data);
    }

    @Override
    public void onContractChanged(Contract contract) {
        super.onContractChanged(contract);
        // Builds fresh data from the contract: its associated payments (or an empty list) and its
        // sell price when present. The down payment stays unset, so no deposit is seeded here.
        PaymentPlanData paymentPlanData = new PaymentPlanData();
        paymentPlanData.payments = contract.associatedPayments != null ? contract.associatedPayments : new ArrayList<Payment>();
        if (contract.getFinancialDetail() != null && contract.getFinancialDetail().getSellPrice() != null) {
            paymentPlanData.sellPrice = contract.getFinancialDetail().getSellPrice();
        }
        bindPaymentPlan(paymentPlanData);
    }

    @Override
    public void onViewClick(int id) {
        // In a plan with a positive down payment, the first payment added becomes the manual
        // deposit cheque for that amount; every other new payment is cash with no bank. The
        // payments list must be non-null here, since its size is read first.
        if (id == ViewIds.btn_plus) {
            Payment payment = new Payment();

            if (((PaymentPlanData) this.currentData).payments.size() == 0 && ((PaymentPlanData) this.currentData).downPayment != null && ((PaymentPlanData) this.currentData).downPayment.compareTo(BigDecimal.ZERO) > 0) {
                payment.setPaymentType(Payment.PaymentType.DEPOSIT);
                payment.isManual = true;
                payment.amount = ((PaymentPlanData) this.currentData).downPayment;
                payment.bankId = -1;
                payment.setPaymentMode(Payment.PaymentMode.CHEQUE);
            } else {
                payment.setPaymentMode(Payment.PaymentMode.CASH);
                payment.bankId = -1;
            }
            addPaymentItem(payment, false);
            if (((PaymentPlanData) this.currentData).payments == null) {
                ((PaymentPlanData) this.currentData).payments = new ArrayList<Payment>();
            }
            ((PaymentPlanData) this.currentData).payments.add(payment);
        } else if (id == ViewIds.btn_minus) {

            // Minus removes the last payment and the last row together, keeping list and rows
            // aligned; with nothing to remove it returns before recounting.
            if (((PaymentPlanData) this.currentData).payments != null && ((PaymentPlanData) this.currentData).payments.size() > 0) {
                Payment payment = ((PaymentPlanData) this.currentData).payments.get(((PaymentPlanData) this.currentData).payments.size() - 1);
                ((PaymentPlanData) this.currentData).payments.remove(payment);
                paymentContainer.removeViewAt(paymentContainer.getChildCount() - 1);
            } else {
                return;
            }
        } else {
            super.onViewClick(id);
            return;
        }

        // Both buttons end by recounting and spreading the unlocked amount again over the
        // non-manual rows.
        updateCount();

        redistributeAmounts();


    }

    // Spreads the part of the sell price not covered by manual payments evenly over the other payments;
    // the rounding remainder goes to the last one.
    private void redistributeAmounts() {
        // Nothing is done without a container or a sell price; any exception is printed and the
        // amounts set so far stay in place.
        try {
            if (paymentContainer == null || ((PaymentPlanData) this.currentData).sellPrice == null)
                return;

            Money lockedSum = new Money(0.0);
            List<PaymentItemView> redistributed = new ArrayList<>();
            for (int i = 0; i < paymentContainer.getChildCount(); i++) {
                View view = paymentContainer.getChildAt(i);

                if (view instanceof PaymentItemView) {
                    PaymentItemView pv = (PaymentItemView) view;

                    // Manual rows are summed from what their widgets show, not from
                    // payment.amount, so an unsaved user edit already counts as locked.
                    if (pv.payment.isManual)
                        lockedSum = lockedSum.add(pv.getDisplayedAmount());
                    else
                        redistributed.add(pv);
                }
            }

            if (redistributed.size() > 0) {
                // Example: a sell price of 1000, one manual deposit of 100 and three other rows
                // give 900 / 3 = 300 each, with nothing left over.
                Money sameAmount = ((PaymentPlanData) this.currentData).sellPrice.subtract(lockedSum);
                sameAmount = sameAmount.divide(new Money(redistributed.size()));
                for (PaymentItemView pv : redistributed) {
                    pv.setAmount(sameAmount);
                }

                // The remainder is what the even split failed to cover; e.g. if Money.divide gives
                // 333.33 for 1000 / 3, the remainder is 0.01 and the last row gets 333.34, so the
                // rows add up to the sell price.
                Money sameMod = ((PaymentPlanData) this.currentData).sellPrice.subtract(lockedSum).subtract(sameAmount.multiply(new Money(redistributed.size())));

                if (sameMod.asBigDecimal().compareTo(BigDecimal.ZERO) != 0) {
                    Money lastOneAmount = sameAmount.add(sameMod);

                    PaymentItemView lastOne = redistributed.get(redistributed.size() - 1);
                    lastOne.setAmount(lastOneAmount);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public BaseBlockData getBlockData() {
        // Creates empty plan data on first use, so callers never get null.
        if (this.currentData == null)
            this.currentData = new PaymentPlanData();
        return (PaymentPlanData) this.currentData;
    }

    @Override
    public BaseBlockData getCurrentData() {
        // Replaces the data's payment list with copies read from the rows in row order, so values
        // typed into the widgets are included; children that are not PaymentItemView are skipped.
        PaymentPlanData paymentPlanData = (PaymentPlanData) super.getCurrentData();
        paymentPlanData.payments = new ArrayList<>();
        for (int i = 0; i < paymentContainer.getChildCount(); i++) {
            View view = paymentContainer.getChildAt(i);
            if (view instanceof PaymentItemView) {
                PaymentItemView pv = (PaymentItemView) view;
                paymentPlanData.payments.add(pv.getPayment());

            }
        }
        return paymentPlanData;
    }


    @Override
    public void saveContract(Contract contract) {
        super.saveContract(contract);
        // Payments are checked and updated only when there are some; an empty or null list is
        // assigned to the contract unchecked.
        if (((PaymentPlanData) this.currentData).payments != null && ((PaymentPlanData) this.currentData).payments.size() > 0) {
            BigDecimal sum = new BigDecimal(BigInteger.ZERO);
            for (Payment payment : ((PaymentPlanData) this.currentData).payments) {
                // Each saved payment is reset to pending, and its type is set from isDeposit():
                // deposit or balance.
                payment.paymentStatusId = Payment.PaymentStatus.PENDING.id;
                Payment.PaymentType paymentType = payment.isDeposit() ? Payment.PaymentType.DEPOSIT : Payment.PaymentType.BALANCE;
                payment.paymentTypeId = paymentType.id;
                if (payment.amount != null)
                    sum = sum.add(payment.amount.asBigDecimal());
                // Cheques need a cheque date, a chosen bank (not -1) and an amount; other modes
                // need an amount and a payment date. The first incomplete payment throws before
                // associatedPayments is assigned.
                if (payment.getPaymentMode() == Payment.PaymentMode.CHEQUE) {
                    if (payment.chequeDate == null || payment.bankId == -1 || payment.amount == null)
                        throw new ValidationException(this, StringIds.incomplete_payment_plan, "");
                } else {
                    if (payment.amount == null || payment.paymentDate == null)
                        throw new ValidationException(this, StringIds.incomplete_payment_plan, "");
                }
            }
            // The total must equal the sell price by value; compareTo ignores scale, so 1000.0 and
            // 1000.00 match.
            if (sum.compareTo(((PaymentPlanData) this.currentData).sellPrice.asBigDecimal()) != 0)
                throw new ValidationException(this, StringIds.planned_amount_doesnt_match_sell_price, "");
        }

        // The contract receives the same list object that currentData holds.
        contract.associatedPayments = ((PaymentPlanData) this.currentData).payments;
    }

    @Override
    public void showAmounts(Money sellPrice, Money downPayment, Boolean isChanged) {
        if (this.currentData == null)
            this.currentData = new PaymentPlanData();
        ((PaymentPlanData) this.currentData).sellPrice = sellPrice;
        ((PaymentPlanData) this.currentData).downPayment = downPayment;
        // Only in create or edit mode is a deposit payment kept in step with the down payment;
        // other modes just rebind with the new amounts.
        if (this.getMode() == ContractMode.CREATE || this.getMode() == ContractMode.EDIT) {
            if (((PaymentPlanData) this.currentData).payments == null)
                ((PaymentPlanData) this.currentData).payments = new ArrayList<>();

            // Only the first deposit in the list is tracked.
            Payment deposit = null;
            for (Payment payment : ((PaymentPlanData) this.currentData).payments) {
                if (payment.isDeposit()) {
                    deposit = payment;
                    break;
                }
            }
            // A non-zero down payment updates the existing deposit's amount or inserts a new
            // manual deposit cheque at the head of the list; a zero down payment removes the
            // deposit. downPayment must be non-null here.
            if (downPayment.compareTo(BigDecimal.ZERO) != 0) {
                if (deposit==null) {
                    deposit = new Payment();
                    deposit.setPaymentType(Payment.PaymentType.DEPOSIT);
                    deposit.isManual = true;
                    deposit.amount = ((PaymentPlanData) this.currentData).downPayment;
                    deposit.bankId = -1;
                    deposit.setPaymentMode(Payment.PaymentMode.CHEQUE);
                    ((PaymentPlanData) this.currentData).payments.add(0, deposit);
                } else {
                    deposit.amount = downPayment;
                }
            } else if (deposit != null) {
                ((PaymentPlanData) this.currentData).payments.remove(deposit);
            }

        }

        updateEditButton();
        // Rebinding rebuilds every row from the updated list, so the deposit change is shown.
        bindPaymentPlan((PaymentPlanData) this.currentData);
    }

    @Override
    public boolean isValid(BlockEventListener blockEventListener) {
        // Starts from the base block result and ANDs in each row's checks, so every row is checked
        // and marked even after one fails.
        boolean isValid = super.isValid(blockEventListener);
        BigDecimal sum = new BigDecimal(BigInteger.ZERO);
        int children = paymentContainer.getChildCount();
        Map<Payment, PaymentItemView> paymentViewMap = new HashMap<>();
        boolean hasDeposit = false;
        DateTime depositDate = null;
        for (int i = 0; i < children; i++) {
            View view = paymentContainer.getChildAt(i);

            if (view instanceof PaymentItemView) {
                PaymentItemView pv = (PaymentItemView) view;
                // Every row's date field is first passed with true; only a row that breaks the
                // deposit-date rule is later passed with false.
                DateUtils.showRequiredError(true, pv.findTypedView(ViewIds.kv_date));
                boolean pisvalid = true;
                // Cheque rows also need a cheque number and a bank; every row needs a date and an
                // amount.
                if (pv.payment.getPaymentMode() == Payment.PaymentMode.CHEQUE) {
                    pisvalid &= DateUtils.validateField(ViewIds.kv_cheque_number, pv);
                    pisvalid &= DateUtils.validateField(ViewIds.kv_bank, pv);
                }
                pisvalid &= DateUtils.validateField(ViewIds.kv_date, pv);
                pisvalid &= DateUtils.validateField(ViewIds.kv_amount, pv);
                // Only rows that pass add to the sum. A deposit row records its cheque date, and
                // the last valid deposit wins if there are several; other rows are kept with their
                // view for error marking.
                if (pisvalid) {
                    Payment payment = pv.getPayment();
                    if (payment.isDeposit()) {
                        hasDeposit = true;
                        depositDate = payment.chequeDate;
                    } else {
                        paymentViewMap.put(payment, pv);
                    }
                    sum = sum.add(payment.amount.asBigDecimal());
                }
                isValid &= pisvalid;
            }
        }
        if (isValid) {
            if (hasDeposit) {
                // No payment may fall before the deposit date
                if (depositDate != null && paymentViewMap.size() > 0) {
                    Date depDate = depositDate.getDate();
                    ae.evdevio.java.utils.DateUtils.setDayBoundary(depDate, true);
                    for (Payment payment : paymentViewMap.keySet()) {
                        // The first non-deposit payment dated before the deposit date shows a
                        // message with that date, becomes firstErrorView and has its date field
                        // marked; validation then ends with false, skipping the sum check.
                        if (depDate.after(payment.getTransactionDate().getDate())) {
                            blockEventListener.onBlockMessage(getString(StringIds.payment_date_deposit_date) + " " + DateFormatHelper.dateFormat.format(depositDate.getDate()));
                            PaymentItemView errorView = paymentViewMap.get(payment);
                            firstErrorView = errorView;
                            if (errorView != null)
                                DateUtils.showRequiredError(false, errorView.findTypedView(ViewIds.kv_date));
                            return false;
                        }
                    }
                }
            }
        }
        // The sum check runs only when every row passed; e.g. rows of 400 and 500 against a sell
        // price of 1000 total 900 and fail with the mismatch message.
        if (isValid && sum.compareTo(((PaymentPlanData) this.currentData).sellPrice.asBigDecimal()) != 0) {
            blockEventListener.onBlockMessage(getString(StringIds.planned_amount_doesnt_match_sell_price));
            isValid = false;
        }
        return isValid;
    }

    /**
     * One row for a single payment: amount, date and, for cheques, a number and a bank, plus an
     * icon that switches between cash and cheque.
     */
    public static final class PaymentItemView extends BaseWidget2 implements AmountDataListener, BlockMoneyKeyValueWidget.MoneyChangeListener, View.OnClickListener {

        /**
         * Set by setEditMode; onClick switches the mode only while this is true.
         */
        private boolean editMode;
        BlockMoneyKeyValueWidget amountWidget;
        private ImageView selectedImage;
        private ImageView otherImage;
        private BlockDateKeyValueWidget dateWidget;


        /**
         * The payment this row edits; the outer block reads it directly, and getPayment writes
         * widget values back into it.
         */
        Payment payment;

        private PaymentItemView(Context context) {
            super(context);
        }


        public static PaymentItemView create(Payment.PaymentMode paymentMode, Context context) {
            return new PaymentItemView(context);
        }

        private void setFieldEditable(int fieldId, boolean editable) {
            View view = findTypedView(fieldId);
            setViewEditable(view, editable);
        }

        /**
         * Walks a view tree: key-value widgets start or stop editing, Enableable views are enabled
         * or disabled, and other view groups recurse into their children; other leaf views are
         * left alone. The checks run in this order, so a view matching an earlier type is not
         * recursed into.
         */
        private void setViewEditable(View view, boolean editable) {
            if (view == null)
                return;
            if (view instanceof AbstractEditableKeyValueWidget) {
                AbstractEditableKeyValueWidget editableWidget = (AbstractEditableKeyValueWidget) view;
                if (editable)
                    editableWidget.startEditing();
                else
                    editableWidget.stopEditing();
            } else if (view instanceof Enableable) {
                Enableable editableWidget = (Enableable) view;
                if (editable)
                    editableWidget.enable();
                else
                    editableWidget.disable();
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int size = viewGroup.getChildCount();
                for (int i = 0; i < size; i++) {
                    View child = viewGroup.getChildAt(i);
                    setViewEditable(child, editable);
                }
            }
        }

        /**
         * Redraws the row from payment; with no payment it does nothing.
         */
        private void refresh() {
            if (payment == null)
                return;
            // A deposit shows its label and its amount is not editable; the outer block sets that
            // amount from the down payment.
            if (payment.isDeposit()) {
                super.setViewVisibility(ViewIds.txt_deposit, VISIBLE);
                amountWidget.stopEditing();
            } else {
                super.setViewVisibility(ViewIds.txt_deposit, GONE);
            }
            // The data listener is detached while the amount is written, so the widget's change
            // callback does not run for this programmatic update.
            amountWidget.setDataListener(null);
            ViewUtils.setValue(ViewIds.kv_amount, payment.amount, this);
            amountWidget.setDataListener(this);
            // The selected icon shows the current mode, and the other icon shows the mode a tap
            // would switch to.
            if (payment.getPaymentMode() == Payment.PaymentMode.CHEQUE) {
                otherImage.setImageDrawable(DrawableUtils.getDrawable(getContext(), DrawableIds.ic_payment_cash));
                selectedImage.setImageDrawable(DrawableUtils.getDrawable(getContext(), DrawableIds.ic_payment_cheque));
                super.setViewVisibility(ViewIds.kv_cheque_number, VISIBLE);
                super.setViewVisibility(ViewIds.kv_bank, VISIBLE);
                setText2(ViewIds.kv_cheque_number, payment.chequeNumber);

                dateWidget.setKey(getString(StringIds.cheque_date));
                LookupCache cache = LookupCache.getInstance(getContext());
                // The bank list starts with a "select" entry whose id is "-1", followed by the
                // cached BANKS lookup; selecting by bankId as text picks that entry for a new
                // payment with bankId -1.
                MapData none = new MapData("-1", getString(StringIds.select) + "");
                List<MapData> data = new ArrayList<>();
                data.add(none);
                data.addAll(cache.getMapData("BANKS"));
                ViewUtils.setValue(ViewIds.kv_bank, data, this);
                ViewUtils.setValue(ViewIds.kv_bank, payment.bankId + "", this);
                ViewUtils.setValue(ViewIds.kv_date, payment.chequeDate, this);
            } else {
                super.setViewVisibility(ViewIds.kv_cheque_number, GONE);
                super.setViewVisibility(ViewIds.kv_bank, GONE);
                dateWidget.setKey(getString(StringIds.payment_date));
                otherImage.setImageDrawable(DrawableUtils.getDrawable(getContext(), DrawableIds.ic_payment_cheque));
                selectedImage.setImageDrawable(DrawableUtils.getDrawable(getContext(), DrawableIds.ic_payment_cash));
                ViewUtils.setValue(ViewIds.kv_date, payment.paymentDate, this);
            }
        }

        @Override
        public void bindViews() {
            super.bindViews();
            this.selectedImage = (ImageView) findTypedView(ViewIds.img_selected);
            this.otherImage = (ImageView) findTypedView(ViewIds.img_other);
            setClickListener(ViewIds.img_other_wrapper, this);
            this.dateWidget = (BlockDateKeyValueWidget) findTypedView(ViewIds.kv_date);
            // refresh relies on the widgets cached here.
            this.amountWidget = (BlockMoneyKeyValueWidget) findTypedView(ViewIds.kv_amount);
            amountWidget.setDataListener(this);
        }

        @Override
        public int getLayoutId() {
            return LayoutIds.widget_payment_item;
        }

        /**
         * Copies widget values back into the held payment, then returns a new Payment with its
         * mode, type, manual flag, amount and only the fields of that mode; for cash, the bank and
         * cheque fields keep Payment's defaults. The held payment must be non-null.
         */
        public Payment getPayment() {
            if (payment.getPaymentMode() == Payment.PaymentMode.CHEQUE) {
                payment.chequeNumber = getViewText(ViewIds.kv_cheque_number);
                MapData mapData = ViewUtils.getValue(ViewIds.kv_bank, this);
                // With no bank selected, the previous bankId is kept.
                if (mapData != null) {
                    payment.bankId = mapData.Id();
                }
                payment.chequeDate = this.dateWidget.getDate();
            } else
                payment.paymentDate = this.dateWidget.getDate();

            payment.amount = ViewUtils.getMoneyValue(ViewIds.kv_amount, this);

            // Hand out a detached copy of the edited payment
            Payment p = new Payment();
            p.isManual = payment.isManual;
            p.setPaymentType(payment.getPaymentType());
            p.setPaymentMode(payment.getPaymentMode());

            if (payment.getPaymentMode() == Payment.PaymentMode.CHEQUE) {
                p.chequeNumber = payment.chequeNumber;
                p.bankId = payment.bankId;
                p.chequeDate = payment.chequeDate;
            } else {
                p.paymentDate = payment.paymentDate;
            }
            p.amount = payment.amount;
            return p;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.img_other_wrapper) {
                // Deposits keep their mode, and nothing switches outside edit mode; after a
                // switch, refresh shows the other set of fields.
                if (editMode && payment != null && !payment.isDeposit()) {
                    if (payment.getPaymentMode() == Payment.PaymentMode.CHEQUE) {
                        payment.setPaymentMode(Payment.PaymentMode.CASH);
                    } else {
                        payment.setPaymentMode(Payment.PaymentMode.CHEQUE);
                    }
                    refresh();
                }
            }
        }

        /**
         * Applies the edit flag to the four input fields through setViewEditable.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            setFieldEditable(ViewIds.kv_amount, editMode);
            setFieldEditable(ViewIds.kv_bank, editMode);
            setFieldEditable(ViewIds.kv_cheque_number, editMode);
            setFieldEditable(ViewIds.kv_date, editMode);
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
            refresh();
            // Refreshes now and again from the view's message queue, so the second pass runs after
            // the caller's current work; in addPaymentItem that comes after setEditMode(true), so
            // a deposit's amount editing is stopped again.
            post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }

        /**
         * Sets the amount in code, with the data listener detached during the write and refresh,
         * so change callbacks do not fire for this update and isManual stays as it was.
         */
        public void setAmount(Money amount) {
            amountWidget.setDataListener(null);
            payment.amount = amount;
            refresh();
            amountWidget.setDataListener(this);
        }

        /**
         * Reads the amount shown in the widget, which may differ from payment.amount until
         * getPayment copies it back.
         */
        public Money getDisplayedAmount() {
            return amountWidget.getValue();
        }

        @Override
        public void onMoneyChanged(BlockMoneyKeyValueWidget widget, Money newValue) {
            payment.isManual = true;
        }
    }
}
