package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.request.BrokerSearchRequest;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass. Use the {@link BrokerDetailsFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public final class BrokerDetailsFragment extends BrokerListFragment implements TitleProvider {

    /**
     * Read from the data arguments in onCreate. If it is null, the search request carries no
     * broker.
     */
    private Broker broker;

    public BrokerDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param broker Broker entity.
     * @return A new instance of fragment BrokerDetailsFragment.
     */
    public static Fragment newInstance(Broker broker) {
        BrokerDetailsFragment fragment = new BrokerDetailsFragment();
        // The Broker is stored as a Serializable data argument, and the cast fails at runtime if
        // Broker is not Serializable.
        fragment.putDataArgs((Serializable) broker);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater fi, ViewGroup parent, Bundle savedInstanceState) {
        View root = super.onCreateView(fi, parent, savedInstanceState);

        findTypedView(R.id.pics_recycler);
        return root;
    }

    @Override
    public CharSequence getLabel() {
        return getString(R.string.broker_details);
    }

    @Override
    protected void addAnalyticsParams(Map<String, String> data) {
        // Tags analytics events from this screen as coming from the single broker view.
        data.put("view_source", "SingleBrokerDetails");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broker = (Broker) getDataArg();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_single_broker;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.areaLookups();
        Analytics.trackScreen("SingleBrokerDetails");
    }

    @Override
    protected BrokerSearchRequest getBrokerSearchRequest() {
        BrokerSearchRequest request = new BrokerSearchRequest();
        // Both limits are passed as strings, as the request setters take them.
        request.setMaxRows("1000");
        request.setSearchType("3");
        if (broker != null) {
            // The search is keyed on the broker's number, passed through setBrokerName.
            request.setBrokerName(broker.getBrokerNumber());
        }
        return request;
    }
}
