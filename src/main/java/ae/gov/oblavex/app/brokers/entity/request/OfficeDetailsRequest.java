/*
 * Search with searchType "4" and the office name set at construction.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class OfficeDetailsRequest extends SearchRequest {

    public OfficeDetailsRequest(String officeName) {
        super("4");
        setOfficeName(officeName);
    }
}
