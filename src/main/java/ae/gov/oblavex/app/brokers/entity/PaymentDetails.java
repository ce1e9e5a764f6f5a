/*
 * Holds one payment or receipt record as mutable state on top of BaseEntity: the shared audit and
 * error fields, payment, receipt and transaction references, cheque details, the application and
 * permit it belongs to, and Arabic and English person and service names. Apart from two helpers,
 * all methods are plain getters and setters. getServiceName returns the chosen language's service
 * name trimmed, and getParentServiceName cuts that name at its first "/"; both return "" instead
 * of null. A new instance holds null in every reference field and false in HasError.
 */
package ae.gov.oblavex.app.brokers.entity;

public class PaymentDetails extends BaseEntity{
    private Integer RowCount;
    private Integer RowStatus;
    private String CreatedDate;
    private String RowVersion;
    /**
     * Primitive flag, false until set; setting it does not touch the error message fields.
     */
    private boolean HasError;
    private String ErrorMessageAr;
    private String ErrorMessageEn;
    private String ValidationErrorsList;
    private String CreatedBy;
    private String ModifiedBy;
    private String ModifiedDate;
    private String RowKeyValue;
    private String ID;
    /**
     * The reference, receipt and transaction identifiers and TransactionDate are free strings;
     * nothing here parses or validates them.
     */
    private String PaymentReferenceNumber;
    private String ReceiptId;
    private String ReceiptNumber;
    private String TransactionId;
    private String TransactionNumber;
    private String TransactionDate;
    /**
     * The three receipt code fields are nullable Integer values whose meanings are not defined in
     * this class; unboxing a null one throws NullPointerException.
     */
    private Integer ReceiptPaymentTypes;
    private Integer ReceiptPaymentsMethods;
    private Integer ReceiptPaymentsStatus;
    private String ReceiptRemarks;
    /**
     * ReceiptAmount holds a nullable Integer with no scaling or formatting applied here.
     */
    private Integer ReceiptAmount;
    private String ApplicationId;
    private String ServiceId;
    /**
     * ActionUserId is a String in this class, whereas DocumentDetails and Documents store it as an
     * Integer.
     */
    private String ActionUserId;
    private Integer PermitId;
    private String ApplicationStatusId;
    /**
     * Cheque date and number are stored as given; nothing ties them to ReceiptPaymentsMethods.
     */
    private String ChequeDate;
    private String ChequeNumber;
    private String NameAr;
    private String NameEn;
    private String ServiceNameAr;
    private String ServiceNameEn;
    /**
     * RemoteUrl is kept as a plain string; no URL parsing or check happens in this class.
     */
    private String RemoteUrl;
    private String NotificationUserId;

    public String getActionUserId() {
        return ActionUserId;
    }

    public String getApplicationId() {
        return ApplicationId;
    }

    public String getApplicationStatusId() {
        return ApplicationStatusId;
    }

    public String getChequeDate() {
        return ChequeDate;
    }

    public String getChequeNumber() {
        return ChequeNumber;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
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

    /**
     * NameAr and NameEn have no localized helper, unlike the service names, so callers pick the
     * field themselves.
     */
    public String getNameAr() {
        return NameAr;
    }

    public String getNameEn() {
        return NameEn;
    }

    public String getNotificationUserId() {
        return NotificationUserId;
    }

    public String getPaymentReferenceNumber() {
        return PaymentReferenceNumber;
    }

    public Integer getPermitId() {
        return PermitId;
    }

    public Integer getReceiptAmount() {
        return ReceiptAmount;
    }

    public String getReceiptId() {
        return ReceiptId;
    }

    public String getReceiptNumber() {
        return ReceiptNumber;
    }

    public Integer getReceiptPaymentTypes() {
        return ReceiptPaymentTypes;
    }

    public Integer getReceiptPaymentsMethods() {
        return ReceiptPaymentsMethods;
    }

    public Integer getReceiptPaymentsStatus() {
        return ReceiptPaymentsStatus;
    }

    public String getReceiptRemarks() {
        return ReceiptRemarks;
    }

    public String getRemoteUrl() {
        return RemoteUrl;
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

    public String getServiceId() {
        return ServiceId;
    }

    public String getServiceNameAr() {
        return ServiceNameAr;
    }

    public String getServiceNameEn() {
        return ServiceNameEn;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public String getTransactionNumber() {
        return TransactionNumber;
    }

    public String getValidationErrorsList() {
        return ValidationErrorsList;
    }

    public boolean isHasError() {
        return HasError;
    }

    public void setActionUserId(String actionUserId) {
        this.ActionUserId = actionUserId;
    }

    public void setApplicationId(String applicationId) {
        this.ApplicationId = applicationId;
    }

    public void setApplicationStatusId(String applicationStatusId) {
        this.ApplicationStatusId = applicationStatusId;
    }

    public void setChequeDate(String chequeDate) {
        this.ChequeDate = chequeDate;
    }

    public void setChequeNumber(String chequeNumber) {
        this.ChequeNumber = chequeNumber;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public void setErrorMessageAr(String errorMessageAr) {
        this.ErrorMessageAr = errorMessageAr;
    }

    public void setErrorMessageEn(String errorMessageEn) {
        this.ErrorMessageEn = errorMessageEn;
    }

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

    public void setNameAr(String nameAr) {
        this.NameAr = nameAr;
    }

    public void setNameEn(String nameEn) {
        this.NameEn = nameEn;
    }

    public void setNotificationUserId(String notificationUserId) {
        this.NotificationUserId = notificationUserId;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.PaymentReferenceNumber = paymentReferenceNumber;
    }

    public void setPermitId(Integer permitId) {
        this.PermitId = permitId;
    }

    public void setReceiptAmount(Integer receiptAmount) {
        this.ReceiptAmount = receiptAmount;
    }

    public void setReceiptId(String receiptId) {
        this.ReceiptId = receiptId;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.ReceiptNumber = receiptNumber;
    }

    public void setReceiptPaymentTypes(Integer receiptPaymentTypes) {
        this.ReceiptPaymentTypes = receiptPaymentTypes;
    }

    public void setReceiptPaymentsMethods(Integer receiptPaymentsMethods) {
        this.ReceiptPaymentsMethods = receiptPaymentsMethods;
    }

    public void setReceiptPaymentsStatus(Integer receiptPaymentsStatus) {
        this.ReceiptPaymentsStatus = receiptPaymentsStatus;
    }

    public void setReceiptRemarks(String receiptRemarks) {
        this.ReceiptRemarks = receiptRemarks;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.RemoteUrl = remoteUrl;
    }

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

    public void setServiceId(String serviceId) {
        this.ServiceId = serviceId;
    }

    public void setServiceNameAr(String serviceNameAr) {
        this.ServiceNameAr = serviceNameAr;
    }

    public void setServiceNameEn(String serviceNameEn) {
        this.ServiceNameEn = serviceNameEn;
    }

    public void setTransactionDate(String transactionDate) {
        this.TransactionDate = transactionDate;
    }

    /**
     * This setter and setTransactionNumber assign without this., which still resolves to the
     * fields because the parameter names differ in case.
     */
    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public void setTransactionNumber(String transactionNumber) {
        TransactionNumber = transactionNumber;
    }

    public void setValidationErrorsList(String validationErrorsList) {
        this.ValidationErrorsList = validationErrorsList;
    }

    /**
     * Unlike OfficeActivity there is no fallback: when the chosen language's name is null the
     * result is "" even if the other language is set; otherwise the name is trimmed, so " Lease "
     * gives "Lease".
     */
    public String getServiceName(boolean localize) {
        if(localize){
            if(ServiceNameAr == null){
                return "";
            }
            return  ServiceNameAr.trim();
        }
        else {
            if(ServiceNameEn == null){
                return "";
            }
            return  ServiceNameEn.trim();
        }
    }

    /**
     * Only the first "/" counts, and the two branches keep opposite sides: English
     * "Licensing/Renewal" has indexOf 9 and returns substring(0, 9) = "Licensing", while an Arabic
     * value "A/B" has indexOf 1 and returns substring(1, 3) = "/B", slash included. No trimming is
     * applied.
     */
    public String getParentServiceName(boolean localize) {
        if(localize){
            // Arabic: the part from the "/" to the end
            if(ServiceNameAr != null && ServiceNameAr.contains("/"))
            return  ServiceNameAr.substring(ServiceNameAr.indexOf("/"), ServiceNameAr.length());
        }
        else {
            // With "a/b/c" this branch returns "a"; a null name or one without "/" skips the
            // return and reaches the final fallback.
            if(ServiceNameEn != null && ServiceNameEn.contains("/"))
                return  ServiceNameEn.substring(0, ServiceNameEn.indexOf("/"));
            }
        // Reached when the name is null or contains no "/", in either language, so callers always
        // get a non-null string.
        return "";
    }
}
