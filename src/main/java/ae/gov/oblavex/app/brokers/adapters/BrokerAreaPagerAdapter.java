/*
 * Pages through a list of brokers, building a BrokersByAreaDetailsFragment for each that also
 * receives the one area shared by all pages. A null list yields zero pages.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.fragments.BrokersByAreaDetailsFragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class BrokerAreaPagerAdapter extends FragmentStatePagerAdapter {
    private AreaLookup area;
    private List<Broker> brokers;

    public BrokerAreaPagerAdapter(FragmentManager fm, List<Broker> b, AreaLookup area) {
        super(fm);
        this.brokers = b;
        this.area = area;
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
        // FragmentStatePagerAdapter may drop off-screen pages and call this again, so each call
        // builds a fresh fragment.
        return BrokersByAreaDetailsFragment.newInstance(this.brokers.get(position), this.area);
    }
}
