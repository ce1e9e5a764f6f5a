/*
 * Handles the result of a contract fetch made for a NewContractActivity. On success it sends a
 * local "ACTION_CONTRACT_UPDATED" broadcast carrying the controller's current mode id and the
 * fetched contract, then stores that contract in the shared ContractController. On failure it
 * shows a dialog; when the dialog's action runs, it flags the controller's contract as saved and
 * closes the activity.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.gov.oblavex.app.brokers.R;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class ContractRefreshListener extends BaseTask.DefaultResultListener {
   final NewContractActivity activity;

   ContractRefreshListener(NewContractActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSuccess(BaseResponse result, BaseTask task) {
      // The cast assumes every successful result is a ContractResponse; any other response type
      // would throw a ClassCastException here.
      Contract contract = ((ContractResponse) result).getResponse();
      Intent intent = new Intent("ACTION_CONTRACT_UPDATED");
      intent.putExtra("mode", ContractController.getInstance().contractMode.id);
      intent.putExtra("contract", Contract.toTransportData(contract));
      LocalBroadcastManager.getInstance(this.activity.getContext2()).sendBroadcast(intent);
      ContractController.getInstance().contract = contract;
   }

   @Override
   public final void onFailure(BaseResponse result, BaseTask task) {
      DialogUtils.showDialog(this.activity, this.activity.getString(R.string.unable_to_fetch_detils),
              new Runnable() {
                 @Override
                 public final void run() {
                    ContractController.getInstance().contractSaved = true;
                    activity.finish();
                 }
              });
   }
}
