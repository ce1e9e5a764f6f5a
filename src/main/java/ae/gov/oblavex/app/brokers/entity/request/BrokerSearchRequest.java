/*
 * Search request preset to searchType "1"; every other criterion starts null and is set through
 * SearchRequest's setters.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class BrokerSearchRequest extends SearchRequest {
    public BrokerSearchRequest() {
        super("1");
    }
}
