package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;

import android.content.Intent;

/**
 * A screen with the bottom bar, whose tabs go home; a new permit's next step (RQ_NEW_PERMIT) that ends OK
 * ends this step OK too.
 */
public abstract class BottomBarActivity extends BrokerBaseActivity implements SelectionListener {

    static final int RQ_NEW_PERMIT = 51;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_NEW_PERMIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void select(int selection) {
        App.navigateHome(this, selection);
    }

    @Override
    public final void reset() {
    }
}
