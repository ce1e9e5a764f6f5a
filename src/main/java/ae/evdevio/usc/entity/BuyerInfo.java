/*
 * Multi-entry block data of buyers, shown by BuyerInfoFragment and tracked as "BuyerInfo". Buyer
 * extends Party and reports "buyer" as its tracking name. It returns null as its fragment class.
 * Its dummy factories produce a buyer whose party type is PERSON; the overload that takes flags
 * returns the same result as the plain one.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerInfoFragment;

import java.util.List;

public class BuyerInfo extends MultiBlockData<BuyerInfo.Buyer> {
    /**
     * Returns a new BuyerInfo, typed as MultiBlockData, with no buyers added by this method.
     */
    public static MultiBlockData<Buyer> dummy() {
        return new BuyerInfo();
    }

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        return BuyerInfoFragment.class;
    }

    @Override
    public String getTrackingName() {
        return "BuyerInfo";
    }

    public static class Buyer extends Party {
        public boolean copyRepDisabled;

        public static Buyer dummy() {
            Buyer res = new Buyer();
            res.partyTypeId = PartyType.PERSON.id;
            return res;
        }

        public static Buyer dummy(int dummyFlags) {
            return dummy();
        }

        @Override
        public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
            return null;
        }

        @Override
        public String getTrackingName() {
            return "buyer";
        }

        public void populateDocs(List<ULookup> lookups) {
        }
    }
}
