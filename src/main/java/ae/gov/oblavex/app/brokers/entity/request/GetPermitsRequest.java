/*
 * Mutable bean of permit-list filters and paging values, with a getter and setter for each field
 * and no asParams override.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class GetPermitsRequest extends BaseRequest {
    /**
     * checkForPageCount is the only primitive field and starts true; isCheckForPageCount is its
     * getter.
     */
    private boolean checkForPageCount = true;
    /**
     * pageSize and pageIndex have no defaults and stay null until their setters run; nothing here
     * checks their range.
     */
    private Integer pageSize;
    private Integer pageIndex;
    /**
     * PermitNumber and SsoAccountID are also Integers that stay null until set.
     */
    private Integer PermitNumber;
    /**
     * PermitId is a String here and defaults to "", whereas other requests in this package hold it
     * as an Integer.
     */
    private String PermitId = "";
    /**
     * The remaining String filters default to "". Field casing is mixed (pageSize versus
     * PermitStatus), and a field-name serializer such as Gson would write each key with its casing
     * as declared.
     */
    private String PermitStatus = "";
    private String FromDate = "";
    private String ToDate = "";
    private String IsAdminUser = "";
    private String LicenseNumber = "";
    private String ParentServiceId = "";
    private Integer SsoAccountID;

    public String getFromDate() {
        return FromDate;
    }

    public String getIsAdminUser() {
        return IsAdminUser;
    }

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getParentServiceId() {
        return ParentServiceId;
    }

    public String getPermitId() {
        return PermitId;
    }

    public Integer getPermitNumber() {
        return PermitNumber;
    }

    public String getPermitStatus() {
        return PermitStatus;
    }

    public Integer getSsoAccountID() {
        return SsoAccountID;
    }

    public String getToDate() {
        return ToDate;
    }

    public boolean isCheckForPageCount() {
        return checkForPageCount;
    }

    public void setCheckForPageCount(boolean checkForPageCount) {
        this.checkForPageCount = checkForPageCount;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setIsAdminUser(String isAdminUser) {
        IsAdminUser = isAdminUser;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setParentServiceId(String parentServiceId) {
        ParentServiceId = parentServiceId;
    }

    public void setPermitId(String permitId) {
        PermitId = permitId;
    }

    public void setPermitNumber(Integer permitNumber) {
        PermitNumber = permitNumber;
    }

    public void setPermitStatus(String permitStatus) {
        PermitStatus = permitStatus;
    }

    public void setSsoAccountID(Integer ssoAccountID) {
        SsoAccountID = ssoAccountID;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

}
