/*
 * Carries one service's details as plain mutable properties: bilingual names and error messages,
 * audit fields kept as strings, and one method that picks the service name for a language. Each
 * property is reached through its getter and setter pair. getServiceName is the only method that
 * does more than read or write a single field.
 */
package ae.gov.oblavex.app.brokers.entity;

public class ServiceDetails extends BaseEntity {

    /**
     * The Integer properties are wrappers, so any of them can be null until set. Unboxing an unset
     * one into an int throws a NullPointerException.
     */
    private Integer ModuleId;
    private Integer PermitCategoryServiceId;
    private Integer ServiceId;
    private Integer ServiceDuration;
    private Integer PaymentModeId;
    /**
     * HasError is a primitive boolean, so it reads false until setHasError is called. The Integer
     * and String properties, by contrast, start as null.
     */
    private boolean HasError;
    private String ErrorMessageEn;
    private String DcoumentFile;
    /**
     * CreatedDate and ModifiedDate are kept as strings and are never parsed here, so their format
     * is whatever the caller stores.
     */
    private String CreatedDate;
    private String ModifiedDate;
    private Integer RowCount;
    private String ModifiedBy;
    private Integer RowStatus;
    private String CreatedBy;
    private Integer ActionUserId;
    /**
     * ValidationErrorsList is a single String, not a collection, and nothing in this class splits
     * or interprets it.
     */
    private String ValidationErrorsList;
    private String ErrorMessageAr;
    private String ServiceNameAr;
    private String RowVersion;
    private String ServiceNameEN;
    private String RowKeyValue;
    private String ID;

    public Integer getModuleId() {

        return ModuleId;
    }

    public void setModuleId(Integer moduleId) {
        this.ModuleId = moduleId;
    }

    public Integer getPermitCategoryServiceId() {
        return PermitCategoryServiceId;
    }

    public void setPermitCategoryServiceId(Integer permitCategoryServiceId) {
        this.PermitCategoryServiceId = permitCategoryServiceId;
    }

    public Integer getServiceId() {
        return ServiceId;
    }

    public void setServiceId(Integer serviceId) {
        this.ServiceId = serviceId;
    }

    public Integer getServiceDuration() {
        return ServiceDuration;
    }

    public void setServiceDuration(Integer serviceDuration) {
        this.ServiceDuration = serviceDuration;
    }

    public Integer getPaymentModeId() {
        return PaymentModeId;
    }

    public void setPaymentModeId(Integer paymentModeId) {
        this.PaymentModeId = paymentModeId;
    }

    /**
     * Because the field is a primitive boolean, the getter uses the is-prefix, which gives the
     * bean property name hasError.
     */
    public boolean isHasError() {
        return HasError;
    }

    public void setHasError(boolean hasError) {
        this.HasError = hasError;
    }

    public String getErrorMessageEn() {
        return ErrorMessageEn;
    }

    public void setErrorMessageEn(String errorMessageEn) {
        this.ErrorMessageEn = errorMessageEn;
    }

    public String getDcoumentFile() {
        return DcoumentFile;
    }

    public void setDcoumentFile(String dcoumentFile) {
        this.DcoumentFile = dcoumentFile;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.ModifiedDate = modifiedDate;
    }

    public Integer getRowCount() {
        return RowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.RowCount = rowCount;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public Integer getRowStatus() {
        return RowStatus;
    }

    public void setRowStatus(Integer rowStatus) {
        this.RowStatus = rowStatus;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public Integer getActionUserId() {
        return ActionUserId;
    }

    public void setActionUserId(Integer actionUserId) {
        this.ActionUserId = actionUserId;
    }

    public String getValidationErrorsList() {
        return ValidationErrorsList;
    }

    public void setValidationErrorsList(String validationErrorsList) {
        this.ValidationErrorsList = validationErrorsList;
    }

    public String getErrorMessageAr() {
        return ErrorMessageAr;
    }

    public void setErrorMessageAr(String errorMessageAr) {
        this.ErrorMessageAr = errorMessageAr;
    }

    public String getServiceNameAr() {
        return ServiceNameAr;
    }

    public void setServiceNameAr(String serviceNameAr) {
        this.ServiceNameAr = serviceNameAr;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        this.RowVersion = rowVersion;
    }

    public String getServiceNameEN() {
        return ServiceNameEN;
    }

    public void setServiceNameEN(String serviceNameEN) {
        this.ServiceNameEN = serviceNameEN;
    }

    public String getRowKeyValue() {
        return RowKeyValue;
    }

    public void setRowKeyValue(String rowKeyValue) {
        this.RowKeyValue = rowKeyValue;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Returns the name in the requested language with surrounding whitespace trimmed, or an empty
     * string when that language's name is null. It never falls back to the other language: with
     * ServiceNameAr null and ServiceNameEN "Permit", getServiceName(true) returns "" while
     * getServiceName(false) returns "Permit". A value of "  Permit " comes back as "Permit".
     * Unlike the name getters in Transaction, this method never returns null.
     */
    public String getServiceName(boolean isArabic) {

        if (isArabic)
            return ServiceNameAr != null ? ServiceNameAr.trim() : "";
        else
            return ServiceNameEN != null ? ServiceNameEN.trim() : "";
    }

}
