/*
 * Mutable bean of fee-lookup inputs, filled through setters and read back through matching
 * getters; it has no asParams override, so the field values themselves are its payload.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class FeesDetailsRequest extends BaseRequest {

    /**
     * String fields default to "" rather than null, so an unset String reads back empty from its
     * getter.
     */
    private String ActivityList = "";
    private String ApplicationId = "";
    private String LicensesExpiryDate = "";
    /**
     * The counts default to 0, but they are Integer rather than int, so a setter given null
     * replaces that default with null.
     */
    private Integer NumberMonths = 0;
    private Integer NumberOfMember = 0;
    /**
     * PermitId is the only field with no default and stays null until setPermitId is called.
     */
    private Integer PermitId;
    /**
     * ProcessType starts at 702 unless setProcessType overrides it.
     */
    private Integer ProcessType = 702;
    private String ServiceId = "";

    public String getActivityList() {
        return ActivityList;
    }

    public String getApplicationId() {
        return ApplicationId;
    }

    public String getLicensesExpiryDate() {
        return LicensesExpiryDate;
    }

    public Integer getNumberMonths() {
        return NumberMonths;
    }

    public Integer getNumberOfMember() {
        return NumberOfMember;
    }

    public Integer getPermitId() {
        return PermitId;
    }

    public Integer getProcessType() {
        return ProcessType;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setActivityList(String activityList) {
        ActivityList = activityList;
    }

    public void setApplicationId(String applicationId) {
        ApplicationId = applicationId;
    }

    public void setLicensesExpiryDate(String licensesExpiryDate) {
        LicensesExpiryDate = licensesExpiryDate;
    }

    public void setNumberMonths(Integer numberMonths) {
        NumberMonths = numberMonths;
    }

    public void setNumberOfMember(Integer numberOfMember) {
        NumberOfMember = numberOfMember;
    }

    public void setPermitId(Integer permitId) {
        PermitId = permitId;
    }

    public void setProcessType(Integer processType) {
        ProcessType = processType;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }
}
