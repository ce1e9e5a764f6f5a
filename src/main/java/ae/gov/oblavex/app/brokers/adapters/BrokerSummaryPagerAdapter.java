/*
 * Supplies a ViewPager with one BrokerDetailFragment per broker, in list order; a null broker list
 * gives zero pages.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.fragments.BrokerDetailFragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class BrokerSummaryPagerAdapter extends FragmentStatePagerAdapter {
    private List<Broker> brokers;

    public BrokerSummaryPagerAdapter(FragmentManager fm, List<Broker> b) {
        super(fm);
        this.brokers = b;
    }

    @Override
    public final int getCount() {
        if (this.brokers != null) {
            return this.brokers.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(int position) {
        // Each call builds a new fragment, since FragmentStatePagerAdapter may destroy pages and
        // request them again.
        return BrokerDetailFragment.newInstance(this.brokers.get(position));
    }
}
