/*
 * Project details lookup: runTask sends the first search request to ApiService.getProjectDetails,
 * and ApiTask reports the response as success or failure by its code.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.ProjectInfoSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.ProjectDetailsResponse;

import android.content.Context;

public final class ProjectInfoSearchTask extends ApiTask<ProjectInfoSearchRequest, ProjectDetailsResponse> {

    public ProjectInfoSearchTask(Context context) {
        super(context);
    }

    @Override
    public final ProjectDetailsResponse runTask(ProjectInfoSearchRequest... params) {
        // Only params[0] is used; an empty call throws ArrayIndexOutOfBoundsException.
        return getApiService().getProjectDetails(params[0]);
    }

}
