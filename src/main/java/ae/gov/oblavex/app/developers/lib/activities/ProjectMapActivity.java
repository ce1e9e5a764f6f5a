/*
 * Map screen for projects and the home target of MainActivity. A project tap opens
 * ProjectDetailsActivity with the project under the PROJECT key, which that activity reads in
 * onCreate.
 */
package ae.gov.oblavex.app.developers.lib.activities;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.widget.ProjectCard;

import android.content.Intent;
import android.view.View;

public class ProjectMapActivity extends BaseDrawerActivity implements ProjectCard.ProjectClickListener {

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.activity_project_map;
    }

    @Override
    public final void onProjectClick(Project project, View view) {
        Intent intent = new Intent(this, ProjectDetailsActivity.class);
        intent.putExtra("PROJECT", project);
        startActivity(intent);
    }


}
