/*
 * Broker transactions screen: it reads the Broker passed as the "broker" extra and publishes its
 * number through the static brokerNumber before the base onCreate builds the layout. It closes if
 * no broker was given.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Broker;

import android.os.Bundle;

public class TransactionActivity extends BrokerBaseActivity {


    /**
     * Static, so every instance shares one value that outlives the activity. It holds the number
     * of the last broker opened, or null when the extra was missing.
     */
    public static String brokerNumber;

    @Override
    public final int hasCustomNavButton() {
        // Ends the base layout chain, so this layout fills the drawer's container.
        return R.layout.activity_broker_transactions;
    }

    @Override
    public void finish() {
        // Every finish plays the reverse stack animation, including the one for a missing broker.
        super.finish();
        overridePendingTransition(R.anim.usc_stack_in_reverse, R.anim.usc_stack_out_reverse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // the transactions list in the layout asks for the broker's as the layout is set, in super.onCreate
        Broker broker = (Broker) getIntent().getSerializableExtra("broker");
        brokerNumber = broker != null ? broker.getBrokerNumber() : null;
        super.onCreate(savedInstanceState);
        // The background is applied even when the screen is about to close for a missing broker.
        applyBlurredBackground();
        if (broker == null) {
            finish();
            return;
        }
        brokerNumber = broker.getBrokerNumber();
    }

}
