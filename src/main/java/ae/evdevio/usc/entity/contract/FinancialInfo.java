/*
 * Carries the financial block of a contract: bank, finance, mortgage and price amounts, penalty
 * choice, service charges, DLD fee percentages, budget range and payment method, serialized by
 * Gson under the names in each @SerializedName. The penalty is stored twice: the numeric id is
 * serialized, and a cached PenaltyType enum is derived from it on first read and kept in step by
 * setPenaltyType. PenaltyType also maps each choice to a label string and a view id, and back from
 * a view id, so a screen can tie its options to the stored value. getDataFragmentClass picks which
 * block fragment edits this data for a given contract type.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.ValidationError;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock2;
import ae.evdevio.usc.fragment.contractblocks.ContractFinanceBlock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * As a BaseBlockData, it supplies the editing fragment class and the tracking name through the two
 * overrides near the end.
 */
public class FinancialInfo extends BaseBlockData
{

    @Expose
    @SerializedName(value = "Bank")
    private String bank;



    /**
     * Amounts use the framework Money type; any of them may be null when the server omits the
     * field or no setter has run.
     */
    @Expose
    @SerializedName(value = "FinanceAmount")
    private Money financeAmount;

    @Expose
    @SerializedName(value = "DateOfApporval")
    private DateTime dateOfApporval; 
    @Expose
    @SerializedName(value = "ReadyCash")

    private Money readyCash;
    @Expose
    @SerializedName(value = "BalanceAmount")

    private Money balanceAmount;
    @Expose
    @SerializedName(value = "MortgageStatus")

    private boolean mortgageStatus;

    @Expose
    @SerializedName(value = "IsOffPlan")

    private boolean isOffPlan;
    @Expose
    @SerializedName(value = "MortgageRegistrationNo")

    private String mortgageRegistrationNo;

    @Expose
    @SerializedName(value = "MortgageAmount")


    private Money mortgageAmount;

    @Expose
    @SerializedName(value = "SellPrice")

    private Money sellPrice;

    @Expose
    @SerializedName(value = "ContractId")

    private String contractId;

    @Expose
    @SerializedName(value = "CreatedDate")

    private DateTime createdDate;

    @Expose
    @SerializedName(value = "CreatedBy")

    private String createdBy;

    @Expose
    @SerializedName(value = "OriginalPrice")

    private Money originalPrice;

    @Expose
    @SerializedName(value = "PaidAmount")

    private Money paidAmount;

    @Expose
    @SerializedName(value = "PreClosureChargs")
    private Money preClosureChargs;

    /**
     * Boxed Integer so that an absent value stays null rather than 0; getPenaltyType turns it into
     * the enum.
     */
    @Expose
    @SerializedName(value = "PenaltyType")
    private Integer penaltyType;

    private PenaltyType penalty;
    /**
     * Each constant carries the server id, a label string resource and a view id. fromId and
     * fromLayoutId map back to the constant from the id or from the view id.
     */
    public enum PenaltyType
    {
        ZERO(1),
        PARTIAL(2),
        FULL(3);

        public final int id;

        PenaltyType(int id)
        {
            this.id = id;
        }

        /**
         * Linear scan over the three constants; any id without a constant, such as 0 or 4, gives
         * null.
         */
        public static PenaltyType fromId(int id)
        {
            for(PenaltyType fs: values())
            {
                if(fs.id == id)
                {
                    return fs;
                }
            }
            return null;
        }

        /**
         * Gives the string resource used as this choice's label. ZERO and PARTIAL use the
         * cheque-return strings and FULL uses the cheque-loose string.
         */
        public final int getLabelResId()
        {
            switch (this)
            {
                case ZERO:
                    return AppResources.StringIds.cheque_return;
                case PARTIAL:
                    return AppResources.StringIds.cheque_return_partial;
                case FULL:
                    return AppResources.StringIds.cheque_loose;
                default:
                    return AppResources.StringIds.fw_empty;
            }
        }

        /**
         * Gives the view id of the option that shows this choice, so a selected view can be
         * matched with fromLayoutId.
         */
        public final int layoutId()
        {
            switch (this)
            {
                case ZERO:
                    return AppResources.ViewIds.penalty_return;
                case PARTIAL:
                    return AppResources.ViewIds.penalty_partial;
                case FULL:
                    return AppResources.ViewIds.penalty_loose;
                default:
                    return 0;
            }
        }
        /**
         * Inverse of layoutId, checked with if/else comparisons. Any other view id, including 0,
         * gives null.
         */
        public static PenaltyType fromLayoutId(final int id)
        {
            if(id == AppResources.ViewIds.penalty_return)
            {
                return ZERO;
            }
            else if(id == AppResources.ViewIds.penalty_partial)
            {
                return PARTIAL;
            }
            else if(id == AppResources.ViewIds.penalty_loose)
            {
                return FULL;
            }
            return null;
        }
    }

    /**
     * Service charge
     */
    @Expose
    @SerializedName(value = "AnnualServiceCharges")
    public Money serviceCharge = new Money(0d);
    /**
     * DLD Seller %
     */
    @Expose
    @SerializedName(value = "DldFeesForSellerPercent")
    public Integer dldFeesForSellerPercent;
    /**
     * DLD Buyer %
     */
    @Expose
    @SerializedName(value = "DldFeesForBuyerPercent")
    public Integer dldFeesForBuyerPercent;

    /**
     * Max budget
     */
    @Expose
    @SerializedName(value = "MaxBudget")
    public Money budgetMax;

    /**
     * Min budget
     */
    @Expose
    @SerializedName(value = "MinBudget")
    public Money budgetMin;

    /**
     * Down payment
     */
    @Expose
    @SerializedName(value = "DownPayment")
    public Money downPayment;

    /**
     * Completion date
     */
    @Expose
    @SerializedName(value = "CompletionDate")
    public DateTime completionDate ;

    /**
     * Boxed Long, so a missing payment method stays null rather than 0.
     */
    @Expose
    @SerializedName(value = "PaymentMethodId")
    public Long PaymentMethodId;


    /**
     * Errors
     */
    @Expose
    @SerializedName(value = "Errors")
    public List<ValidationError> errors = null;



    public Money getBalanceAmount() {
        return balanceAmount;
    }
    public String getBank() {
        return bank;
    }


    public String getContractId() {
        return contractId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public DateTime getCreatedDate() {
        return createdDate;
    }

    public DateTime getDateOfApporval() {
        return dateOfApporval;
    }
    public Money getFinanceAmount() {
        return financeAmount;
    }

    public Money getMortgageAmount() {
        return mortgageAmount;
    }

    public String getMortgageRegistrationNo() {
        return mortgageRegistrationNo;
    }

    public boolean getMortgageStatus() {
        return mortgageStatus;
    }

    public Money getOriginalPrice() {
        return originalPrice;
    }

    public Money getPaidAmount() {
        return paidAmount;
    }

    /**
     * On the first call, converts the stored id and caches the enum. Example: penaltyType 2 gives
     * PARTIAL. If the id is null or unknown, penalty stays null and the lookup is repeated on each
     * call.
     */
    public PenaltyType getPenaltyType()
    {
        if(this.penalty == null && penaltyType != null)
        {
            penalty = PenaltyType.fromId(penaltyType);
        }
        return penalty;
    }


    /**
     * Reads the same flag as getMortgageStatus.
     */
    public boolean isMortgaged()
    {
        return this.mortgageStatus;
    }
    public Money getPreClosureChargs() {
        return preClosureChargs;
    }

    public Money getReadyCash() {
        return readyCash;
    }

    public Money getSellPrice() {
        return sellPrice;
    }


    /**
     * serviceCharge starts as a zero Money when the object is constructed, unlike the other
     * amounts, and is replaced by deserialization or this setter.
     */
    public Money getServiceCharge()
    {
        return serviceCharge;
    }

    public boolean isOffPlan() {
        return isOffPlan;
    }



    public void setBalanceAmount(Money balanceAmount) {
        this.balanceAmount = balanceAmount;
    }
    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(DateTime createdDate) {
        this.createdDate = createdDate;
    }
    /**
     * The null check is needed because a switch on a null enum throws NullPointerException.
     * Contract types other than A, B and F, and a null type, get null, meaning no fragment for
     * this block.
     */
    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type)
    {
        if(type != null)
        {
            switch (type)
            {
                case CONTRACT_A:
                    return PropertyFinancialBlock.class;
                case CONTRACT_B:
                    return PropertyFinancialBlock2.class;
                case CONTRACT_F:
                    return ContractFinanceBlock.class;
            }
        }
        return null;
    }

    public void setDateOfApporval(DateTime dateOfApporval) {
        this.dateOfApporval = dateOfApporval;
    }
    public void setFinanceAmount(Money financeAmount) {
        this.financeAmount = financeAmount;
    }

    public void setMortgageAmount(Money mortgageAmount) {
        this.mortgageAmount = mortgageAmount;
    }

    public void setMortgageRegistrationNo(String mortgageRegistrationNo) {
        this.mortgageRegistrationNo = mortgageRegistrationNo;
    }
    public void setMortgageStatus(boolean mortgageStatus) {
        this.mortgageStatus = mortgageStatus;
    }

    public void setOffPlan(boolean offPlan) {
        isOffPlan = offPlan;
    }

    public void setOriginalPrice(Money originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPaidAmount(Money paidAmount) {
        this.paidAmount = paidAmount;
    }

    /**
     * Sets the cached enum and the serialized id together so that getPenaltyType and the JSON
     * agree. Passing null clears both.
     */
    public void setPenaltyType(PenaltyType penalty)
    {
        this.penalty = penalty;
        this.penaltyType = penalty == null ? null:penalty.id;
    }

    public void setPreClosureChargs(Money preClosureChargs) {
        this.preClosureChargs = preClosureChargs;
    }

    public void setReadyCash(Money readyCash) {
        this.readyCash = readyCash;
    }

    public void setSellPrice(Money sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setServiceCharge(Money serviceCharge)
    {
        this.serviceCharge = serviceCharge;
    }



    /**
     * Fixed name used as this block's tracking label.
     */
    @Override
    public String getTrackingName() {
        return  "FinancialInfo";
    }

}
