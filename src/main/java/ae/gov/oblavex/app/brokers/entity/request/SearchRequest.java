/*
 * Shared base for broker and office searches: each subclass picks searchType through the
 * constructor, callers set criteria through setters, and asParams turns them into parameters.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class SearchRequest extends BaseRequest {

    private String brokerName;
    private String brokerNumber;
    /**
     * maxRows is a String here, unlike the int maxRows in BrokersByAreaRequest.
     */
    private String maxRows;
    private String nationalityId;
    private String officeName;
    private String officeNumber;
    /**
     * The "1" default is always overwritten by the constructor, which assigns whatever is passed,
     * null included.
     */
    private String searchType = "1";

    public SearchRequest(String builSearchType) {
        setSearchType(builSearchType);
    }

    @Override
    public Map<String, Object> asParams() {
        // Each call adds six keys: brokerName, officeName, maxRows, searchType, brokerGroup and
        // nationalityId; brokerGroup is always the empty string.
        addParam("brokerName", brokerName);
        addParam("officeName", officeName);
        addParam("maxRows", maxRows);
        addParam("searchType", searchType);
        addParam("brokerGroup", "");
        addParam("nationalityId", getNationalityId());
        return super.asParams();
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerNumber() {
        return brokerNumber;
    }

    public String getMaxRows() {
        return maxRows;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setBrokerNumber(String brokerNumber) {
        this.brokerNumber = brokerNumber;
    }

    public void setMaxRows(String maxRows) {
        this.maxRows = maxRows;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
