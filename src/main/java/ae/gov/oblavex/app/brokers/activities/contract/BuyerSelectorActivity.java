/*
 * Lets the user choose how the buyer is identified, or jumps straight to an ID scan when force_eid
 * is set. A scan result under request code 227 with a SCAN_RESULT extra is returned as buyer_eid
 * with result code 52. Without a scanned id the result is passed to super.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.analytics.Analytics;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;

import android.content.Intent;
import android.os.Bundle;

public class BuyerSelectorActivity extends BrokerBaseActivity
        implements ae.evdevio.android.scanner.ScannerCallback {


    private boolean forceEid;

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final String getName() {
        return "BuyerPersonTypeSelection";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String eid = null;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 227) {

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    eid = data.getStringExtra("SCAN_RESULT");
                }
            }
        }

        if (eid != null) {
            Intent result = new Intent();
            result.putExtra("buyer_eid", eid);

            setResult(52, result);
            finish();
            return;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // A forced scan that produced no id closes the screen rather than leaving the options
            // layout open.
            if (forceEid) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceEid = getIntent()
                .getBooleanExtra("force_eid", false);
        if (forceEid) {
            App.areaLookups();
            Analytics.trackScreen("ScanEmiratesID");
            ae.evdevio.android.scanner.ScannerHelper.start(this);
        }
        // The request extra only switches the title to the requester text.
        if (getIntent().getBooleanExtra("request", false)) {
            setTitle(R.string.requester_info);
        }
    }


    @Override
    public final int getLayoutResId() {
        return R.layout.activity_buyer_id_options;
    }
}
