/*
 * Configures the shared broker list for one group. It supplies the layout, the tab label, an
 * analytics source tag and screen name, and a search request whose office name is set to a fixed
 * constant.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.request.BrokerSearchRequest;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;

import java.util.Map;

public final class GroupABrokerListFragment extends BrokerListFragment implements TitleProvider {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_all_brokers;
    }


    @Override
    public CharSequence getLabel() {
        return getString(R.string.group_a);
    }

    @Override
    protected void addAnalyticsParams(Map<String, String> options) {
        options.put("view_source", "BrokerListGroupA");
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getApp();
        Analytics.trackScreen("BrokerListGroupA");
    }

    @Override
    protected BrokerSearchRequest getBrokerSearchRequest() {
        // A new request is built on each call, and only its office name is set; the other filters
        // stay unset.
        BrokerSearchRequest request = new BrokerSearchRequest();
        request.setOfficeName("321");
        return request;
    }

}
