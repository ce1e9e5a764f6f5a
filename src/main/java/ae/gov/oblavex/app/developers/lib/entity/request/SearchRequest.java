/*
 * Query-parameter request that each search subclass builds by passing a search type to the
 * constructor and optionally filling the filter fields. asParams copies all seven fields in
 * through addParam and then returns what the superclass's asParams gives back. Language and search
 * type start as "1", and the other five fields start as null.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import java.util.Map;

public class SearchRequest extends BaseRequest {

    private String searchType="1";
    private String lang="1";
    private String projectNumber;
    private String projectName;
    private String developerNumber;
    private String developerName;
    private String maxRows;

    public SearchRequest(String searchType) {
        setSearchType(searchType);
    }

    /**
     * Each field is added under a key equal to its own name, and only after that does the call go
     * to the superclass.
     */
    @Override
    public Map<String, Object> asParams() {
        addParam("projectNumber",getProjectNumber());
        addParam("projectName",getProjectName());
        addParam("developerNumber",getDeveloperNumber());
        addParam("developerName",getDeveloperName());
        addParam("lang",getLang());
        addParam("maxRows",maxRows);
        addParam("searchType",searchType);
        return super.asParams();
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getDeveloperNumber() {
        return developerNumber;
    }

    public String getLang() {
        return lang;
    }

    public String getMaxRows() {
        return maxRows;
    }


    public String getProjectName() {
        return projectName;
    }

    public String getProjectNumber() {
        return projectNumber;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setDeveloperNumber(String developerNumber) {
        this.developerNumber = developerNumber;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMaxRows(String maxRows) {
        this.maxRows = maxRows;
    }


    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Sets lang to "2" when the argument is true and to "1" when it is false. It returns this so
     * the call can be chained onto a constructor; for example, new
     * ProjectSearchRequest().withLanguage(true) sends lang "2".
     */
    public SearchRequest withLanguage(boolean isArabic) {
        this.setLang(isArabic ? "2" : "1");
        return this;
    }
}
