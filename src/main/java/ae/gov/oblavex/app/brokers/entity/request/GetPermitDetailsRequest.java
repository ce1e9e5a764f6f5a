/*
 * Mutable bean of permit-detail query inputs, with a getter and setter for each field and no
 * asParams override. The field names, spellings included, are the only names the values carry, so
 * a field-name serializer such as Gson would write them as declared, for example
 * ExihibtionReservationId; renaming a field changes that key.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class GetPermitDetailsRequest extends BaseRequest {

    /**
     * String fields default to "", so an unset value reads back empty rather than null.
     */
    private String CreatedBy = "";
    private String EndDate = "";
    private String ExihibtionReservationId = "";
    /**
     * IsRequestValid is a String, not a boolean, and defaults to "" like the other Strings.
     */
    private String IsRequestValid = "";
    private String ParticipantId = "";
    /**
     * PermitId has no default and stays null until set, while ServiceId starts at 0; both are
     * Integer, so either setter also accepts null.
     */
    private Integer PermitId;
    private Integer ServiceId = 0;
    private String StartDate = "";
    private String TabuNationalityId = "";
    private String TabuProjectId = "";
    private String TabuPropertyId = "";

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getExihibtionReservationId() {
        return ExihibtionReservationId;
    }

    public String getIsRequestValid() {
        return IsRequestValid;
    }

    public String getParticipantId() {
        return ParticipantId;
    }

    public Integer getPermitId() {
        return PermitId;
    }

    public Integer getServiceId() {
        return ServiceId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getTabuNationalityId() {
        return TabuNationalityId;
    }

    public String getTabuProjectId() {
        return TabuProjectId;
    }

    public String getTabuPropertyId() {
        return TabuPropertyId;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setExihibtionReservationId(String exihibtionReservationId) {
        ExihibtionReservationId = exihibtionReservationId;
    }

    public void setIsRequestValid(String isRequestValid) {
        IsRequestValid = isRequestValid;
    }

    public void setParticipantId(String participantId) {
        ParticipantId = participantId;
    }

    public void setPermitId(Integer permitId) {
        PermitId = permitId;
    }

    public void setServiceId(Integer serviceId) {
        ServiceId = serviceId;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setTabuNationalityId(String tabuNationalityId) {
        TabuNationalityId = tabuNationalityId;
    }

    public void setTabuProjectId(String tabuProjectId) {
        TabuProjectId = tabuProjectId;
    }

    public void setTabuPropertyId(String tabuPropertyId) {
        TabuPropertyId = tabuPropertyId;
    }
}
