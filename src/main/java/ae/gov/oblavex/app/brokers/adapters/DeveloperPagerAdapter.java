/*
 * Turns a list of developers into ViewPager pages, one DeveloperInfoFragment each in list order; a
 * null list gives zero pages.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.fragments.DeveloperInfoFragment;
import ae.gov.oblavex.app.developers.lib.entity.Developer;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class DeveloperPagerAdapter extends FragmentStatePagerAdapter {
    private List<Developer> developers;

    public DeveloperPagerAdapter(FragmentManager fm, List<Developer> d) {
        super(fm);
        this.developers = d;
    }

    @Override
    public final int getCount() {
        if (this.developers != null) {
            return this.developers.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(int position) {
        // Builds a fresh fragment on every call, as FragmentStatePagerAdapter may destroy a page
        // and request it again.
        return DeveloperInfoFragment.newInstance(this.developers.get(position));
    }
}
