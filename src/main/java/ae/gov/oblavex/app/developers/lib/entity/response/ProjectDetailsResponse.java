/*
 * Response whose payload is a SearchResultX object holding projects.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.entity.SearchResultX;

public class ProjectDetailsResponse extends BaseResponse<SearchResultX> {
    /**
     * Returns only the first project; a missing payload or an empty list makes this throw.
     */
    public Project getProjectInfo() {
        return getResponse().getProjects().get(0);
    }
}
