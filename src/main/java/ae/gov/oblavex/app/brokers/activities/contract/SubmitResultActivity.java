/*
 * Shows the outcome of a submitted contract or request, read from the "BLOCK_DATA" extra in
 * onCreate. Request types (REQ_SELL, REQ_BUY) show a submitted message with the request number.
 * Other types show the contract number, and a canceled or pending-cancel status swaps in a cancel
 * message and hides that number. getName uses the same type to return "RequestResult" or
 * "ContractResult". With no extra or no type, the layout's default texts stay.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;

import android.os.Bundle;
import android.view.View;

public class SubmitResultActivity extends BrokerBaseActivity {

    /**
     * Set in onCreate. It stays null if there is no extra, and in that case getName reports
     * ContractResult.
     */
    private ContractType contractType;

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final String getName() {
        // REQ_SELL or REQ_BUY gives "RequestResult"; null or any other type gives
        // "ContractResult".
        if (contractType != null &&
                (contractType == ContractType.REQ_SELL || contractType == ContractType.REQ_BUY)) {
            return "RequestResult";
        }
        return "ContractResult";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockDrawer();
        if (getIntent().hasExtra("BLOCK_DATA")) {
            Contract contract = Contract.fromTransportData(getIntent().getStringExtra("BLOCK_DATA"));
            contractType = contract.getContractType();
            if (contractType != null) {
                if (contractType != ContractType.REQ_SELL &&
                        contractType != ContractType.REQ_BUY) {
                    setViewText(R.id.txt_rcpt_number, getString(R.string.contract_number_is, contract.contractNumber));
                    ContractStatus status = contract.getStatus();
                    // PENDING, and any status other than CANCELED or PENDING_CANCEL, keeps the
                    // layout's default message with the contract number shown.
                    if (status != ContractStatus.PENDING) {
                        if (status == ContractStatus.CANCELED) {
                            setViewText(R.id.txt_success_msg, getString(R.string.contract_cancelled_successfully, contract.contractNumber));
                            super.setViewVisibility(R.id.txt_rcpt_number, View.GONE);
                        } else if (status == ContractStatus.PENDING_CANCEL) {
                            setViewText(R.id.txt_success_msg, getString(R.string.contract_cancel_pending, contract.contractNumber));
                            super.setViewVisibility(R.id.txt_rcpt_number, View.GONE);
                        }
                    }
                } else {
                    // Requests always show the submitted message and request number, whatever
                    // their status.
                    setViewText(R.id.txt_success_msg, getString(R.string.request_submitted_successfully));
                    setViewText(R.id.txt_rcpt_number, getString(R.string.request_number_is, contract.contractNumber));
                }
            }
        }
    }

    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_contract_submitted;
    }

    @Override
    public final boolean isBackMode() {
        return true;
    }
}
