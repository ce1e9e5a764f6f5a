/*
 * Search request fixed to search type "4" that carries one project number.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

public class ProjectDetailsRequest extends SearchRequest {

    public ProjectDetailsRequest(String projectNumber){
        super("4");
        setProjectNumber(projectNumber);
    }
}
