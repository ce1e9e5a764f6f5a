/*
 * Supplies the settings for the list that shows every broker: the tab label, the search request,
 * an analytics source tag and a screen-view event sent on each resume.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.request.BrokerSearchRequest;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;

import java.util.Map;

public final class AllBrokersFragment extends BrokerListFragment implements TitleProvider {

    @Override
    public CharSequence getLabel() {
        return getString(R.string.all);
    }

    @Override
    protected void addAnalyticsParams(Map<String, String> params) {
        params.put("view_source", "BrokerListAll");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_all_brokers;
    }

    @Override
    public void onResume() {
        super.onResume();

        App.areaLookups();

        Analytics.trackScreen("BrokerListAll");
    }

    @Override
    protected BrokerSearchRequest getBrokerSearchRequest() {
        BrokerSearchRequest request = new BrokerSearchRequest();
        // The row limit and search type are passed as strings, since those are the setter
        // parameters; up to 1000 rows come back in one search.
        request.setMaxRows("1000");
        request.setSearchType("3");

        return request;
    }

}
