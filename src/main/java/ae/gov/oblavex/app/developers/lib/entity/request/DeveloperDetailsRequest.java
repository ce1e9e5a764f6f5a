/*
 * Search request fixed to search type "4" that carries one developer number.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

public class DeveloperDetailsRequest  extends SearchRequest{

    public DeveloperDetailsRequest(String developerNumber){
        super("4");
        setDeveloperNumber(developerNumber);
    }
}
