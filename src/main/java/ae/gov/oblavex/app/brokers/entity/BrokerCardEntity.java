/*
 * Flat bean of broker card data: card colour, description and type, broker identity and names,
 * office details, contact fields, license dates, country and a validation URL. Each field has a
 * plain getter, and nearly all have a setter. Unlike in Broker, no getter transforms its value, so
 * dates keep any time part, the email keeps its case and the photo URL is returned unchanged.
 */
package ae.gov.oblavex.app.brokers.entity;

public class BrokerCardEntity extends BaseEntity {

    /**
     * The card colour, description and type are plain strings, with no parsing or checking here.
     */
    private String BrokerCardColor;
    private String BrokerCardDescription;
    private String BrokerCardType;

    /**
     * Numeric fields use Integer rather than int, so an absent value stays null. Assigning a
     * getter result to an int unboxes it and throws NullPointerException when the value is null.
     */
    private Integer BrokerGrade;
    private String BrokerNameAr;
    private String BrokerNameEn;
    private Integer BrokerNumber;

    /**
     * Returned as stored; the host rewriting of Broker.getPhotoUrl is not applied here.
     */
    private String PhotoUrl;
    private Integer OfficeRank;
    private Integer Index;
    /**
     * Integer here, while Broker keeps Identity as a String, so values are not directly
     * interchangeable between the two types.
     */
    private Integer Identity;
    private String IdNumber;

    /**
     * Stored and returned as given, so callers who need only the date part must strip any time
     * suffix themselves.
     */
    private String LicenseExpDate;
    private String LicenseIssueDate;
    private String Mobile;
    private String Phone;

    private String OfficeNameAr;
    private String OfficeNameEn;
    /**
     * Returned in its original case, unlike Broker.getEmail, which lowercases.
     */
    private String Email;
    private Integer OfficeNumber;
    /**
     * It has a getter but no setter, so no code in this class assigns it.
     */
    private String ValidateUrl;

    private String CountryNameAr;
    private String CountryNameEn;
    private String CountryId;

    public String getBrokerCardColor() {
        return BrokerCardColor;
    }

    public String getBrokerCardDescription() {
        return BrokerCardDescription;
    }

    public String getBrokerCardType() {
        return BrokerCardType;
    }

    public Integer getBrokerGrade() {
        return BrokerGrade;
    }

    public String getBrokerNameAr() {
        return BrokerNameAr;
    }

    public String getBrokerNameEn() {
        return BrokerNameEn;
    }

    public Integer getBrokerNumber() {
        return BrokerNumber;
    }

    public String getCountryId() {
        return CountryId;
    }

    public String getCountryNameAr() {
        return CountryNameAr;
    }

    public String getCountryNameEn() {
        return CountryNameEn;
    }

    public String getEmail() {
        return Email;
    }

    public String getIdNumber() {
        return IdNumber;
    }

    public Integer getIdentity() {
        return Identity;
    }

    public Integer getIndex() {
        return Index;
    }

    public String getLicenseExpDate() {
        return LicenseExpDate;
    }

    public String getLicenseIssueDate() {
        return LicenseIssueDate;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getOfficeNameAr() {
        return OfficeNameAr;
    }

    public String getOfficeNameEn() {
        return OfficeNameEn;
    }

    public Integer getOfficeNumber() {
        return OfficeNumber;
    }

    public Integer getOfficeRank() {
        return OfficeRank;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public String getValidateUrl() {
        return ValidateUrl;
    }

    public void setBrokerCardColor(String BrokerCardColor) {
        this.BrokerCardColor = BrokerCardColor;
    }

    public void setBrokerCardDescription(String BrokerCardDescription) {
        this.BrokerCardDescription = BrokerCardDescription;
    }

    public void setBrokerCardType(String BrokerCardType) {
        this.BrokerCardType = BrokerCardType;
    }

    public void setBrokerGrade(Integer BrokerGrade) {
        this.BrokerGrade = BrokerGrade;
    }

    public void setBrokerNameAr(String BrokerNameAr) {
        this.BrokerNameAr = BrokerNameAr;
    }

    public void setBrokerNameEn(String BrokerNameEn) {
        this.BrokerNameEn = BrokerNameEn;
    }

    public void setBrokerNumber(Integer BrokerNumber) {
        this.BrokerNumber = BrokerNumber;
    }

    public void setCountryId(String CountryId) {
        this.CountryId = CountryId;
    }

    public void setCountryNameAr(String CountryNameAr) {
        this.CountryNameAr = CountryNameAr;
    }

    public void setCountryNameEn(String CountryNameEn) {
        this.CountryNameEn = CountryNameEn;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setIdNumber(String IdNumber) {
        this.IdNumber = IdNumber;
    }

    public void setIdentity(Integer Identity) {
        this.Identity = Identity;
    }

    public void setIndex(Integer Index) {
        this.Index = Index;
    }

    public void setLicenseExpDate(String LicenseExpDate) {
        this.LicenseExpDate = LicenseExpDate;
    }

    public void setLicenseIssueDate(String LicenseIssueDate) {
        this.LicenseIssueDate = LicenseIssueDate;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setOfficeNameAr(String OfficeNameAr) {
        this.OfficeNameAr = OfficeNameAr;
    }

    public void setOfficeNameEn(String OfficeNameEn) {
        this.OfficeNameEn = OfficeNameEn;
    }

    public void setOfficeNumber(Integer OfficeNumber) {
        this.OfficeNumber = OfficeNumber;
    }

    public void setOfficeRank(Integer OfficeRank) {
        this.OfficeRank = OfficeRank;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }
}
