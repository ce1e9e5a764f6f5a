/*
 * Turns a list of real estate offices into ViewPager pages, one OfficeDetailsFragment2 each in
 * list order; a null list gives zero pages.
 */
package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.entity.RealEstateOffice;
import ae.gov.oblavex.app.brokers.fragments.OfficeDetailsFragment2;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class OfficePagerAdapter extends FragmentStatePagerAdapter {
    private List<RealEstateOffice> offices;

    public OfficePagerAdapter(FragmentManager fm, List<RealEstateOffice> b) {
        super(fm);
        this.offices = b;
    }

    @Override
    public final int getCount() {
        if (this.offices != null) {
            return this.offices.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(int position) {
        // Builds a fresh fragment on every call, as FragmentStatePagerAdapter may destroy a page
        // and request it again.
        return OfficeDetailsFragment2.newInstance(this.offices.get(position));
    }
}
