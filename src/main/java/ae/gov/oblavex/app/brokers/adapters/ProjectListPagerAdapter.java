package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.fragments.ProjectInfoFragment;
import ae.gov.oblavex.app.developers.lib.entity.Project;

import android.support.v4.app.m;
import android.support.v4.app.s;

import java.util.List;

public final class ProjectListPagerAdapter extends s {
    private List<Project> projects;

    public ProjectListPagerAdapter(m fm, List<Project> b) {
        super(fm);
        this.projects = b;
    }

    @Override
    public final int a() {
        if (this.projects != null) {
            return this.projects.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.h a(int position) {
        return ProjectInfoFragment.newInstance(this.projects.get(position));
    }
}
