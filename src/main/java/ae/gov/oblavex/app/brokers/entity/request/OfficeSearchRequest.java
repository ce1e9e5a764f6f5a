/*
 * Search request preset to searchType "2", with all other criteria set through SearchRequest's
 * setters.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class OfficeSearchRequest extends SearchRequest {
    public OfficeSearchRequest() {
        super("2");
    }
}
