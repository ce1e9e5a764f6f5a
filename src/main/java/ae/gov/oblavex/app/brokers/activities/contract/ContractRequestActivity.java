/*
 * Entry screen for a contract-request link. When the user is logged in, it pulls a request id out
 * of the intent's data URI and fetches that contract with ContractInfoTask. If the logged-in
 * broker is a party on the contract, it opens RequestDetailsActivity; otherwise it shows a toast
 * and goes to the dashboard. A user who is not logged in is sent to the login screen. Once the
 * task result arrives, the callbacks finish this activity themselves.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractInfoTask;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;
import ae.evdevio.android.framework.utils.DialogUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ContractRequestActivity extends BrokerBaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_contract_request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getApp().isLoggedIn()) {
            try {
                Uri data = getIntent().getData();
                String requestID = null;
                if (null != data) {
                    // For http and https links the id is the text after the first "rn=", cut at
                    // the first "|" if one exists: "…?rn=ABC12|x" gives "ABC12", while
                    // "…?rn=ABC12&y=1" keeps "ABC12&y=1". A URI with no scheme makes getScheme()
                    // return null, and the catch below handles the resulting exception.
                    if (data.getScheme().startsWith("http")) {
                        String sn = data.toString();
                        if (!TextUtils2.isBlank(sn, false) && sn.contains("rn=")) {
                            requestID = sn.substring(sn.indexOf("rn=") + "rn=".length());
                            int s = requestID.indexOf("|");
                            if (s != -1) {
                                requestID = requestID.substring(0, s);
                            }
                        }

                    } else if (data.getScheme().startsWith("breq")) {
                        requestID = data.getHost();
                    }
                }
                // The fetch starts only for a non-blank id, and the request sends the id, the
                // broker name and "1". With a blank id, nothing is fetched and the method returns
                // without finishing.
                if (!TextUtils2.isBlank(requestID, true)) {
                    // invoke ws and finish
                    new ContractInfoTask(this)
                            .executeWith(new BaseTask.DefaultResultListener() {
                                             @Override
                                             public void onSuccess(BaseResponse result, BaseTask task) {
                                                 ContractResponse ct = (ContractResponse) result;
                                                 if (null != ct && null != ct.getResponse()) {
                                                     Contract ctr = ct.getResponse();
                                                     ContractRequestActivity.getApp();
                                                     // The broker number from the saved session is turned
                                                     // into a string with + "". A non-null broker party
                                                     // for that number is what allows the details screen
                                                     // to open.
                                                     if (null != ctr.getBrokerParty(UserSessionManager.getInstance().loadUser().getBrokerNumber() + "")) {
                                                         Intent r = new Intent(ContractRequestActivity.this, RequestDetailsActivity.class);
                                                         r.putExtra("back_to_dash_board", true);
                                                         r.putExtra("CONTRACT_TYPE", ctr.getContractType().id);
                                                         r.putExtra("contract", Contract.toTransportData(ctr));
                                                         startActivity(r);
                                                     } else {
                                                         DialogUtils.showToast(ContractRequestActivity.this, R.string.not_authorized);
                                                         ContractRequestActivity.getApp().onNavItemSelected(ContractRequestActivity.this, R.id.mnu_dashboard, null);
                                                     }
                                                 } else {
                                                     DialogUtils.showToast(ContractRequestActivity.this, R.string.unable_to_fetch_detils);
                                                     ContractRequestActivity.getApp().onNavItemSelected(ContractRequestActivity.this, R.id.mnu_dashboard, null);
                                                 }
                                                 // Runs after either branch, so this activity closes
                                                 // once the contract has been routed on.
                                                 finish();
                                             }

                                             @Override
                                             public void onFailure(BaseResponse result, BaseTask task) {
                                                 DialogUtils.showToast(ContractRequestActivity.this, R.string.unable_to_fetch_detils);
                                                 ContractRequestActivity.getApp().onNavItemSelected(ContractRequestActivity.this, R.id.mnu_dashboard, null);
                                                 finish();
                                             }
                                         }, new ContractInfoRequest(requestID, App.getApp().getBrokerInfo().getBrokerName(), "1")
                            );
                }
                // Returning here skips the finish() at the end, which keeps the activity alive
                // while the task runs; the task callbacks finish it.
                return;
            } catch (Exception e) {
                // Any exception raised while parsing the URI or starting the task ends up here.
                // The user gets a toast and the dashboard, and execution then reaches finish().
                Log2.logThrowable("unable to parse", e.getMessage(), e);
                e.printStackTrace();
                DialogUtils.showToast(this, R.string.unable_to_fetch_detils);
                App.getApp().onNavItemSelected(ContractRequestActivity.this, R.id.mnu_dashboard, null);
            }
        } else {
            // A user who is not logged in is routed to login. This activity then finishes below.
            App.getApp().onNavItemSelected(ContractRequestActivity.this, R.id.mnu_login, null);
        }
        finish();
    }
}
