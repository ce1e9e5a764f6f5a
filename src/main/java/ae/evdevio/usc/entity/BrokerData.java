/*
 * Block data holding a list of brokers, with a seller variant and a buyer variant that differ only
 * in the fragment class they return. Each variant's from factory makes a new instance and stores
 * the given list reference without copying it. Both ignore the contract type and report
 * "BrokerInfo" as their tracking name.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.BrokerBlock;

import java.util.List;

public abstract class BrokerData extends BaseBlockData {
    public List<BrokerParty> brokers;

    @Override
    public String getTrackingName() {
        return "BrokerInfo";
    }

    public static class SellerBrokerData extends BrokerData {
        public static SellerBrokerData from(List<BrokerParty> brokers) {
            SellerBrokerData data = new SellerBrokerData();
            data.brokers = brokers;
            return data;
        }

        @Override
        public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
            return BrokerBlock.SellerBrokerBlock.class;
        }
    }

    public static class BuyerBrokerData extends BrokerData {
        public static BuyerBrokerData from(List<BrokerParty> brokers) {
            BuyerBrokerData data = new BuyerBrokerData();
            data.brokers = brokers;
            return data;
        }

        @Override
        public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
            return BrokerBlock.BuyerBrokerBlock.class;
        }
    }
}
