/*
 * Carries one document record as plain mutable state on top of BaseEntity: audit values (creator,
 * modifier, their dates, row version), an error flag with Arabic and English messages, and the
 * numeric links that tie a document to a permit, participant, property, project and document type.
 * Every method is a bare getter or setter that stores or returns the field as given, with no
 * checks, trimming or conversion, so any validation or defaulting has to happen in the caller. No
 * constructor sets anything, so a new instance holds null in every reference field and false in
 * HasError.
 */
package ae.gov.oblavex.app.brokers.entity;

public class DocumentDetails  extends BaseEntity{

    /**
     * Dates are held as raw strings; nothing here parses or checks their format, so code that
     * compares or sorts them must parse them first.
     */
    private String CreatedDate;
    private String RowVersion;
    /**
     * Primitive flag, so it reads false until setHasError is called, even on a freshly built
     * instance.
     */
    private boolean HasError;
    /**
     * The Arabic and English variants are separate fields with no localized getter in this class,
     * so a caller picks one itself.
     */
    private String ErrorMessageAr;
    private String ErrorMessageEn;

    private String ValidationErrorsList;
    private String CreatedBy;
    private String ModifiedBy;
    private String ModifiedDate;
    /**
     * RowCount is a String here, whereas Documents and PaymentDetails keep it as an Integer, so
     * values cannot be copied between them without conversion.
     */
    private String RowCount;
    private String RowKeyValue;
    /**
     * ID is a String while the other identifiers below are Integer, so the two kinds are not
     * interchangeable without parsing.
     */
    private String ID;
    /**
     * The Integer identifiers stay null until set; auto-unboxing one into an int, for example
     * comparing it with == against an int literal, throws NullPointerException.
     */
    private Integer PermitId;
    private Integer DocumentId;
    private Integer DocumentTypeServiceId;
    private Integer ParticipantId;
    private String DocumentName;
    private String DocumentPath;
    private Integer TabuDocumentId;
    private Integer PropertyId;
    private Integer ProjectId;
    private Integer ActionUserId;
    private Integer DocumentStates;

    public Integer getActionUserId() {
        return ActionUserId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public Integer getDocumentId() {
        return DocumentId;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public String getDocumentPath() {
        return DocumentPath;
    }

    public Integer getDocumentStates() {
        return DocumentStates;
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

    public Integer getPermitId() {
        return PermitId;
    }

    public Integer getProjectId() {
        return ProjectId;
    }

    public Integer getPropertyId() {
        return PropertyId;
    }

    public String getRowCount() {
        return RowCount;
    }

    public String getRowKeyValue() {
        return RowKeyValue;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public Integer getTabuDocumentId() {
        return TabuDocumentId;
    }

    public String getValidationErrorsList() {
        return ValidationErrorsList;
    }

    /**
     * The boolean getter puts the is prefix in front of the field name, giving isHasError rather
     * than getHasError.
     */
    public boolean isHasError() {
        return HasError;
    }

    public void setActionUserId(Integer actionUserId) {
        this.ActionUserId = actionUserId;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public void setDocumentId(Integer documentId) {
        this.DocumentId = documentId;
    }

    public void setDocumentName(String documentName) {
        this.DocumentName = documentName;
    }

    public void setDocumentPath(String documentPath) {
        this.DocumentPath = documentPath;
    }

    public void setDocumentStates(Integer documentStates) {
        this.DocumentStates = documentStates;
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
     * Only the flag is stored; ErrorMessageAr, ErrorMessageEn and ValidationErrorsList are left
     * untouched and must be set separately.
     */
    public void setHasError(boolean hasError) {
        this.HasError = hasError;
    }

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

    public void setPermitId(Integer permitId) {
        this.PermitId = permitId;
    }

    public void setProjectId(Integer projectId) {
        this.ProjectId = projectId;
    }

    public void setPropertyId(Integer propertyId) {
        this.PropertyId = propertyId;
    }

    public void setRowCount(String rowCount) {
        this.RowCount = rowCount;
    }

    public void setRowKeyValue(String rowKeyValue) {
        this.RowKeyValue = rowKeyValue;
    }

    public void setRowVersion(String rowVersion) {
        this.RowVersion = rowVersion;
    }

    public void setTabuDocumentId(Integer tabuDocumentId) {
        this.TabuDocumentId = tabuDocumentId;
    }

    public void setValidationErrorsList(String validationErrorsList) {
        this.ValidationErrorsList = validationErrorsList;
    }
}
