package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.entity.RealEstateOffice;
import ae.gov.oblavex.app.brokers.fragments.OfficeDetailsFragment2;

import android.support.v4.app.m;
import android.support.v4.app.s;

import java.util.List;

public final class OfficePagerAdapter extends s {
    private List<RealEstateOffice> offices;

    public OfficePagerAdapter(m fm, List<RealEstateOffice> b) {
        super(fm);
        this.offices = b;
    }

    @Override
    public final int a() {
        if (this.offices != null) {
            return this.offices.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.h a(int position) {
        return OfficeDetailsFragment2.newInstance(this.offices.get(position));
    }
}
