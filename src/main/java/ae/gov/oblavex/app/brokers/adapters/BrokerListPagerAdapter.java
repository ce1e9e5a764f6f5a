/*
 * Gives a ViewPager one BrokerDetailsFragment3 page per broker, taken by position from the list; a
 * null list means no pages.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.fragments.BrokerDetailsFragment3;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class BrokerListPagerAdapter extends FragmentStatePagerAdapter {
    private List<Broker> brokers;

    public BrokerListPagerAdapter(FragmentManager fm, List<Broker> b) {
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
        // ViewPager asks only for positions below getCount, so a null list is never indexed here;
        // each call makes a new fragment.
        return BrokerDetailsFragment3.newInstance(this.brokers.get(position));
    }
}
