/*
 * Search request with search type "2" and no filter fields set.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

public class DeveloperSearchRequest extends SearchRequest {
    public DeveloperSearchRequest() {
        super("2");
    }
}
