/*
 * Search request with search type "2", built the same way as DeveloperSearchRequest.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

public class MasterDeveloperSearchRequest extends SearchRequest {

    public MasterDeveloperSearchRequest(){
        super("2");
    }
}
