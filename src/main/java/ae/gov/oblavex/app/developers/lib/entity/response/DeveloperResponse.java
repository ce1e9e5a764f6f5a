/*
 * Response whose payload is a SearchResultX object.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.SearchResultX;

import java.util.List;

public class DeveloperResponse extends BaseResponse<SearchResultX> {
    public DeveloperResponse(){}
    /**
     * Unwraps the developer list from the payload and throws NullPointerException if no payload
     * was set.
     */
    public List<Developer> getDeveloperList() {
        return getResponse().getDevelopers();
    }
}
