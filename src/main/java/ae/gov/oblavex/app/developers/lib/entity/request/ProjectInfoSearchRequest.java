/*
 * Search request with search type "1", prefilled with one project number.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

public class ProjectInfoSearchRequest extends SearchRequest {

    public ProjectInfoSearchRequest(String projectNumber){
        super("1");
        setProjectNumber(projectNumber);
    }
}
