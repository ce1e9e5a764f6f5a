/*
 * Shows a broker's details with the broker details layout, reusing the behaviour of
 * BrokerDetailsFragment2.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Broker;

import android.os.Bundle;

/**
 * Broker details screen.
 */
public final class BrokerDetailsFragment3 extends BrokerDetailsFragment2 {

    /**
     * @param broker
     * @return
     */
    public static BrokerDetailsFragment3 newInstance(Broker broker) {
        BrokerDetailsFragment3 fragment = new BrokerDetailsFragment3();
        // The broker travels as a Serializable argument under EXTRAS_BROKER, so it is restored
        // with the fragment; whatever reads it must use the same key.
        Bundle args = new Bundle();
        args.putSerializable("EXTRAS_BROKER", broker);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return
     */
    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_broker_details;
    }
}
