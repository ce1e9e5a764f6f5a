/*
 * Lists the broker's contracts in ContractListFragment, tagged "contracts_list". When the
 * "select_contract_b" extra is true, tapping a contract fetches its full record and returns it to
 * the caller as "contract_b". Otherwise a tap opens drafts in NewContractActivity and all other
 * contracts in ContractDetailsActivity, both under request code 66. A RESULT_OK for that code
 * clears and reloads the list.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.fragment.ContractListFragment;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractInfoTask;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MyContractsActivity extends BrokerBaseActivity implements ContractListFragment.ContractItemClickListener {

    /**
     * Read once from the launching intent in onCreate. It decides both the fragment's mode and how
     * clicks are handled.
     */
    private boolean selectMode;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_contracts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        selectMode = getIntent().getBooleanExtra("select_contract_b", false);
        addFragment(R.id.dashboard_list,
                ContractListFragment.newInstance(selectMode), false, "contracts_list");
        if (selectMode)
            setTitle(R.string.select_my_contract_b);
    }

    @Override
    public final void onContractClicked(final Contract contract, View caller) {
        // The clicked list item is not returned directly; ContractInfoTask fetches the contract by
        // number with the broker name and "1". The result is set and the activity finishes only
        // when the response holds a contract; otherwise the screen stays open.
        if (selectMode) {
            // fetch the full contract before returning it
            new ContractInfoTask(this)
                    .executeWith(new BaseTask.DefaultResultListener() {


                                     @Override
                                     public void onSuccess(BaseResponse result, BaseTask task) {
                                         final ContractResponse ct = (ContractResponse) result;
                                         Intent intent = new Intent();
                                         Contract contract = ct.getResponse();
                                         if (null != contract) {
                                             intent.putExtra("contract_b", Contract.toTransportData(contract));
                                             setResult(RESULT_OK, intent);
                                             finish();
                                         }
                                     }

                                     @Override
                                     public void onFailure(BaseResponse result, BaseTask task) {
                                     }

                                 }, new ContractInfoRequest(contract.contractNumber,
                                    App.getApp().getBrokerInfo().getBrokerName(), "1")
                    );
        } else {
            // Only DRAFT contracts open in the editor; every other status opens the read-only
            // details screen.
            if (contract.getStatus() == ContractStatus.DRAFT) {
                Intent r = new Intent(MyContractsActivity.this, NewContractActivity.class);
                r.putExtra("CONTRACT_TYPE", contract.getContractType().id);
                r.putExtra("contract", Contract.toTransportData(contract));
                // Both branches share request code 66, so onActivityResult cannot tell which
                // screen returned.
                startActivityForResult(r, 66);
            } else {
                Intent r = new Intent(MyContractsActivity.this, ContractDetailsActivity.class);
                r.putExtra("CONTRACT_TYPE", contract.getContractType().id);
                r.putExtra("contract", Contract.toTransportData(contract));
                startActivityForResult(r, 66);
            }
        }

    }

    @Override
    public final String getName() {
        return "MyContractList";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, or a different code, leaves the list as it is.
        if (requestCode == 66 && resultCode == RESULT_OK) {
            ContractListFragment contractList = (ContractListFragment) findFragment("contracts_list");
            if (null != contractList) {
                contractList.clearAndReset();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
