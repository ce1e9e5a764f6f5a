/*
 * Block data carrying contract terms: dates, prices, commissions, fees, flags and available
 * procedures. The fragment that shows it depends on the contract type.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractInfoBBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractInfoFragment;
import ae.evdevio.usc.fragment.contractblocks.SellProcedureContractBlock;

import java.util.List;

public class ContractInfo extends BaseBlockData {

    @Override
    public String getTrackingName() {
        return "ContractInfo";
    }

    public Commission commission;
    public Commission sellerCommission;
    public Commission buyerCommission;
    public DateTime StartDate;
    public boolean isExpParty;
    public DateTime EndDate;
    public String OriginalPrice;
    public boolean isExclusive;
    public boolean noc;
    public boolean noMortage;
    public DateTime executionDate;
    public float dldFees;

    public MapData ContactType;
    public List<MapData> availableProcs;
    public ContractType contractType;

    /**
     * CONTRACT_A uses ContractInfoFragment and CONTRACT_F uses SellProcedureContractBlock.
     * CONTRACT_B, any other type and a null type use ContractInfoBBlock. Null is checked first
     * because switching on a null enum throws a NullPointerException.
     */
    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        if (type == null) {
            return ContractInfoBBlock.class;
        }
        switch (type) {
            case CONTRACT_A:
                return ContractInfoFragment.class;
            case CONTRACT_B:
                return ContractInfoBBlock.class;
            case CONTRACT_F:
                return SellProcedureContractBlock.class;
            default:
                return ContractInfoBBlock.class;
        }
    }

    /**
     * Commission with a percentage flag, a percentage kept as text and an amount kept as Money.
     */
    public static class Commission extends BaseEntity {
        public boolean isPercent;
        public String CommissionPercent;

        public Money CommissionAmount;

    }

}
