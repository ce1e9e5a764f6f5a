/*
 * Describes one document attached to a permit: its type, bilingual names and descriptions, status
 * flags and a list of DocumentDetails, all behind plain getters and setters on top of BaseEntity.
 * Two members are public fields rather than private ones. The first is IsRequired, which
 * isRequired and setRequired also read and write. The second is localDoc, an UploadDoc with no
 * accessor at all. getDescription and getDocumentTypeName pick the Arabic or English text by a
 * flag and return it trimmed and never null, while every other getter returns its field exactly as
 * stored.
 */
package ae.gov.oblavex.app.brokers.entity;

import java.util.List;

public class PermitDocuments extends BaseEntity {

    /**
     * Ids are boxed Integers that stay null until set; ActivityId and ChangeLicenseUserId are
     * Strings, so they compare as text.
     */
    private Integer ActionUserId;
    private String ActivityId;
    private String ChangeLicenseUserId;
    private Integer CountryTypeId;
    private String CreatedBy;
    private String CreatedDate;
    private String DescriptionNameAr;
    private String DescriptionNameEn;
    private String DocumentName;
    private Integer DocumentTypeId;
    private String DocumentTypeNameAr;
    private String DocumentTypeNameEn;
    private Integer DocumentTypeServiceId;
    private String ErrorMessageAr;
    private String ErrorMessageEn;
    /**
     * The three primitive booleans start false, so a new instance is inactive, not a branch
     * company and error-free until the setters say otherwise.
     */
    private boolean HasError;
    private boolean IsActive;
    private boolean IsBranchCompany;
    /**
     * ID is a String, separate from Integer ids such as DocumentTypeId and PermitPropertyID, and
     * nothing here links them.
     */
    private String ID;
    private String ModifiedBy;
    private String ModifiedDate;
    private Integer ParticipantId;
    private Integer ParticipantTypeId;
    private Integer PermitPropertyID;
    private Integer RowCount;
    private String RowKeyValue;
    private Integer RowStatus;
    private String RowVersion;
    private Integer ServiceTypeId;
    private Integer TabuDocumentTypeId;
    private Integer TabuParticipantId;
    /**
     * Typed String here, unlike the Object-typed field of the same name in PermitDetails.
     */
    private String ValidationErrorsList;


    /**
     * Public and therefore writable directly; a direct assignment and setRequired change the same
     * value that isRequired reports.
     */
    public boolean IsRequired;
    /**
     * Public with no getter or setter, so other code reads and assigns it directly; it is null
     * until something does.
     */
    public UploadDoc localDoc;
    /**
     * Stored by reference and null until setDocumentDetails runs; the getter returns that same
     * list.
     */
    private List<DocumentDetails> DocumentDetails;

    public Integer getActionUserId() {
        return ActionUserId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public String getChangeLicenseUserId() {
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

    /**
     * Returns DescriptionNameAr when isArabic is true and DescriptionNameEn otherwise, trimmed,
     * with null turned into "". For example, an English value of " Copy " gives "Copy".
     */
    public String getDescription(boolean isArabic) {
        if (isArabic) {
            return DescriptionNameAr == null ? "" : DescriptionNameAr.trim();
        } else {
            return DescriptionNameEn == null ? "" : DescriptionNameEn.trim();
        }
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

    /**
     * Makes the same choice as getDescription but over the document type names, so a missing
     * English type name returns "" rather than null.
     */
    public String getDocumentTypeName(boolean isArabic) {
        if (isArabic) {
            return DocumentTypeNameAr == null ? "" : DocumentTypeNameAr.trim();
        } else {
            return DocumentTypeNameEn == null ? "" : DocumentTypeNameEn.trim();
        }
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
     * The accessor names drop the Is prefix of the fields (isActive, setActive, isBranchCompany,
     * setBranchCompany), so the bean property names are active and branchCompany.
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
     * Reads the public IsRequired field, so it reflects a direct write to that field as well as a
     * call to setRequired.
     */
    public boolean isRequired() {
        return IsRequired;
    }

    /**
     * Setters store the value as given, with no validation or trimming; trimming happens only in
     * the two language-picking getters.
     */
    public void setActionUserId(Integer value) {
        ActionUserId = value;
    }

    public void setActive(boolean value) {
        IsActive = value;
    }

    public void setActivityId(String value) {
        ActivityId = value;
    }

    public void setBranchCompany(boolean value) {
        IsBranchCompany = value;
    }

    public void setChangeLicenseUserId(String value) {
        ChangeLicenseUserId = value;
    }

    public void setCountryTypeId(Integer value) {
        CountryTypeId = value;
    }

    public void setCreatedBy(String value) {
        CreatedBy = value;
    }

    public void setCreatedDate(String value) {
        CreatedDate = value;
    }

    public void setDescriptionNameAr(String value) {
        DescriptionNameAr = value;
    }

    public void setDescriptionNameEn(String value) {
        DescriptionNameEn = value;
    }

    public void setDocumentName(String value) {
        DocumentName = value;
    }

    public void setDocumentTypeId(Integer value) {
        DocumentTypeId = value;
    }

    public void setDocumentTypeNameAr(String value) {
        DocumentTypeNameAr = value;
    }

    public void setDocumentTypeNameEn(String value) {
        DocumentTypeNameEn = value;
    }

    public void setDocumentTypeServiceId(Integer value) {
        DocumentTypeServiceId = value;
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

    public void setParticipantId(Integer value) {
        ParticipantId = value;
    }

    public void setParticipantTypeId(Integer value) {
        ParticipantTypeId = value;
    }

    public void setPermitPropertyID(Integer value) {
        PermitPropertyID = value;
    }

    public void setRequired(boolean value) {
        IsRequired = value;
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

    public void setServiceTypeId(Integer value) {
        ServiceTypeId = value;
    }

    public void setTabuDocumentTypeId(Integer value) {
        TabuDocumentTypeId = value;
    }

    public void setTabuParticipantId(Integer value) {
        TabuParticipantId = value;
    }

    public void setValidationErrorsList(String value) {
        ValidationErrorsList = value;
    }

    /**
     * The fully qualified type names the same entity class that the DocumentDetails field holds.
     */
    public List<ae.gov.oblavex.app.brokers.entity.DocumentDetails> getDocumentDetails() {
        return DocumentDetails;
    }

    /**
     * Keeps the caller's list instance, so later changes to it are visible through
     * getDocumentDetails.
     */
    public void setDocumentDetails(List<ae.gov.oblavex.app.brokers.entity.DocumentDetails> documentDetails) {
        this.DocumentDetails = documentDetails;
    }
}
