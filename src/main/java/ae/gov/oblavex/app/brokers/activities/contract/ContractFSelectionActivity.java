/*
 * Started by the contract details screen with a "contract_a" extra. It locks the navigation drawer
 * on create, hides the extra action, reports the name "ContractBSelection" and returns the
 * activity_contract_f_options layout id from hasCustomNavButton.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;

import android.os.Bundle;

public class ContractFSelectionActivity extends BrokerBaseActivity {

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final String getName() {
        return "ContractBSelection";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockDrawer();

    }

    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_contract_f_options;
    }
}
