/*
 * Configures the shared broker list for nationals. It supplies the layout, the tab label, an
 * analytics source tag and screen name, and a search request whose nationality id is set to a
 * fixed constant.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.request.BrokerSearchRequest;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;

import java.util.Map;

public final class NationalBrokerListFragment extends BrokerListFragment implements TitleProvider {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_all_brokers;
    }


    @Override
    public CharSequence getLabel() {
        return getString(R.string.nationals);
    }


    @Override
    protected void addAnalyticsParams(Map<String, String> options) {
        options.put("view_source", "BrokerListNational");
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getApp();
        Analytics.trackScreen("BrokerListNational");
    }

    @Override
    protected BrokerSearchRequest getBrokerSearchRequest() {
        // A new request is built on each call, and only its nationality id is set; the other
        // filters stay unset.
        BrokerSearchRequest request = new BrokerSearchRequest();
        request.setNationalityId("1");
        return request;
    }
}
