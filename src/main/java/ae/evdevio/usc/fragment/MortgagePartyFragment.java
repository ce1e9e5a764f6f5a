/*
 * Fills one mortgage-party block inside a multi-block contract view: the block layout, a title
 * resource, and the name, worth and from/to dates of a MortgageParty copied into key-value views.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.MortgageParty;
import ae.evdevio.usc.fragment.contractblocks.MultiBlockFragment;

public final class MortgagePartyFragment extends MultiBlockFragment.MultiBlockItemFragment {

    @Override
    public final int getBlockLayout() {
        return LayoutIds.datablock_mortgage_party;
    }

    @Override
    public final int getTitleResId() {
        return StringIds.mortgage_information;
    }

    @Override
    public final void setBlockData(BaseBlockData data) {

        // data must be a MortgageParty; any other BaseBlockData fails here with ClassCastException
        // before the base class sees it.
        MortgageParty mortgageParty = (MortgageParty) data;

        // The base class receives the data before this block's views are filled.
        super.setBlockData(mortgageParty);

        setText2(ViewIds.kv_name, (CharSequence) mortgageParty.Name.getValue());
        ViewUtils.setValue(ViewIds.kv_worth, mortgageParty.WorthValue, this);
        setDateValue(ViewIds.kv_from_date, mortgageParty.FromDate);
        setDateValue(ViewIds.kv_to_date, mortgageParty.ToDate);

    }

    @Override
    public final String getBlockTitle() {
        return null;
    }
}
