/*
 * Shows a contract's mortgage parties as a multi-item block with one MortgagePartyFragment per
 * party. It is filled from contract.mortgageInfo, hidden when that is null, and written back on
 * save.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.MortgageBlockData;
import ae.evdevio.usc.entity.MortgageParty;
import ae.evdevio.usc.entity.MultiBlockData;
import ae.evdevio.usc.fragment.MortgagePartyFragment;

import android.view.View;

public class MortgageBlockFragment extends MultiBlockFragment {

    @Override
    protected final android.support.v4.app.Fragment createItemFragment(BaseBlockData data, boolean editMode, int itemIx, int clickedIx) {
        // Each item's data must be a MortgageParty, or the cast fails.
        MortgageParty party = (MortgageParty) data;
        MortgagePartyFragment fr = new MortgagePartyFragment();
        MortgagePartyFragment.putArguments(party, editMode, itemIx, clickedIx, fr);
        return fr;
    }

    @Override
    public final void bindData(BaseBlockData data) {
        bindData((MultiBlockData) data);
    }

    @Override
    public final void onContractChanged(Contract contract) {
        super.onContractChanged(contract);
        bindData(contract.mortgageInfo);
    }

    @Override
    public final void bindData(MultiBlockData data) {
        super.bindData(data);
        // A null value hides the whole block once its view exists; before the view is created
        // nothing is hidden.
        if (data == null && getView() != null)
            getView().setVisibility(View.GONE);
    }

    @Override
    public final int getTitleResId() {
        return StringIds.mortgage_information;
    }

    @Override
    public final String getBlockTag() {
        return "mortgage_info";
    }

    @Override
    public final void saveContract(Contract contract) {
        // The superclass saves first, then mortgageInfo is overwritten with currentData, which
        // must be a MortgageBlockData.
        super.saveContract(contract);
        contract.mortgageInfo = (MortgageBlockData) currentData;
    }

    @Override
    public final BaseBlockData getBlockData() {
        return (MultiBlockData) currentData;
    }
}
