/*
 * Runs a two-step contract lookup inside the frag_wraper container, with the drawer locked and
 * Toggle's isEnabled returning false. FindContractFragment first validates the owner.
 * FindContractVerifyFragment then replaces it, built from the validation data and contract number.
 * Once the contract is verified, the screen opens ContractDetailsActivity for it and closes
 * itself.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.analytics.Toggle;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractOwnerValidateData;
import ae.evdevio.usc.fragment.findcontract.FindContractFragment;
import ae.evdevio.usc.fragment.findcontract.FindContractVerifyFragment;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FindContractsActivity extends BrokerBaseActivity implements Toggle,
        FindContractFragment.OnOwnerValidatedListener,
        FindContractVerifyFragment.OnContractVerifiedListener {


    @Override
    public final int getLayoutId() {
        return R.layout.activity_find_contracts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // The first fragment is placed with the last flag false, while the verify step below
        // passes true.
        replaceFragment(R.id.frag_wraper, (Fragment) new FindContractFragment(), false);
        lockDrawer();
    }

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void onContractOwnerValidated(String contractNumber, String ownerId, ContractOwnerValidateData contractOwnerValidateData) {
        // Callback from FindContractFragment after the owner check passes. It swaps in the
        // verification fragment, using the returned validation data and contract number.
        replaceFragment(R.id.frag_wraper, FindContractVerifyFragment.newInstance(contractOwnerValidateData, contractNumber), true);
    }

    @Override
    public final void onContractVerified(Contract contract, String ownerId) {
        // The details screen receives the contract type id, the contract in transport form and the
        // owner id as "party_id". This activity finishes so the search flow is not returned to.
        Intent intent = new Intent(this, ContractDetailsActivity.class);
        intent.putExtra("CONTRACT_TYPE", contract.getContractType().id);
        intent.putExtra("contract", Contract.toTransportData(contract));
        intent.putExtra("party_id", ownerId);
        startActivity(intent);
        finish();
    }
}
