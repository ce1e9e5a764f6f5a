package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.fragments.BrokerDetailFragment;

import android.support.v4.app.m;
import android.support.v4.app.s;

import java.util.List;

public final class BrokerSummaryPagerAdapter extends s {
    private List<Broker> brokers;

    public BrokerSummaryPagerAdapter(m fm, List<Broker> b) {
        super(fm);
        this.brokers = b;
    }

    @Override
    public final int a() {
        if (this.brokers != null) {
            return this.brokers.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.h a(int position) {
        return BrokerDetailFragment.newInstance(this.brokers.get(position));
    }
}
