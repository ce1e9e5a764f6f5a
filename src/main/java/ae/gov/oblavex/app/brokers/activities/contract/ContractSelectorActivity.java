/*
 * Shows the contract selector layout. It returns true from shouldHideExtraAction and locks the
 * navigation drawer once the base onCreate has run.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;

import android.os.Bundle;

public class ContractSelectorActivity extends BrokerBaseActivity {

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_contract_selector;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockDrawer();
    }
}
