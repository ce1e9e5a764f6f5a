/*
 * Shows the logged-in broker's contracts in a list fragment and opens the details screen for a
 * tapped contract. When that screen returns RESULT_OK, it clears and resets the list.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.fragment.ContractListFragment;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;
import ae.gov.oblavex.app.brokers.fragments.BrokerContractsFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PendingRequestActivity extends BrokerBaseActivity implements ContractListFragment.ContractItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // If loading the user or adding the fragment throws, the screen closes instead of staying
        // open without a list.
        try{
            App.areaLookups();
            // The tag contracts_list must match the lookup in onActivityResult.
            addFragment(R.id.dashboard_list, BrokerContractsFragment.newInstance("" + App.getSessionManager().loadUser().getBrokerNumber()), false, "contracts_list");

        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_contracts;
    }


    @Override
    public void onContractClicked(Contract contract, View transitionContainer) {
        Intent intent = new Intent(this, RequestDetailsActivity.class);
        intent.putExtra("CONTRACT_TYPE", contract.getContractType().id);
        intent.putExtra("contract", Contract.toTransportData(contract));
        // Request code 66 is what onActivityResult checks to know the details screen has returned.
        startActivityForResult(intent, 66);
    }

    @Override
    public String getName() {
        return "PendingRequestList";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 66 && resultCode == Activity.RESULT_OK){
            // The fragment is found by tag and may be absent, so a null result is skipped.
            ContractListFragment f = (ContractListFragment)findFragment("contracts_list");
            if(f!= null){
                f.clearAndReset();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
