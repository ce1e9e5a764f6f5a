/*
 * Shows and edits each buyer's share percentage within a contract. In edit mode it inflates one
 * editable row per buyer party, tags the row with its Party, and splits the unassigned percentage
 * among parties that have no share yet. In read mode it shows a summary widget, or a no-data view
 * when no party has a share. isValid requires every row to be nonzero and the rows to sum to
 * exactly 100, and getCurrentData copies row values back onto the tagged parties. itemContainer is
 * only assigned in setupListeners, and every method that builds or reads rows depends on it.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BuyingShareData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.widget.BuyerShareWidget;
import ae.evdevio.usc.widget.keyvalue.BuyerShareKeyValue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuyerShareBlockFragment extends ContractBlock {
    /**
     * Holds the inflated rows; validation and getCurrentData read shares back from its children
     * rather than from the data object.
     */
    LinearLayout itemContainer;

    @Override
    public final int getBlockLayout() {
        return AppResources.LayoutIds.datablock_buyer_share;
    }

    @Override
    public final void bindData(BaseBlockData data) {
        // Callers must pass a BuyingShareData, or the cast fails.
        populateBuyerShares((BuyingShareData) data);
    }

    public final void populateBuyerShares(BuyingShareData data) {
        super.bindData(data);

        // Clearing before the null check means repeated calls never stack rows, and null data
        // leaves an empty container.
        itemContainer.removeAllViews();

        if (data == null || data.parties == null) return;

        if (editMode) {
            List<BuyerShareKeyValue> newItems = new ArrayList<>();

            float sharedPercentage = 0.0f;
            for (Party party : data.parties) {

                final BuyerShareKeyValue keyValue = (BuyerShareKeyValue) LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.buyer_share_item_edt, null);
                // The tag lets getCurrentData map each row back to its party.
                keyValue.setTag(party);
                keyValue.setKey(party.getName());

                itemContainer.addView(keyValue);

                keyValue.startEditing();

                // Parties without a share are collected so the remainder can be spread over them
                // after the loop.
                if (party.buyingSharePercent == null) {
                    newItems.add(keyValue);
                } else {
                    keyValue.setValue(party.buyingSharePercent);
                    sharedPercentage += party.buyingSharePercent;
                }
                keyValue.setRequired(false);

            }

            //if there are new items, put their share
            if (newItems.size() > 0) {

                // When existing shares already reach 100, new rows stay empty and isValid will
                // flag them.
                if (sharedPercentage < 100) {
                    // Integer truncation: with no existing shares and three new parties, 100 / 3
                    // gives 33 each, totalling 99.
                    int size = (int) ((100 - sharedPercentage) / newItems.size());
                    for (BuyerShareKeyValue item : newItems) {
                        item.setValue((float) size);
                        sharedPercentage += size;
                    }

                    // The shortfall goes to the last new row, so the example above becomes 33, 33,
                    // 34. With an existing share of 10.5 and one new party, 89 is assigned, then
                    // 0.5 is added to reach 89.5.
                    if (sharedPercentage < 100) {
                        BuyerShareKeyValue keyValue = newItems.get(newItems.size() - 1);
                        keyValue.setValue((Float) keyValue.getValue() + (100 - sharedPercentage));
                    }
                }
            }

        } else {

            // The summary widget is only shown if at least one party has a share.
            boolean hasShare = false;
            for (Party p : data.parties) {
                if (p.buyingSharePercent != null) {
                    hasShare = true;
                }
            }

            if (hasShare) {
                BuyerShareWidget widget = new BuyerShareWidget(getContext());
                widget.setData(data);
                itemContainer.addView(widget);
            } else {
                View noData = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.widget_no_buyer_share, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemContainer.addView(noData, params);
            }
        }

    }

    @Override
    public final void onContractChanged(Contract contract) {
        super.onContractChanged(contract);
        // Rebuilds the rows from the contract's current buyers, so values that were typed but not
        // saved are discarded.
        BuyingShareData data = new BuyingShareData();
        data.parties = contract.getAllBuyers();
        populateBuyerShares(data);
    }

    @Override
    public final void saveContract(Contract contract) {
        super.saveContract(contract);

        List<Party> buyers = contract.getAllBuyers();
        if (buyers != null && buyers.size() > 0) {
            for (Party p : buyers) {
                // A null or zero share on any buyer blocks saving. An empty buyer list passes.
                if (p.buyingSharePercent == null || p.buyingSharePercent == 0) {
                    throw new ValidationException(this, AppResources.StringIds.incomplete_buyer_share_information, "");
                }
            }

        }
    }

    @Override
    public final boolean isValid(BlockEventListener listener) {
        boolean valid = super.isValid(listener);

        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof BuyerShareKeyValue) {
                BuyerShareKeyValue keyValue = (BuyerShareKeyValue) child;
                // Clears the row's previous error so a corrected row loses its message.
                keyValue.setError(null);

                Float value = (Float) keyValue.getValue();
                if (value == null || value == 0) {
                    keyValue.setError(getString(AppResources.StringIds.fw_error_msg_required));
                    listener.onBlockMessage(getString(AppResources.StringIds.buyer_percent_should_be_grt_zero_max_cent));
                    valid = false;
                } else {
                    // Going through Float.toString keeps the decimal text, so 33.3 + 33.3 + 33.4
                    // sums to exactly 100.0 instead of carrying binary float error.
                    sum = sum.add(new BigDecimal(Float.toString(value)));
                }

            }

        }

        // The total check runs only when every row passed, so one message is shown at a time.
        // compareTo ignores scale, so 100.0 matches 100.
        if (valid && (sum.compareTo(BigDecimal.valueOf(100)) != 0)) {
            listener.onBlockMessage(getString(AppResources.StringIds.total_buyer_share_cent));
            valid = false;
        }

        return valid;
    }

    @Override
    public final int getTitleResId() {
        return AppResources.StringIds.buying_share;
    }

    @Override
    public final String getBlockTag() {
        return "buyers_share";
    }

    @Override
    protected final void setupListeners() {
        super.setupListeners();
        itemContainer = (LinearLayout) findTypedView(AppResources.ViewIds.item_wrapper);
    }

    @Override
    public final BaseBlockData getBlockData() {
        // Returns the stored block data, not the values currently typed into the rows;
        // getCurrentData provides those.
        return getBuyingShareData();
    }

    @Override
    public final BaseBlockData getCurrentData() {
        BuyingShareData buyingShareData = new BuyingShareData();

        //iterate the party and update their values
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof BuyerShareKeyValue) {
                BuyerShareKeyValue keyValue = (BuyerShareKeyValue) child;
                Object obj = keyValue.getTag();
                if (obj != null && obj instanceof Party) {
                    Party party = (Party) obj;
                    // Writes the row value back onto the tagged Party object itself, so holders of
                    // that Party see the change.
                    party.buyingSharePercent = (Float) keyValue.getValue();
                    buyingShareData.parties.add(party);
                }
            }
        }
        return buyingShareData;
    }


    public final BuyingShareData getBuyingShareData() {
        if (currentData == null)
            currentData = new BuyingShareData();
        return (BuyingShareData) currentData;
    }
}
