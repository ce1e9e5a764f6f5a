package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.controllers.Escrowable;
import ae.evdevio.usc.entity.contract.ContractEscrowee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A broker's record exchanged as JSON through Gson, with each exposed field bound to a serialized
 * name; it carries identity and licence details, commission data, documents, validation errors and
 * escrow participation. As an Escrowable, it uses entityId as the escrow id, a localized pick of
 * the English and Arabic full names as the display name, and the IsEscrowee flag. The commission
 * type is stored as a raw int that CommissionType.fromId converts, with NONE as the fallback.
 */
public class BrokerParty extends BaseEntity implements Escrowable {

    @Expose
    @SerializedName("EntityId")
    public String entityId;

    /**
     * Raw commission type id, read through CommissionType.fromId. If the JSON omits it, the int
     * stays 0, which is NONE.
     */
    @Expose
    @SerializedName("CommissionType")
    private int commissionTypeId;

    @Expose
    @SerializedName("ORN")
    private String orn;

    @Expose
    @SerializedName("BRN")
    private String brn;

    @Expose
    @SerializedName("RealEstateNumber")
    private String realEstateNumber;

    @Expose
    @SerializedName("FullNameEn")
    private String fullNameEn;

    @Expose
    @SerializedName("FullNameAr")
    private String fullNameAr;

    @Expose
    @SerializedName("RealEstateNameEn")
    private String realEstateNameEn;

    @Expose
    @SerializedName("RealEstateNameAr")
    private String realEstateNameAr;

    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;

    @Expose
    @SerializedName("LicenseExpiry")
    private DateTime licenseExpiry;

    @Expose
    @SerializedName("PoBox")
    private String poBox;

    @Expose
    @SerializedName("Address")
    private String address;

    @Expose
    @SerializedName("RealEstatePhone")
    private String realEstatePhone;

    @Expose
    @SerializedName("Fax")
    private String fax;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("LicenseNumber")
    private String licenseNumber;

    /**
     * Percent and amount are both nullable; BrokerCommissionData.from copies both, whatever the
     * commission type.
     */
    @Expose
    @SerializedName("CommissionPercent")
    private Float commissionPercent;

    @Expose
    @SerializedName("CommissionAmount")
    private Money commissionAmount;

    public Float CommissionPercentByBuyer;

    public Float CommissionPercentBySeller;

    @Expose
    @SerializedName("AssociatedDocuments")
    private List<Document> associatedDocuments;

    @Expose
    @SerializedName("Errors")
    private List<ValidationError> errors;

    /**
     * Serialized as "IsEscrowee"; read and written through isEscrowee and setEscrowee.
     */
    @Expose
    @SerializedName(value = "IsEscrowee")
    private boolean mIsEscrowee;

    /**
     * Not serialized; null until a caller assigns it, and returned as-is by getEscrowType.
     */
    public ContractEscrowee.EscroweeType escroweeType;

    public int getCommissionTypeId() {
        return commissionTypeId;
    }

    public void setCommissionTypeId(int commissionTypeId) {
        this.commissionTypeId = commissionTypeId;
    }

    public String getOrn() {
        return orn;
    }

    public void setOrn(String orn) {
        this.orn = orn;
    }

    public String getBrn() {
        return brn;
    }

    public void setBrn(String brn) {
        this.brn = brn;
    }

    public String getRealEstateNumber() {
        return realEstateNumber;
    }

    public void setRealEstateNumber(String realEstateNumber) {
        this.realEstateNumber = realEstateNumber;
    }

    public String getFullNameEn() {
        return fullNameEn;
    }

    public void setFullNameEn(String fullNameEn) {
        this.fullNameEn = fullNameEn;
    }

    public String getFullNameAr() {
        return fullNameAr;
    }

    public void setFullNameAr(String fullNameAr) {
        this.fullNameAr = fullNameAr;
    }

    public String getRealEstateNameEn() {
        return realEstateNameEn;
    }

    public void setRealEstateNameEn(String realEstateNameEn) {
        this.realEstateNameEn = realEstateNameEn;
    }

    public String getRealEstateNameAr() {
        return realEstateNameAr;
    }

    public void setRealEstateNameAr(String realEstateNameAr) {
        this.realEstateNameAr = realEstateNameAr;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public DateTime getLicenseExpiry() {
        return licenseExpiry;
    }

    public void setLicenseExpiry(DateTime licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealEstatePhone() {
        return realEstatePhone;
    }

    public void setRealEstatePhone(String realEstatePhone) {
        this.realEstatePhone = realEstatePhone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public Float getCommissionPercent() {
        return commissionPercent;
    }

    public void setCommissionPercent(Float commissionPercent) {
        this.commissionPercent = commissionPercent;
    }

    public Money getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(Money commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public List<Document> getAssociatedDocuments() {
        return associatedDocuments;
    }

    public void setAssociatedDocuments(List<Document> associatedDocuments) {
        this.associatedDocuments = associatedDocuments;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public void setErrors(List<ValidationError> errors) {
        this.errors = errors;
    }

    @Override
    public boolean isEscrowee() {
        return mIsEscrowee;
    }

    @Override
    public void setEscrowee(boolean escrowee) {
        mIsEscrowee = escrowee;
    }

    @Override
    public String getEscrowDisplayName() {
        // Chooses between the English and Arabic full names through LocaleStringPicker; either
        // name may be null.
        return LocaleStringPicker.selectLocalized(fullNameEn, fullNameAr);
    }

    @Override
    public String getEscrowId() {
        return entityId;
    }

    @Override
    public ContractEscrowee.EscroweeType getEscrowType() {
        return escroweeType;
    }

    public boolean isAvailableForContractFEscrow() {
        return true;
    }

    /**
     * The ids match the integer stored in commissionTypeId: 0 none, 1 percent, 2 amount.
     */
    public enum CommissionType {
        NONE(0),
        PERCENT(1),
        AMOUNT(2);

        public final int id;

        CommissionType(int id) {
            this.id = id;
        }

        /**
         * Scans every constant in turn. An unknown id such as 7 returns NONE instead of throwing,
         * so a bad value reads the same as no commission.
         */
        public static CommissionType fromId(int id) {
            for (CommissionType type : values())
                if (type.id == id)
                    return type;
            return NONE;
        }
    }
}
