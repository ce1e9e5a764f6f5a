/*
 * Search request with search type "1", the same value the field defaults to, and no filter fields
 * set.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

public class ProjectSearchRequest extends SearchRequest {
    public ProjectSearchRequest() {
        super("1");
    }
}
