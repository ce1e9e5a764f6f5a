/*
 * Tenancy block data that Gson maps from JSON, with the contract number, tenant names, rent total,
 * start and expiry dates, and errors. The integer contract type is resolved to TenancyContractType
 * on first use and cached, and setType writes both forms. The block is tracked as "TenancyInfo"
 * and is always shown by TenancyBlock.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.TenancyBlock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TenancyContract extends BaseBlockData {
    @Expose
    @SerializedName(value = "ContractType")
    public int contractTypeId;
    @Expose
    @SerializedName(value = "ContractId")
    private String contractId;
    @Expose
    @SerializedName(value = "ContractNumber")
    public String contractNumber;
    @Expose
    @SerializedName(value = "TenantNameAr")
    public String tenantNameAr;
    @Expose
    @SerializedName(value = "TenantNameEn")
    public String tenantNameEn;
    /**
     * Filled from the JSON key "TotalContracts".
     */
    @Expose
    @SerializedName(value = "TotalContracts")
    public Integer totalRentedUnit;
    @Expose
    @SerializedName(value = "TotalRentAmount")
    public Money totalRentAmount;
    @Expose
    @SerializedName(value = "ExpiryDate")
    public DateTime expiryDate;
    @Expose
    @SerializedName(value = "StartDate")
    public DateTime startDate;
    @Expose
    @SerializedName(value = "Errors")
    public List<ValidationError> errors = null;
    @Expose
    @SerializedName(value = "HasNoTenancyContract")
    public Boolean hasNoTenancyContract;
    /**
     * Cached enum for contractTypeId; it has no Gson annotations.
     */
    private TenancyContractType type;

    public TenancyContractType getType() {
        if (type == null) {
            // fromId falls back to SINGLE, so this never returns null: code 0 gives NONE, code 7
            // gives SINGLE.
            type = TenancyContractType.fromId(contractTypeId);
        }
        return type;

    }

    /**
     * The argument must be non-null; reading id from null throws after the cache has already been
     * set to null.
     */
    public void setType(TenancyContractType type) {
        this.type = type;
        contractTypeId = type.id;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    @Override
    public String getTrackingName() {
        return "TenancyInfo";
    }

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return TenancyBlock.class;
    }

    public enum TenancyContractType {
        NONE(0), SINGLE(1), MULTIPLE(2);
        public final int id;

        TenancyContractType(int id) {
            this.id = id;
        }

        /**
         * Only an exact 0 yields NONE; any unmatched code maps to SINGLE.
         */
        public static TenancyContractType fromId(int id) {

            for (TenancyContractType ct : values()) {
                if (ct.id == id) {
                    return ct;
                }
            }
            return SINGLE;
        }
    }

    /**
     * The end date is the value read from "ExpiryDate".
     */
    public DateTime getEndDate() {
        return expiryDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public Money getRentAmount() {
        return totalRentAmount;
    }
}
