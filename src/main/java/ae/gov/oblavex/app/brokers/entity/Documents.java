/*
 * Holds one document row as mutable state on top of BaseEntity: the shared audit and error fields,
 * links to a permit property, participant, participant type, service, activity and document type,
 * Arabic and English description and type names, and flags for required, branch company and
 * active. All methods are direct getters and setters with no checks or conversion. A new instance
 * has null in every reference field and false in all four boolean fields, so an unset IsRequired
 * reads as not required.
 */
package ae.gov.oblavex.app.brokers.entity;

public class Documents  extends BaseEntity {
    /**
     * RowCount and RowStatus are Integer here, while DocumentDetails keeps RowCount as a String;
     * both stay null until set.
     */
    private Integer RowCount;
    private Integer RowStatus;
    private String CreatedDate;
    private String RowVersion;
    /**
     * Primitive flag, false by default, so a record whose error state was never set looks
     * error-free.
     */
    private boolean HasError;
    private String ErrorMessageAr;
    private String ErrorMessageEn;
    /**
     * Kept as a single String, not a list; splitting it into separate messages is left to the
     * caller.
     */
    private String ValidationErrorsList;
    private String CreatedBy;
    private String ModifiedBy;
    private String ModifiedDate;
    private String RowKeyValue;
    /**
     * ID is a String while the other identifiers in this class are Integer.
     */
    private String ID;

    /**
     * These Integer link fields stay null until set; unboxing one into an int, or switching on it,
     * throws NullPointerException, so callers must null-check first.
     */
    private Integer PermitPropertyID;
    private Integer DocumentTypeServiceId;
    private Integer TabuParticipantId;
    private String DocumentName;
    /**
     * Arabic and English text come in paired fields with no localized getter here, so callers
     * choose the language themselves.
     */
    private String DescriptionNameAr;
    private String DescriptionNameEn;
    private Integer ParticipantId;
    private Integer ParticipantTypeId;
    /**
     * IsRequired, IsBranchCompany and IsActive are primitives, so each reads false until its
     * setter runs.
     */
    private boolean IsRequired;
    private Integer TabuDocumentTypeId;

    /**
     * ChangeLicenseUserId, CountryTypeId, ServiceTypeId, ActivityId and DocumentTypeId are
     * likewise nullable Integer values with plain accessors and no cross-checks between them.
     */
    private Integer ChangeLicenseUserId;
    private boolean IsBranchCompany;
    private Integer CountryTypeId;
    private String DocumentTypeNameAr;
    private String DocumentTypeNameEn;
    private boolean IsActive;
    private Integer ActionUserId;
    private Integer ServiceTypeId;
    private Integer ActivityId;
    private Integer DocumentTypeId;

    public Integer getActionUserId() {
        return ActionUserId;
    }

    public Integer getActivityId() {
        return ActivityId;
    }

    public Integer getChangeLicenseUserId() {
        return ChangeLicenseUserId;
    }

    public Integer getCountryTypeId() {
        return CountryTypeId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getDescriptionNameAr() {
        return DescriptionNameAr;
    }

    public String getDescriptionNameEn() {
        return DescriptionNameEn;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public Integer getDocumentTypeId() {
        return DocumentTypeId;
    }

    public String getDocumentTypeNameAr() {
        return DocumentTypeNameAr;
    }

    public String getDocumentTypeNameEn() {
        return DocumentTypeNameEn;
    }

    public Integer getDocumentTypeServiceId() {
        return DocumentTypeServiceId;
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

    public Integer getParticipantId() {
        return ParticipantId;
    }

    public Integer getParticipantTypeId() {
        return ParticipantTypeId;
    }

    public Integer getPermitPropertyID() {
        return PermitPropertyID;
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

    public Integer getServiceTypeId() {
        return ServiceTypeId;
    }

    public Integer getTabuDocumentTypeId() {
        return TabuDocumentTypeId;
    }

    public Integer getTabuParticipantId() {
        return TabuParticipantId;
    }

    public String getValidationErrorsList() {
        return ValidationErrorsList;
    }

    /**
     * Accessors for the Is-prefixed flags drop that prefix, so IsActive is read with isActive and
     * written with setActive, and the same holds for IsBranchCompany and IsRequired.
     */
    public boolean isActive() {
        return IsActive;
    }

    public boolean isBranchCompany() {
        return IsBranchCompany;
    }

    public boolean isHasError() {
        return HasError;
    }

    /**
     * Returns false for any instance where setRequired was never called, not only for rows
     * explicitly marked optional.
     */
    public boolean isRequired() {
        return IsRequired;
    }

    public void setActionUserId(Integer actionUserId) {
        this.ActionUserId = actionUserId;
    }

    public void setActive(boolean active) {
        this.IsActive = active;
    }

    public void setActivityId(Integer activityId) {
        this.ActivityId = activityId;
    }

    public void setBranchCompany(boolean branchCompany) {
        this.IsBranchCompany = branchCompany;
    }

    public void setChangeLicenseUserId(Integer changeLicenseUserId) {
        this.ChangeLicenseUserId = changeLicenseUserId;
    }

    public void setCountryTypeId(Integer countryTypeId) {
        this.CountryTypeId = countryTypeId;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public void setDescriptionNameAr(String descriptionNameAr) {
        this.DescriptionNameAr = descriptionNameAr;
    }

    public void setDescriptionNameEn(String descriptionNameEn) {
        this.DescriptionNameEn = descriptionNameEn;
    }

    public void setDocumentName(String documentName) {
        this.DocumentName = documentName;
    }

    public void setDocumentTypeId(Integer documentTypeId) {
        this.DocumentTypeId = documentTypeId;
    }

    public void setDocumentTypeNameAr(String documentTypeNameAr) {
        this.DocumentTypeNameAr = documentTypeNameAr;
    }

    public void setDocumentTypeNameEn(String documentTypeNameEn) {
        this.DocumentTypeNameEn = documentTypeNameEn;
    }

    public void setDocumentTypeServiceId(Integer documentTypeServiceId) {
        this.DocumentTypeServiceId = documentTypeServiceId;
    }

    public void setErrorMessageAr(String errorMessageAr) {
        this.ErrorMessageAr = errorMessageAr;
    }

    public void setErrorMessageEn(String errorMessageEn) {
        this.ErrorMessageEn = errorMessageEn;
    }

    /**
     * Only the flag is stored; it neither clears nor fills ErrorMessageAr, ErrorMessageEn or
     * ValidationErrorsList, which must be set separately.
     */
    public void setHasError(boolean hasError) {
        this.HasError = hasError;
    }

    /**
     * Accepts any string, including null; no format or uniqueness check happens here.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public void setModifiedDate(String modifiedDate) {
        this.ModifiedDate = modifiedDate;
    }

    public void setParticipantId(Integer participantId) {
        this.ParticipantId = participantId;
    }

    public void setParticipantTypeId(Integer participantTypeId) {
        this.ParticipantTypeId = participantTypeId;
    }

    public void setPermitPropertyID(Integer permitPropertyID) {
        this.PermitPropertyID = permitPropertyID;
    }

    public void setRequired(boolean required) {
        this.IsRequired = required;
    }

    /**
     * Takes an Integer, so null can be stored and is later returned unchanged from getRowCount.
     */
    public void setRowCount(Integer rowCount) {
        this.RowCount = rowCount;
    }

    public void setRowKeyValue(String rowKeyValue) {
        this.RowKeyValue = rowKeyValue;
    }

    public void setRowStatus(Integer rowStatus) {
        this.RowStatus = rowStatus;
    }

    public void setRowVersion(String rowVersion) {
        this.RowVersion = rowVersion;
    }

    public void setServiceTypeId(Integer serviceTypeId) {
        this.ServiceTypeId = serviceTypeId;
    }

    public void setTabuDocumentTypeId(Integer tabuDocumentTypeId) {
        this.TabuDocumentTypeId = tabuDocumentTypeId;
    }

    public void setTabuParticipantId(Integer tabuParticipantId) {
        this.TabuParticipantId = tabuParticipantId;
    }

    public void setValidationErrorsList(String validationErrorsList) {
        this.ValidationErrorsList = validationErrorsList;
    }
}
