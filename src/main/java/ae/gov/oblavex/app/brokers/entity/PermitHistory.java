/*
 * Records one entry in a permit's history: the permit id and status code, bilingual status and
 * admin names, remarks, the acting user and timestamps, all behind plain getters and setters on
 * top of BaseEntity. Values are kept as set, with no conversion. Only getStatusName derives
 * anything: it chooses the Arabic or English status label and returns it trimmed. PermitDetails
 * holds a list of these entries, and nothing here orders or filters them.
 */
package ae.gov.oblavex.app.brokers.entity;

public class PermitHistory extends BaseEntity {

    /**
     * ActionUserId is a String in this class, whereas PermitDetails and PermitDocuments hold the
     * same-named field as an Integer, so a value copied between them needs a conversion.
     */
    private String ActionUserId;
    private String AdminUserNameAr;
    private String AdminUserNameEn;
    private String CreatedBy;
    /**
     * CreatedDate and CreationDate are two independent text fields; setting one does not fill the
     * other.
     */
    private String CreatedDate;
    private String CreationDate;
    private String ErrorMessageAr;
    private String ErrorMessageEn;
    /**
     * Primitive boolean that reads false until setHasError is called.
     */
    private boolean HasError;
    private String ID;
    private String ModifiedBy;
    private String ModifiedDate;
    /**
     * PermitId and PermitStatus are boxed Integers and stay null when unset, so unboxing them
     * needs a null check first.
     */
    private Integer PermitId;
    private Integer PermitStatus;
    /**
     * PrintRemarks, StatusRemarks and UserRemarks are three separate free-text fields, each
     * returned exactly as stored.
     */
    private String PrintRemarks;
    private Integer RowCount;
    private String RowKeyValue;
    private Integer RowStatus;
    private String RowVersion;
    private String StatusNameAr;
    private String StatusNameEn;
    private String StatusRemarks;
    private String TransactionEndDate;
    private String TransactionStartDate;
    private String UserName;
    private String UserRemarks;
    private String ValidationErrorsList;

    public String getActionUserId() {
        return ActionUserId;
    }

    public String getAdminUserNameAr() {
        return AdminUserNameAr;
    }

    public String getAdminUserNameEn() {
        return AdminUserNameEn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public String getErrorMessageAr() {
        return ErrorMessageAr;
    }

    public String getErrorMessageEn() {
        return ErrorMessageEn;
    }

    public String getID() {
        return ID;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public Integer getPermitId() {
        return PermitId;
    }

    public Integer getPermitStatus() {
        return PermitStatus;
    }

    public String getPrintRemarks() {
        return PrintRemarks;
    }

    public Integer getRowCount() {
        return RowCount;
    }

    public String getRowKeyValue() {
        return RowKeyValue;
    }

    public Integer getRowStatus() {
        return RowStatus;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    /**
     * Picks StatusNameAr when isArabic is true and StatusNameEn otherwise, and returns it trimmed;
     * a null name yields "", so the caller can show it directly. For example, a StatusNameEn of "
     * Closed " with isArabic false returns "Closed".
     */
    public String getStatusName(boolean isArabic) {
        if (isArabic) {
            return StatusNameAr == null ? "" : StatusNameAr.trim();
        } else {
            return StatusNameEn == null ? "" : StatusNameEn.trim();
        }
    }

    /**
     * Raw accessor that returns the stored value untrimmed and possibly null, unlike
     * getStatusName.
     */
    public String getStatusNameAr() {
        return StatusNameAr;
    }

    public String getStatusNameEn() {
        return StatusNameEn;
    }

    public String getStatusRemarks() {
        return StatusRemarks;
    }

    public String getTransactionEndDate() {
        return TransactionEndDate;
    }

    public String getTransactionStartDate() {
        return TransactionStartDate;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserRemarks() {
        return UserRemarks;
    }

    /**
     * Typed String here, as in PermitDocuments, while PermitDetails types its field of the same
     * name as Object.
     */
    public String getValidationErrorsList() {
        return ValidationErrorsList;
    }

    public boolean isHasError() {
        return HasError;
    }

    /**
     * Setters assign directly with no checks, so null, blank or untrimmed text is stored as given.
     */
    public void setActionUserId(String value) {
        ActionUserId = value;
    }

    public void setAdminUserNameAr(String value) {
        AdminUserNameAr = value;
    }

    public void setAdminUserNameEn(String value) {
        AdminUserNameEn = value;
    }

    public void setCreatedBy(String value) {
        CreatedBy = value;
    }

    public void setCreatedDate(String value) {
        CreatedDate = value;
    }

    public void setCreationDate(String value) {
        CreationDate = value;
    }

    public void setErrorMessageAr(String value) {
        ErrorMessageAr = value;
    }

    public void setErrorMessageEn(String value) {
        ErrorMessageEn = value;
    }

    public void setHasError(boolean value) {
        HasError = value;
    }

    public void setID(String value) {
        ID = value;
    }

    public void setModifiedBy(String value) {
        ModifiedBy = value;
    }

    public void setModifiedDate(String value) {
        ModifiedDate = value;
    }

    public void setPermitId(Integer value) {
        PermitId = value;
    }

    public void setPermitStatus(Integer value) {
        PermitStatus = value;
    }

    public void setPrintRemarks(String value) {
        PrintRemarks = value;
    }

    public void setRowCount(Integer value) {
        RowCount = value;
    }

    public void setRowKeyValue(String value) {
        RowKeyValue = value;
    }

    public void setRowStatus(Integer value) {
        RowStatus = value;
    }

    public void setRowVersion(String value) {
        RowVersion = value;
    }

    public void setStatusNameAr(String value) {
        StatusNameAr = value;
    }

    public void setStatusNameEn(String value) {
        StatusNameEn = value;
    }

    public void setStatusRemarks(String value) {
        StatusRemarks = value;
    }

    public void setTransactionEndDate(String value) {
        TransactionEndDate = value;
    }

    public void setTransactionStartDate(String value) {
        TransactionStartDate = value;
    }

    public void setUserName(String value) {
        UserName = value;
    }

    public void setUserRemarks(String value) {
        UserRemarks = value;
    }

    public void setValidationErrorsList(String value) {
        ValidationErrorsList = value;
    }
}
