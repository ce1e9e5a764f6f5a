/*
 * Shows one broker's details and transaction chart. The Broker is passed in through the fragment
 * arguments, and onViewCreated reads it back and hands it to the inherited bindBroker and
 * showTransactions.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Broker;

import android.os.Bundle;
import android.view.View;

public final class BrokerProjectDetailsFragment extends BrokerChartFragment {
    private Broker broker3;

    public BrokerProjectDetailsFragment() {
    }

    /**
     * Keeps the broker in the arguments bundle, which the framework restores when it recreates the
     * fragment through the empty constructor.
     */
    public static BrokerProjectDetailsFragment newInstance(Broker broker) {
        BrokerProjectDetailsFragment fragment = new BrokerProjectDetailsFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRAS_PROJECT_BROKER_DETAILS", broker);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            broker3 = (Broker) arguments.getSerializable("EXTRAS_PROJECT_BROKER_DETAILS");
        }
        // With no arguments, broker3 keeps its earlier value (null on a fresh instance), and that
        // value is still passed to both calls.
        bindBroker(broker3);
        showTransactions(broker3);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_brokers_by_project_details;
    }
}
