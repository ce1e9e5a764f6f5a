package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.SearchResultX;

import java.util.List;

public class BrokerDeveloperResponse extends BaseResponse<SearchResultX> {

    /**
     * Get list of developers from response object
     *
     * @return List of {@link Developer}
     */
    public List<Developer> getDeveloperList() {
         // Assumes a payload is present; a null response makes this throw NullPointerException.
         return getResponse().getDevelopers();
    }
}
