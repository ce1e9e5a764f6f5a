/*
 * Pages through a broker's projects, one ProjectDetailsFragment per project, each also handed the
 * same broker passed to the constructor; a null project list gives zero pages.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.fragments.ProjectDetailsFragment;
import ae.gov.oblavex.app.developers.lib.entity.Project;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class BrokerProjectPagerAdapter extends FragmentStatePagerAdapter {
    private Broker broker;
    private List<Project> projects;

    public BrokerProjectPagerAdapter(FragmentManager fm, List<Project> b, Broker broker) {
        super(fm);
        this.projects = b;
        this.broker = broker;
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
        // FragmentStatePagerAdapter may destroy off-screen pages and ask again, so every call
        // creates a new fragment for that position.
        return ProjectDetailsFragment.newInstance(this.projects.get(position), broker);
    }
}
