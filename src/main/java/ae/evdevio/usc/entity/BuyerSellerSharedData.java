/*
 * Block data for a cost split between seller and buyer: integer percentage parts, base and actual
 * amounts, a percent, and a draft AmountPercentData. BrokerCommissionData.from builds the buyer or
 * seller broker commission variant from a BrokerParty. DLDFeeData adds nothing but its fragment
 * and tracking name. Every concrete class fixes its own fragment class and tracking name and
 * ignores the contract type.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.CommissionBlock;
import ae.evdevio.usc.fragment.contractblocks.DldFeesBlock;

public abstract class BuyerSellerSharedData extends BaseBlockData {

    /**
     * Whole-number percentages; BrokerCommissionData.from always leaves them summing to 100.
     */
    public int sellerPart;
    public int buyerPart;

    /**
     * True when the broker record already carries a commission type. newData is only created when
     * it does not.
     */
    public boolean isFromOrigin;
    public Money baseAmount;
    public Money amount;
    public Float percent;
    public AmountPercentData newData;

    public static abstract class BrokerCommissionData extends BuyerSellerSharedData {
        public BrokerParty.CommissionType type;

        /**
         * Picks the buyer or seller subclass, then converts the broker's commission type. With
         * NONE, isFromOrigin is false and a fresh AmountPercentData is attached; otherwise
         * isFromOrigin is true and newData stays null. Percent and amount are copied in every
         * case.
         */
        public static BrokerCommissionData from(BrokerParty brokerParty, boolean isBuyer) {
            BrokerCommissionData data;
            if (isBuyer)
                data = new BuyerBrokerCommissionData();
            else
                data = new SellerBrokerCommissionData();

            data.type = BrokerParty.CommissionType.fromId(brokerParty.getCommissionTypeId());
            if (data.type == BrokerParty.CommissionType.NONE) {
                data.isFromOrigin = false;
                data.newData = new AmountPercentData();
            } else
                data.isFromOrigin = true;

            data.percent = brokerParty.getCommissionPercent();
            data.amount = brokerParty.getCommissionAmount();
            // && binds tighter than ||, so the default applies when either share is null, or when
            // both truncate to 0. Example: buyer 0.4 and seller 0.6 both become 0, so the default
            // split is used. The default puts the whole cost on the broker's own side.
            if (brokerParty.CommissionPercentByBuyer == null || brokerParty.CommissionPercentBySeller == null ||
                    brokerParty.CommissionPercentByBuyer.intValue() == 0 && brokerParty.CommissionPercentBySeller.intValue() == 0) {
                if (isBuyer) {
                    data.sellerPart = 0;
                    data.buyerPart = 100;
                } else {
                    data.sellerPart = 100;
                    data.buyerPart = 0;
                }
            } else {
                // intValue truncates, so 60.9 becomes 60.
                data.sellerPart = brokerParty.CommissionPercentBySeller.intValue();
                data.buyerPart = brokerParty.CommissionPercentByBuyer.intValue();
            }

            // shares that do not add up to 100 fall back to the default split
            if (data.sellerPart + data.buyerPart != 100) {
                // Example: seller 60.5 and buyer 40.5 truncate to 60 and 40, which sum to 100 and
                // are kept. Seller 50 with buyer 40 sums to 90, so a seller-side broker falls back
                // to 100/0.
                if (isBuyer) {
                    data.sellerPart = 0;
                    data.buyerPart = 100;
                } else {
                    data.sellerPart = 100;
                    data.buyerPart = 0;
                }
            }

            return data;
        }
    }

    public static class BuyerBrokerCommissionData extends BrokerCommissionData {
        @Override
        public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
            return CommissionBlock.BuyerCommissionBlock.class;
        }

        @Override
        public String getTrackingName() {
            return "BuyerBrokerCommission";
        }
    }

    public static class SellerBrokerCommissionData extends BrokerCommissionData {
        @Override
        public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
            return CommissionBlock.SellerCommissionBlock.class;
        }

        @Override
        public String getTrackingName() {
            return "SellerBrokerCommission";
        }
    }

    public static class DLDFeeData extends BuyerSellerSharedData {
        @Override
        public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
            return DldFeesBlock.class;
        }

        @Override
        public String getTrackingName() {
            return "DLDFeeData";
        }
    }
}
