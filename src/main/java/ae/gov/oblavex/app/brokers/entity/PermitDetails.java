/*
 * Holds one permit's record as mutable fields with plain getters and setters, on top of
 * BaseEntity. Scalar values sit alongside child collections of properties, projects, buildings,
 * documents and history entries, plus one ServiceDetails object, so a single instance can carry a
 * permit together with its related rows. Dates and most identifiers are kept as strings or boxed
 * Integers exactly as they were set. Nothing here parses, validates or links fields to each other.
 * The one derived read is getDurationName, which picks the Arabic or English duration label by a
 * flag and normalises it for display.
 */
package ae.gov.oblavex.app.brokers.entity;

import java.util.List;

/**
 * Every field starts at its Java default: null for the String, Integer, Object and List fields and
 * false for HasError. A freshly built instance therefore reports no error and has no child lists
 * until they are set.
 */
public class PermitDetails extends BaseEntity {

    /**
     * Id-like fields use boxed Integer, so an absent value stays null rather than 0; unboxing one
     * into an int without a null check throws NullPointerException.
     */
    private Integer ActionUserId;
    private String AdvertSms;
    private Integer AuthorityId;
    private String CompanyInformation;
    private String CreatedBy;
    /**
     * CreatedDate, ModifiedDate, StartDate, EndDate and the transaction dates are stored as raw
     * text, so any parsing or format check belongs to the caller.
     */
    private String CreatedDate;
    private String DurationNameAr;
    private String DurationNameEn;
    private String EndDate;
    private String ErrorMessageAr;
    private String ErrorMessageEn;
    private String ExhibitionNameAr;
    private String ExhibitionNameEn;
    private Integer ExihibtionReservation;
    private Integer ExihibtionReservationId;
    /**
     * Primitive boolean, so unlike its neighbours it can never be null, and it reads false until
     * setHasError is called.
     */
    private boolean HasError;
    /**
     * ID is a String while PermitID is an Integer; the two are held separately and nothing here
     * keeps them in step.
     */
    private String ID;
    private String InternalRemarks;
    private String Location;
    private String ModifiedBy;
    private String ModifiedDate;
    private Integer NoOfParticipants;
    private Integer ParentPermitID;
    private Integer ParentServiceId;
    private Integer ParticipantId;
    private String ParticipantNameAr;
    private String ParticipantNameEn;
    private Integer PaymentModeId;
    private Integer PermitCategoryServiceId;
    private Integer PermitID;
    private String PermitMembers;
    private String PermitNumber;
    /**
     * PermitPropertyTypeId is held as a String even though most ids here are Integer, so compare
     * it with equals rather than numerically.
     */
    private String PermitPropertyTypeId;
    private String PermitStatusAR;
    private String PermitStatusEn;
    private Integer PermitStatusId;
    /**
     * PermitsDetail, ReceiptDetail and CompanyInformation are single text values, held next to the
     * structured lists without any parsing.
     */
    private String PermitsDetail;
    private String ReceiptDetail;
    private Integer ReceiptId;
    private String Remarks;
    private String RemarksStatus;
    private Integer RowCount;
    private String RowKeyValue;
    private Integer RowStatus;
    private String RowVersion;
    private Integer ServiceId;
    private String ShortUrl;
    private String StartDate;
    private Integer TabuCountryId;
    private Integer TabuEmariteId;
    private Integer TabuNationalityID;
    private String TransactionEndDate;
    private String TransactionStartDate;
    /**
     * Declared as Object, so callers must check and cast whatever was stored; the other permit
     * entities type the same-named field as String.
     */
    private Object ValidationErrorsList;

    /**
     * Child collections are stored by reference: the setter keeps the list it is given and the
     * getter hands back that same list, so adding to a returned list changes this permit's
     * contents. Each one stays null until its setter runs.
     */
    private List<PropertyList> PropertyList;
    private List<ProjectList> ProjectList;
    private List<BuildingList> BuildingList;
    private List<PermitDocuments> PermitsDocuments;
    private List<PermitHistory> PermitHistory;
    /**
     * A single nested object rather than a list; it is null until setServiceDetails is called.
     */
    private ServiceDetails ServiceDetails;

    public Integer getActionUserId() {
        return ActionUserId;
    }

    public String getAdvertSms() {
        return AdvertSms;
    }

    public Integer getAuthorityId() {
        return AuthorityId;
    }

    public String getCompanyInformation() {
        return CompanyInformation;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    /**
     * Returns the Arabic label when isArabic is true and the English one otherwise, trimmed; a
     * null label becomes the empty string, so callers can display it without a null check. For
     * example, a DurationNameEn of "  Monthly " with isArabic false returns "Monthly". The raw
     * getters below return the untrimmed value, null included.
     */
    public String  getDurationName(boolean isArabic) {
        if (isArabic) {
            return DurationNameAr == null ? "" : DurationNameAr.trim();
        } else {
            return DurationNameEn == null ? "" : DurationNameEn.trim();
        }
    }

    public String getDurationNameAr() {
        return DurationNameAr;
    }

    public String getDurationNameEn() {
        return DurationNameEn;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getErrorMessageAr() {
        return ErrorMessageAr;
    }

    public String getErrorMessageEn() {
        return ErrorMessageEn;
    }

    public String getExhibitionNameAr() {
        return ExhibitionNameAr;
    }

    public String getExhibitionNameEn() {
        return ExhibitionNameEn;
    }

    /**
     * ExihibtionReservation and ExihibtionReservationId are two separate Integer fields, and
     * setting one leaves the other unchanged.
     */
    public Integer getExihibtionReservation() {
        return ExihibtionReservation;
    }

    public Integer getExihibtionReservationId() {
        return ExihibtionReservationId;
    }

    public String getID() {
        return ID;
    }

    public String getInternalRemarks() {
        return InternalRemarks;
    }

    public String getLocation() {
        return Location;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    /**
     * Returns the stored count as given; no check ties it to PermitMembers or to any other field.
     */
    public Integer getNoOfParticipants() {
        return NoOfParticipants;
    }

    public Integer getParentPermitID() {
        return ParentPermitID;
    }

    public Integer getParentServiceId() {
        return ParentServiceId;
    }

    public Integer getParticipantId() {
        return ParticipantId;
    }

    public String getParticipantNameAr() {
        return ParticipantNameAr;
    }

    public String getParticipantNameEn() {
        return ParticipantNameEn;
    }

    public Integer getPaymentModeId() {
        return PaymentModeId;
    }

    public Integer getPermitCategoryServiceId() {
        return PermitCategoryServiceId;
    }

    public Integer getPermitID() {
        return PermitID;
    }

    public String getPermitMembers() {
        return PermitMembers;
    }

    public String getPermitNumber() {
        return PermitNumber;
    }

    public String getPermitPropertyTypeId() {
        return PermitPropertyTypeId;
    }

    public String getPermitStatusAR() {
        return PermitStatusAR;
    }

    public String getPermitStatusEn() {
        return PermitStatusEn;
    }

    public Integer getPermitStatusId() {
        return PermitStatusId;
    }

    public String getPermitsDetail() {
        return PermitsDetail;
    }

    public String getReceiptDetail() {
        return ReceiptDetail;
    }

    public Integer getReceiptId() {
        return ReceiptId;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getRemarksStatus() {
        return RemarksStatus;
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

    public Integer getServiceId() {
        return ServiceId;
    }

    public String getShortUrl() {
        return ShortUrl;
    }

    public String getStartDate() {
        return StartDate;
    }

    public Integer getTabuCountryId() {
        return TabuCountryId;
    }

    public Integer getTabuEmariteId() {
        return TabuEmariteId;
    }

    public Integer getTabuNationalityID() {
        return TabuNationalityID;
    }

    public String getTransactionEndDate() {
        return TransactionEndDate;
    }

    public String getTransactionStartDate() {
        return TransactionStartDate;
    }

    /**
     * Returns the raw Object passed to setValidationErrorsList, with no conversion.
     */
    public Object getValidationErrorsList() {
        return ValidationErrorsList;
    }

    /**
     * Under JavaBeans naming this pairs with setHasError as a property called hasError, so code
     * that finds accessors by name sees isHasError rather than hasError.
     */
    public boolean isHasError() {
        return HasError;
    }

    /**
     * Setters assign the argument directly with no null or range check, so null and negative
     * values are stored as given.
     */
    public void setActionUserId(Integer value) {
        ActionUserId = value;
    }

    public void setAdvertSms(String value) {
        AdvertSms = value;
    }

    public void setAuthorityId(Integer value) {
        AuthorityId = value;
    }

    public void setCompanyInformation(String value) {
        CompanyInformation = value;
    }

    public void setCreatedBy(String value) {
        CreatedBy = value;
    }

    public void setCreatedDate(String value) {
        CreatedDate = value;
    }

    public void setDurationNameAr(String value) {
        DurationNameAr = value;
    }

    public void setDurationNameEn(String value) {
        DurationNameEn = value;
    }

    public void setEndDate(String value) {
        EndDate = value;
    }

    public void setErrorMessageAr(String value) {
        ErrorMessageAr = value;
    }

    public void setErrorMessageEn(String value) {
        ErrorMessageEn = value;
    }

    public void setExhibitionNameAr(String value) {
        ExhibitionNameAr = value;
    }

    public void setExhibitionNameEn(String value) {
        ExhibitionNameEn = value;
    }

    public void setExihibtionReservation(Integer value) {
        ExihibtionReservation = value;
    }

    public void setExihibtionReservationId(Integer value) {
        ExihibtionReservationId = value;
    }

    public void setHasError(boolean value) {
        HasError = value;
    }

    public void setID(String value) {
        ID = value;
    }

    public void setInternalRemarks(String value) {
        InternalRemarks = value;
    }

    public void setLocation(String value) {
        Location = value;
    }

    public void setModifiedBy(String value) {
        ModifiedBy = value;
    }

    public void setModifiedDate(String value) {
        ModifiedDate = value;
    }

    public void setNoOfParticipants(Integer value) {
        NoOfParticipants = value;
    }

    public void setParentPermitID(Integer value) {
        ParentPermitID = value;
    }

    public void setParentServiceId(Integer value) {
        ParentServiceId = value;
    }

    public void setParticipantId(Integer value) {
        ParticipantId = value;
    }

    public void setParticipantNameAr(String value) {
        ParticipantNameAr = value;
    }

    public void setParticipantNameEn(String value) {
        ParticipantNameEn = value;
    }

    public void setPaymentModeId(Integer value) {
        PaymentModeId = value;
    }

    public void setPermitCategoryServiceId(Integer value) {
        PermitCategoryServiceId = value;
    }

    public void setPermitID(Integer value) {
        PermitID = value;
    }

    public void setPermitMembers(String value) {
        PermitMembers = value;
    }

    public void setPermitNumber(String value) {
        PermitNumber = value;
    }

    public void setPermitPropertyTypeId(String value) {
        PermitPropertyTypeId = value;
    }

    public void setPermitStatusAR(String value) {
        PermitStatusAR = value;
    }

    public void setPermitStatusEn(String value) {
        PermitStatusEn = value;
    }

    public void setPermitStatusId(Integer value) {
        PermitStatusId = value;
    }

    public void setPermitsDetail(String value) {
        PermitsDetail = value;
    }

    public void setReceiptDetail(String value) {
        ReceiptDetail = value;
    }

    public void setReceiptId(Integer value) {
        ReceiptId = value;
    }

    public void setRemarks(String value) {
        Remarks = value;
    }

    public void setRemarksStatus(String value) {
        RemarksStatus = value;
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

    public void setServiceId(Integer value) {
        ServiceId = value;
    }

    public void setShortUrl(String value) {
        ShortUrl = value;
    }

    public void setStartDate(String value) {
        StartDate = value;
    }

    public void setTabuCountryId(Integer value) {
        TabuCountryId = value;
    }

    public void setTabuEmariteId(Integer value) {
        TabuEmariteId = value;
    }

    public void setTabuNationalityID(Integer value) {
        TabuNationalityID = value;
    }

    public void setTransactionEndDate(String value) {
        TransactionEndDate = value;
    }

    public void setTransactionStartDate(String value) {
        TransactionStartDate = value;
    }

    public void setValidationErrorsList(Object value) {
        ValidationErrorsList = value;
    }

    /**
     * Returns the live list, or null if none has been set, so guard for null before iterating.
     */
    public List<PropertyList> getPropertyList() {
        return PropertyList;
    }

    /**
     * Keeps the caller's own list instance, so later changes the caller makes to that list show up
     * here too.
     */
    public void setPropertyList(List<PropertyList> propertyList) {
        this.PropertyList = propertyList;
    }

    public List<ProjectList> getProjectList() {
        return ProjectList;
    }

    public void setProjectList(List<ProjectList> projectList) {
        this.ProjectList = projectList;
    }

    public List<BuildingList> getBuildingList() {
        return BuildingList;
    }

    public void setBuildingList(List<BuildingList> buildingList) {
        this.BuildingList = buildingList;
    }

    /**
     * The getter and setter are spelled PermitsDocuments while the element type is
     * PermitDocuments, so calling code must use the plural-s form.
     */
    public List<PermitDocuments> getPermitsDocuments() {
        return PermitsDocuments;
    }

    public void setPermitsDocuments(List<PermitDocuments> permitsDocuments) {
        this.PermitsDocuments = permitsDocuments;
    }

    /**
     * Entries keep whatever order the setter's list has; nothing here sorts or filters them.
     */
    public List<PermitHistory> getPermitHistory() {
        return PermitHistory;
    }

    public void setPermitHistory(List<PermitHistory> permitHistory) {
        this.PermitHistory = permitHistory;
    }

    /**
     * Returns the single nested ServiceDetails, or null if setServiceDetails was never called.
     */
    public ServiceDetails getServiceDetails() {
        return ServiceDetails;
    }

    public void setServiceDetails(ServiceDetails serviceDetails) {
        this.ServiceDetails = serviceDetails;
    }
}
