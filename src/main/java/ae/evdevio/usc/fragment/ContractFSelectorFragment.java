/*
 * Picks the contract B to pair with a new contract F, then opens the new-contract screen. The user
 * can scan a QR code, pick from their contracts, type a number in a dialog, or add a buyer with no
 * contract B; each path ends in onContractVerified, which launches the editor under request 64.
 * When that editor returns RESULT_OK, the host activity finishes with RESULT_OK too. Each click is
 * also reported as a "BSelection" screen event.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.scanner.ScannerCallback;
import ae.evdevio.android.scanner.ScannerHelper;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractInfoTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.HashMap;
import java.util.Map;

public class ContractFSelectorFragment extends AbstractFormFragment implements ScannerCallback,ContractNumberDialogFragment.ContractNumberListener{

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.usc_fragment_contract_f_selector;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setClickListener(AppResources.ViewIds.scan_b, this);
        setClickListener(AppResources.ViewIds.select_b, this);
        setClickListener(AppResources.ViewIds.add_buyer, this);

        setClickListener(AppResources.ViewIds.enter_contract_b, this);
    }

    /**
     * A title dialog reporting an error is simply dismissed.
     */
    @Override
    public final void onError(TitleFragment titleFragment) {
        titleFragment.dismiss();
    }

    @Override
    public final void onViewClick(int viewId) {
        if (viewId == AppResources.ViewIds.scan_b) {
            Bundle args = new Bundle();
            args.putInt("scan_label_res_id", AppResources.StringIds.scan_contract_b_qr_code);

            ScannerHelper.startScan(ContractFSelectorFragment.this, args);
            // Tracking failures are swallowed so an analytics error never blocks the chosen
            // action.
            try {
                Map<String, String> properties = new HashMap<>();
                properties.put("data", "ScanQR");
                UscApplication.UscAppAccessor.from(getContext()).trackScreen("Contarct", "BSelection", properties);
            } catch (Exception e) {
            }
        } else if (viewId == AppResources.ViewIds.select_b) {
            Intent intent = new Intent(getContext(), ActivityClasses.myContracts);
            intent.putExtra("select_contract_b", true);

            // The picked contract comes back under request 65 as transport data in the
            // "contract_b" extra.
            startActivityForResult(intent, 65);
            try {
                Map<String, String> properties = new HashMap<>();
                properties.put("data", "SelectMyB");
                UscApplication.UscAppAccessor.from(getContext()).trackScreen("Contarct", "BSelection", properties);

            } catch (Exception e) {
            }
        } else if (viewId == AppResources.ViewIds.add_buyer) {

            try {
                Map<String, String> properties = new HashMap<>();
                properties.put("data", "AddBuyer");
                UscApplication.UscAppAccessor.from(getContext()).trackScreen("Contarct", "BSelection", properties);
            } catch (Exception e) {
            }
            // Passing null opens the editor with no contract B attached.
            onContractVerified(null);
        } else if (viewId == AppResources.ViewIds.enter_contract_b) {
            try {
                Map<String, String> properties = new HashMap<>();
                properties.put("data", "EnterContractB");
                UscApplication.UscAppAccessor.from(getContext()).trackScreen("Contarct", "BSelection", properties);
            } catch (Exception e) {
            }
            ContractNumberDialogFragment fragment = new ContractNumberDialogFragment();
            // The dialog gets this fragment as its ContractNumberListener.
            fragment.listener = ContractFSelectorFragment.this;
            fragment.show(getFragmentManager(), "contract_number");
        }
        // Every id, including the ones handled above, is passed on to the superclass as well.
        super.onViewClick(viewId);
    }

     @Override
     public final void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);

         // The contract F editor has closed; only RESULT_OK closes this screen and reports success
         // upward, otherwise the user stays here to choose again.
         if (requestCode == 64) {
             if (resultCode == Activity.RESULT_OK) {
                 getActivity().setResult(Activity.RESULT_OK);
                 getActivity().finish();
             }
         } else if (requestCode == 65) {
             // A null intent, a missing extra or a contract that fails to decode is ignored.
             if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("contract_b")) {
                 Contract contractB = Contract.fromTransportData(data.getStringExtra("contract_b"));
                 if (contractB != null) {
                     onContractVerified(contractB);
                 }
             }
         } else if (requestCode == 225) {
             // Request 225 is treated as a scan result; when parseResult yields no barcode,
             // nothing happens.
             Barcode result = ScannerHelper.parseResult(requestCode, resultCode, data);
             if (result != null) {

                 // Every asterisk is removed before trimming, so a raw value of "*12345* " becomes
                 // "12345".
                 String contractNumber = result.rawValue.replace("*", "").trim();
                 // Looks the number up with the broker name from the app and the fixed value "1";
                 // the reply is checked in onSuccess below.
                 new ContractInfoTask(getActivity())
                         .executeWith(new BaseTask.DefaultResultListener() {
                                          @Override
                                          public final void onSuccess(BaseResponse response, BaseTask task) {
                                              ContractResponse contractResponse = (ContractResponse) response;
                                              Contract contract = contractResponse.getResponse();

                                              // Only an ACTIVE contract of type B is accepted; a
                                              // missing contract, another type or another status
                                              // all show the same invalid-contract toast.
                                              if (contract != null && contract.getContractType() == ContractType.CONTRACT_B) {
                                                  if (contract.getStatus() == ContractStatus.ACTIVE) {
                                                      onContractVerified(contract);
                                                  } else {
                                                      showToast(AppResources.StringIds.invalid_contract_scanned);
                                                  }
                                              } else {
                                                  showToast(AppResources.StringIds.invalid_contract_scanned);
                                              }
                                          }

                                          @Override
                                          public final void onFailure(BaseResponse failureResponse, BaseTask task) {
                                              // A failed lookup shows the same toast as a rejected
                                              // contract.
                                              showToast(AppResources.StringIds.invalid_contract_scanned);
                                          }
                                      }
                                 , new ContractInfoRequest(contractNumber, getUscApp().getBrokerInfo().getBrokerName(), "1"));

             }
         } else {
             super.onActivityResult(requestCode, resultCode, data);
         }
     }

    /**
     * Builds the editor intent with type F, the "contract_a" extra copied from the host activity's
     * own intent, and "contract_b" only when a contract is given. Request 64 lets onActivityResult
     * close this screen once the editor returns RESULT_OK.
     */
    @Override
    public final void onContractVerified(Contract contract) {
        Intent intent = new Intent(getActivity(), ActivityClasses.newContract);
        intent.putExtra("CONTRACT_TYPE", ContractType.CONTRACT_F.id);
        intent.putExtra("contract_a", getActivity().getIntent().getStringExtra("contract_a"));
        if (contract != null) {
            intent.putExtra("contract_b", Contract.toTransportData(contract));
        }
        startActivityForResult(intent, 64);
    }
}
