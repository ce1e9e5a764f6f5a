/*
 * Block data holding a list of terms and conditions; it always picks AdditionalTermsBlock,
 * whatever the contract type, and reports "AdditionalTerms" as its tracking name.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.AdditionalTermsBlock;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

import java.util.List;

public class AdditionalTermsData extends BaseBlockData {
    public List<TermsCondition> terms;

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        return AdditionalTermsBlock.class;
    }

    @Override
    public String getTrackingName() {
        return "AdditionalTerms";
    }
}
