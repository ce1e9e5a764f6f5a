/*
 * Turns a list of projects into ViewPager pages, one ProjectInfoFragment each in list order; a
 * null list gives zero pages.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.fragments.project.ProjectInfoFragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class ProjectListPagerAdapter extends FragmentStatePagerAdapter {
    private List<Project> projects;

    public ProjectListPagerAdapter(FragmentManager fm, List<Project> b) {
        super(fm);
        this.projects = b;
    }

    @Override
    public final int getCount() {
        if (this.projects != null) {
            return this.projects.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(int position) {
        // Builds a fresh fragment on every call, as FragmentStatePagerAdapter may destroy a page
        // and request it again.
        return ProjectInfoFragment.newInstance(this.projects.get(position));
    }
}
