package ae.gov.oblavex.app.developers.lib.widget;

import ae.evdevio.android.map.a.PagedPanel;
import ae.evdevio.android.map.fragments.LocationInfoFragment;
import ae.gov.oblavex.app.developers.lib.R;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.fragments.map.ProjectInfoFragment;
import ae.gov.oblavex.app.developers.lib.fragments.map.ProjectsMapFragment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The projects map's info panel: pages through the projects at the picked marker.
 */
public class ProjectInfoPanel extends PagedPanel<Project, ProjectsMapFragment.ProjectMarker> {

    public ProjectInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LocationInfoFragment<Project> createFragment(Project data) {
        return new ProjectInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_info_panel;
    }
}
