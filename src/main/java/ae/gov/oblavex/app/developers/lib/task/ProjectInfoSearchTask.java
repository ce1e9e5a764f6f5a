package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.ProjectInfoSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.ProjectInfoSearchResponse;

import android.content.Context;

public final class ProjectInfoSearchTask extends ApiTask<ProjectInfoSearchRequest, ProjectInfoSearchResponse> {

    public ProjectInfoSearchTask(Context context) {
        super(context);
    }

    @Override
    public final ProjectInfoSearchResponse doInBackground(ProjectInfoSearchRequest... params) {
        return getApiService().getProjectDetails(params[0]);
    }

}
