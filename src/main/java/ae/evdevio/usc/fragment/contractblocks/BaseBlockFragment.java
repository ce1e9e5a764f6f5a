/*
 * Abstract base for contract block fragments that hold a typed data object, bind it to views,
 * validate fields and keep the edit button in step with the host. Restored arguments set the edit
 * mode, the current data and the original data. onViewCreated then runs the setup hooks, binds the
 * current data and registers two local broadcast receivers, which onDestroyView removes. The
 * receivers filter contract and sell price updates by the host's contract number and the block's
 * mode, then hand them to a block that implements ContractChangeListener or MoneyView. validate
 * resets the error state, calls the overridable isValid and scrolls to the first field marked
 * wrong.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ContractChangeListener;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.controllers.MoneyView;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.fragment.AbstractFormFragment;
import ae.evdevio.usc.widget.keyvalue.BlockDateKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockMapDataKeyValueWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

public abstract class BaseBlockFragment<X extends BaseBlockData> extends AbstractFormFragment {

    // Passes contract updates for the shown contract (and mode) to the block.
    private final BroadcastReceiver contractReceiver  = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if ("ACTION_CONTRACT_UPDATED".equals(intent.getAction()) && intent.hasExtra("contract")) {
                    // The contract arrives as a transport string in the contract extra; any parse,
                    // cast or lookup failure in this method is logged by the catch and the update
                    // is ignored.
                    Contract contract = Contract.fromTransportData(intent.getStringExtra("contract"));
                    if (getContext() instanceof ContractEditView) {
                        Contract contract2 = ((ContractEditView)getContext()).getContract();
                        // When the host shows a contract, updates for any other contract number
                        // are dropped; when the host shows none, every update passes.
                        if (contract2 != null && !contract2.contractNumber.equals(contract.contractNumber)) {
                            return;
                        }
                    }
                    // A ContractBlock accepts only updates whose mode extra equals its mode id; an
                    // intent with no mode extra passes this check.
                    if (BaseBlockFragment.this instanceof ContractBlock && intent.hasExtra("mode") &&
                        ((ContractBlock)BaseBlockFragment.this).getMode().id != intent.getIntExtra("mode",-1)) {
                        return;
                    }
                    // Only blocks implementing ContractChangeListener receive the parsed contract;
                    // any other block ignores the broadcast.
                    if (contract != null && BaseBlockFragment.this instanceof ContractChangeListener) {
                        ((ContractChangeListener)BaseBlockFragment.this).onContractChanged(contract);
                    }
                }
            } catch (Exception e) {
                Log2.logThrowable("rcv update ","failed",e);
            }
        }
    };
    /**
     * Matches only the contract update action; it is registered in onViewCreated and removed in
     * onDestroyView.
     */
    private final IntentFilter        contractFilter  = new IntentFilter("ACTION_CONTRACT_UPDATED");
    // Passes sell price updates for the shown contract (and mode) to the block.
    private final BroadcastReceiver   sellPriceReceiver  = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if ("ACTION_SELL_PRICE_UPDATED".equals(intent.getAction()) && intent.hasExtra("contract")) {
                    String contractNumber = intent.getStringExtra("contract");
                    if (contractNumber == null) {
                        // A null number is replaced by a fixed placeholder, so while a contract is
                        // shown the comparison below treats it as a different contract and the
                        // update is dropped.
                        contractNumber = "FOOBAR";
                    }
                    // Applies the same contract number and mode filtering as the contract
                    // receiver, here against the plain number string.
                    if (getContext() instanceof ContractEditView) {
                        Contract contract = ((ContractEditView)getContext()).getContract();
                        if (contract != null && !contract.contractNumber.equals(contractNumber)) {
                            return;
                        }
                    }
                    if (BaseBlockFragment.this instanceof ContractBlock && intent.hasExtra("mode") &&
                        ((ContractBlock)BaseBlockFragment.this).getMode().id != intent.getIntExtra("mode",-1)) {
                        return;
                    }

                    if (BaseBlockFragment.this instanceof MoneyView) {
                        // Amount extras that are absent come through as null, and an absent
                        // will_mortgaged flag as false; the MoneyView receives them unchanged.
                        Money sellPrice = (Money)intent.getSerializableExtra("sell_price");
                        Money downPayment = (Money)intent.getSerializableExtra("down_payment");
                        Boolean willMortgaged = intent.getBooleanExtra("will_mortgaged", false);
                        ((MoneyView) BaseBlockFragment.this).showAmounts(sellPrice, downPayment, willMortgaged);
                    }
                }
            } catch (Exception e) {
                Log2.logThrowable("rcv update ","failed",e);
            }
        }
    };
    private final IntentFilter        sellPriceFilter  = new IntentFilter("ACTION_SELL_PRICE_UPDATED");

    /**
     * Set by setFieldError on the first failure of a validation pass and cleared by validate;
     * firstErrorView is the view that validate scrolls to and that openEditor reports.
     */
    protected boolean hasPendingError;
    protected View    firstErrorView;
    /**
     * originalData comes only from the ORIGINAL_BLOCK_DATA argument; currentData comes from
     * block_data or setBlockData and is bound when the view is created.
     */
    protected X originalData;
    protected X currentData;
    /**
     * Read from block_edit_mode; when true, onViewCreated runs setupEditMode before binding data.
     */
    boolean editMode;
    /**
     * Adds the view id to the inherited lockedIds only when value is non-blank; a blank or
     * whitespace-only value leaves the set unchanged.
     */
    protected final void markRequired(int resId,String value) {
        if (!TextUtils2.isBlank(value,true)) {
            lockedIds.add(resId);
        }
    }

    /**
     * Does nothing when the id finds no view or a view that is not a date widget.
     */
    public final void setDateValue(int resId, DateTime val) {
        View view = findTypedView(resId);
        if (view != null && view instanceof BlockDateKeyValueWidget) {
            ((BlockDateKeyValueWidget)view).setValue(val);
        }
    }
    /**
     * Returns null both when no date is picked and when the id is not a date widget, so callers
     * cannot tell the two apart.
     */
    public final DateTime getDateValue(int resId) {
        View view = findTypedView(resId);
        if (view != null && view instanceof BlockDateKeyValueWidget) {
            return ((BlockDateKeyValueWidget)view).getDate();
        }
        return null;
    }

    /**
     * Only stores the data and refreshes the edit button; filling the views is left to bindData.
     */
    public void setBlockData(X newData) {
        this.currentData = newData;
        updateEditButton();
    }

    /**
     * Binds the data to the block's views; blocks override it to show the data, the base keeps it.
     */
    public void bindData(X data) {
        setBlockData(data);
    }

    /**
     * @return the tag the block is shown under
     */
    public String getBlockTag() {
        // The simple class name, so two instances of the same block class share one tag.
        return getClass().getSimpleName();
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        // Listeners and views are prepared before edit mode and data binding, so bindData finds
        // ready views; the receivers are registered only after the first bind.
        super.onViewCreated(v, s);
        setupListeners();
        setupViews();
        updateEditButton();
        if (editMode) {
            setupEditMode();
        }
        if (currentData != null) {
            bindData(currentData);
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(contractReceiver,contractFilter);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(sellPriceReceiver,sellPriceFilter);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here mirrors the registration in onViewCreated, so no update reaches a
        // block whose views are gone.
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contractReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(sellPriceReceiver);
    }

    /**
     * Empty hooks that subclasses override; onViewCreated calls them in this order.
     */
    protected void setupListeners() { }
    protected void setupViews() { }
    protected void setupEditMode() { }

    protected final void validateField(boolean valid, View view) {
        // A failed check gets the generic required-field message.
        setFieldError(valid,view,StringIds.fw_error_msg_required);
    }

    /**
     * Only views implementing BaseWidget2.Listener can show an error; for any other view, or for
     * null, nothing happens and nothing is recorded.
     */
    protected final void setFieldError(boolean valid, View view, int msg) {
        if (view != null && view instanceof BaseWidget2.Listener) {
            if (valid) {
                ((BaseWidget2.Listener)view).setError(null);
            } else {
                ((BaseWidget2.Listener)view).setError(getString(msg));
                // Keeps the first failing view of the pass; later failures still show their
                // message but do not replace it.
                if (!hasPendingError) {
                    hasPendingError = true;
                    firstErrorView  = view;
                }
            }
        }
    }

    public final boolean validate(BlockEventListener listener) {
        // Clears the previous pass so firstErrorView reflects only this run.
        hasPendingError = false;
        firstErrorView  = null;
        if (getActivity() != null) {
            // Focus is cleared from whichever view holds it before the fields are checked.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }
        }
        boolean valid = isValid(listener);
        if (!valid && firstErrorView != null) {
            // Scrolls only when a failing field was recorded; isValid can return false without
            // marking any view.
            ViewUtils.scrollToAndRun(firstErrorView,null);
        }
        return valid;
    }

    /**
     * Accepts everything by default; subclasses override it and use isFieldFilled or validateField
     * so that failures are recorded for scrolling.
     */
    public boolean isValid(BlockEventListener listener) {
        return true;
    }

    public String getBlockTitle() {
        return null;
    }

    /**
     * The emptiness test depends on the widget type: a map-data widget needs a selection whose Id
     * is not -1 (a selection with Id -1 counts as empty), a date widget needs a date, and any
     * other view needs non-blank text.
     */
    protected boolean isFieldFilled(int filedId) {
        boolean valid   = true;
        View    view    = findTypedView(filedId);
        if (view instanceof BlockMapDataKeyValueWidget) {
            MapData data = ViewUtils.getSelectedMapData(filedId,this);
            valid        = data != null && data.Id() != -1;
        } else if (view instanceof BlockDateKeyValueWidget) {
            valid        = ((BlockDateKeyValueWidget)view).getDate() != null;
        } else {
            valid        = !TextUtils2.isBlank(getViewText(filedId),true);
        }
        // Marks or clears the error on the same view, so a field that was filled since the last
        // pass loses its old message.
        validateField(valid, this.<View>findTypedView(filedId));
        return valid;
    }

    @Override
    public void restoreArgs(Bundle state) {
        super.restoreArgs(state);
        if (arguments != null) {
            try {
                // A missing argument gives null, and unboxing it into the boolean throws; the
                // catch then turns that case into false.
                editMode    = (Boolean)getSerializableArg("block_edit_mode");
            } catch (Exception e) {
                editMode    = false;
            }
            currentData = (X)getSerializableArg("block_data");
            originalData    = (X)getSerializableArg("ORIGINAL_BLOCK_DATA");
        }
    }

    public X getCurrentData() {
        // Returns a fresh value from the abstract getBlockData rather than the currentData field.
        return getBlockData();
    }

    public abstract X getBlockData();

    /**
     * Callbacks a host context implements to follow a block; openEditor calls onBlockValidating,
     * onErrorFocused and onBlockClosed.
     */
    public interface BlockEventListener {
        public void onBlockCancelled();
        public void onBlockEdited(BaseBlockFragment fragment);
        public void onBlockClosed(BaseBlockFragment fragment);
        public void onBlockValidating(BaseBlockFragment source);
        public void onErrorFocused(BaseBlockFragment fragment,View view);
        public void onBlockMessage(String message);
    }

    /**
     * Callback a host implements to hear that a block was removed, with its block type.
     */
    public interface BlockRemovalListener {
        public void onBlockRemoved(BaseBlockFragment fragment, int blockType);
    }

    /**
     * Host-side check that decides whether a block shows its edit button.
     */
    public interface BlockEditChecker {
        public boolean isEditAllowed(BaseBlockFragment fragment);
    }

    public final void updateEditButton() {
        // The button stays hidden unless the host context implements BlockEditChecker and allows
        // editing.
        boolean isAllowed   = false;
        if (getContext() instanceof BlockEditChecker) {
            isAllowed = ((BlockEditChecker) getContext()).isEditAllowed(BaseBlockFragment.this);
        }
        if (isAllowed) {
            showView(ViewIds.btn_edit);
        } else {
            hideView(ViewIds.btn_edit);
        }
    }

    public String getSubtitle() {
        return null;
    }

    public final void openEditor() {
        // Runs only for a BlockEventListener host; onBlockClosed is called after validation
        // whether it passed or not, and onErrorFocused only when it failed.
        if (getContext() instanceof BlockEventListener) {
            BlockEventListener listener = (BlockEventListener) getContext();
            listener.onBlockValidating(this);
            if (!validate(listener)) {
                listener.onErrorFocused(this,firstErrorView);
            }
            listener.onBlockClosed(this);
        }
    }
}
