/*
 * Broker record exposed as a DataItem, with getters that normalise raw fields for display. Names
 * are trimmed per locale and made null-safe, emails are lowercased, license dates are cut at "T"
 * and the photo URL host is rewritten. getImage passes the photo URL to DataItem consumers, while
 * getTitle and getDesc return null. getTransactionsCount chooses between the server total, the
 * list size and the Count string.
 */
package ae.gov.oblavex.app.brokers.entity;

import ae.gov.oblavex.app.developers.lib.entity.DataItem;

import java.util.List;

public class Broker extends DataItem {

    private String BrokerGrade;

    private String BrokerNameAr;

    private String BrokerNameEn;

    private String BrokerNumber;

    private String OfficeNumber;

    private String PhotoUrl;

    private String Index;

    private String IdNumber;

    private String Identity;
    
    private String LicenseExpDate;
    
    private String LicenseIssueDate;
    
    private String Mobile;
    
    private String Phone;

    private String OfficeNameAr;

    private String OfficeNameEn;

    // general properties
    private String Email;

    private String CountryNameAr;

    private String CountryNameEn;

    private String CountryId;

    /**
     * getTransactionsCount treats zero as not supplied and falls back to the list size.
     */
    private int TotalTransactionsCount;

    private String Count;

    /**
     * May be null, and getTransactionsCount then reads the Count string instead.
     */
    private List<Transaction> Transactions;
    
    public String getBrokerGrade() {
        return BrokerGrade;
    }

    // locale based name, trimmed
    public String getBrokerName(boolean isLocaleArabic) {
        // Null becomes "" so callers can append or compare without a null check; " Ali " yields
        // "Ali".
        if (isLocaleArabic) {
            if (this.BrokerNameAr == null) return "";
            return this.BrokerNameAr.trim();
        } else {
            if (this.BrokerNameEn == null) return "";
            return this.BrokerNameEn.trim();
        }
    }

    /**
     * @return Arabic name
     */
    public String getBrokerNameAr() {
        return BrokerNameAr;
    }

    /**
     * @return English name
     */
    public String getBrokerNameEn() {
        return BrokerNameEn;
    }

    // name for the given locale
    public String getBrokerNameLocale(boolean isLocaleArabic) {
        
        // Returns the same result as getBrokerName. The English name is prepared first but is
        // returned only when isLocaleArabic is false; otherwise the trimmed Arabic name is
        // returned, or "" when it is null.
        String nameEn = null;
        if (this.BrokerNameEn != null) {
            nameEn = this.BrokerNameEn.trim();
        } else {
            nameEn = "";
        }
        if (isLocaleArabic) {
            String nameAr = null;
            if (this.BrokerNameAr != null) {
                nameAr = this.BrokerNameAr.trim();
            } else {
                nameAr = "";
            }
            return nameAr;
        }
        
        return nameEn;
    }

    public String getBrokerNumber() {
        return BrokerNumber;
    }

    public String getCount() {
        return Count;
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

    @Override
    public String getDesc(boolean isLocaleArabic) {
        // Broker supplies no description, so callers get null for both locales.
        return null;
    }

    public String getEmail() {
        // toLowerCase uses the default locale, and null stays null rather than becoming "".
        return (Email != null)?Email.toLowerCase():null;
    }

    public String getIdNumber() {
        return IdNumber;
    }

    public String getIdentity() {
        return Identity;
    }

    @Override
    public String getImage() {
        return getPhotoUrl();
    }

    public String getIndex() {
        return Index;
    }

    public String getLicenseExpDate() {
        // Keeps only the text before the first "T", so a value like "<date>T00:00:00" yields
        // "<date>". A value with no "T" is returned whole, and null gives "".
        if(LicenseExpDate != null)
            return LicenseExpDate.split("T")[0];
        return "";
    }

    public String getLicenseIssueDate() {
        // Cut at "T" the same way as getLicenseExpDate.
        if(LicenseIssueDate != null)
            return LicenseIssueDate.split("T")[0];
        return "";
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

    public String getOfficeNumber() {
        return OfficeNumber;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPhotoUrl() {
        if (this.PhotoUrl != null) {
            // replaceFirst treats its first argument as a regular expression, so each dot matches
            // any character. The result is stored back into the field, so later calls and getImage
            // see the new host and make no further change once the old one is gone.
            this.PhotoUrl = this.PhotoUrl.replaceFirst("203.0.113.45", "staging.example");
        }

        return PhotoUrl;
    }

    @Override
    public String getTitle(boolean isLocaleArabic) {
        return null;
    }

    public int getTotalTransactionsCount() {
        return TotalTransactionsCount;
    }

    public List<Transaction> getTransactions() {
        return Transactions;
    }
    
    public String getTransactionsCount() {
        // For example, a list of 3 with TotalTransactionsCount 0 gives "3", and the same list with
        // a total of 7 gives "7". When Transactions is null the Count string is used, and a null
        // Count is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        if(getTransactions() != null) {
            if(getTotalTransactionsCount() != 0) {
                sb.append(getTotalTransactionsCount());
            } else {
                sb.append(getTransactions().size());
            }
        } else {
            sb.append(getCount());
        }

        return sb.toString();
    }
    public void setBrokerNameAr(String BrokerNameAr) {
        this.BrokerNameAr = BrokerNameAr;
    }

    public void setBrokerNameEn(String BrokerNameEn) {
        this.BrokerNameEn = BrokerNameEn;
    }

    public void setBrokerNumber(String BrokerNumber) {
        this.BrokerNumber = BrokerNumber;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setIdentity(String Identity) {
        this.Identity = Identity;
    }

    public void setIndex(String Index) {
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

    public void setOfficeNumber(String OfficeNumber) {
        this.OfficeNumber = OfficeNumber;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }
}
