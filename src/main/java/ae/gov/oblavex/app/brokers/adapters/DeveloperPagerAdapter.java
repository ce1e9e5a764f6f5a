package ae.gov.oblavex.app.brokers.adapters;

import ae.gov.oblavex.app.brokers.fragments.DeveloperInfoFragment;
import ae.gov.oblavex.app.developers.lib.entity.Developer;

import android.support.v4.app.m;
import android.support.v4.app.s;

import java.util.List;

public final class DeveloperPagerAdapter extends s {
    private List<Developer> developers;

    public DeveloperPagerAdapter(m fm, List<Developer> d) {
        super(fm);
        this.developers = d;
    }

    @Override
    public final int a() {
        if (this.developers != null) {
            return this.developers.size();
        }
        return 0;
    }

    @Override
    public final android.support.v4.app.h a(int position) {
        return DeveloperInfoFragment.newInstance(this.developers.get(position));
    }
}
