/*
 * Hosts the permit list in a PermitsFragment with a bottom bar and handles the list's row actions.
 * A row click opens PaymentDetailsActivity with the permit id and its list position; a RESULT_OK
 * reply reloads just that row through PermitsListTask and PermitsUpdateCallback. Print and receipt
 * actions fetch a file URL from the server, keep it in printUrl and download it with the shared
 * FileDownloader, on Android M and later after the storage permission callback. The new-permit
 * button opens NewPermitActivity, and a RESULT_OK from it refreshes the whole list.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.framework.files.FileDownloader;
import ae.evdevio.java.utils.Log2;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Permits;
import ae.gov.oblavex.app.brokers.entity.request.GetPermitsRequest;
import ae.gov.oblavex.app.brokers.entity.request.PrintPermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.PrintPermitResponse;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.fragments.PermitsFragment;
import ae.gov.oblavex.app.brokers.fragments.PermitsUpdateCallback;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.PermitsListTask;
import ae.gov.oblavex.app.brokers.task.PrintPermitTask;
import ae.gov.oblavex.app.brokers.widget.ItemActionListener;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

public class PermitsActivity extends BrokerBaseActivity implements SelectionListener, ItemActionListener.OnPermitActionListener, View.OnClickListener {

    private static final String TAG = PermitsActivity.class.getSimpleName();
    /**
     * Fragment created and placed in onCreate. onPermitClick and onActivityResult read its items
     * to turn permits into positions and back.
     */
    private PermitsFragment permitsAdapter;

    private FileDownloader downloader;
    /**
     * URL from the last successful print response, kept so onRequestPermissionsResult can download
     * it once permission is granted.
     */
    private String printUrl;
    private String downloadDirectory;

    /**
     * Builds a PrintPermitRequest from the mode string and row index. On success it stores the
     * returned URL, then either asks for storage permission with code 103 or downloads at once on
     * releases before M. A response with no payload leaves printUrl unchanged and starts nothing.
     */
    private void requestPrint(String printMode, int progress) {
        PrintPermitRequest request = new PrintPermitRequest(printMode, progress);
        PrintPermitTask task = new PrintPermitTask(getContext2());
        task.callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onSuccess(BaseResponse result, ApiTask task) {
                PrintPermitResponse response = (PrintPermitResponse) result;
                if (response != null && response.getResponse() != null) {
                    printUrl = response.getResponse();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                    } else {
                        downloadPermit(printUrl);
                    }
                }
            }

            @Override
            public void onFailure(BaseResponse result, ApiTask task) {

            }

        }, new PrintPermitRequest[]{request});

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 103) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPermit(printUrl);
            }

        }
    }

    /**
     * Skips a null or whitespace-only URL and a null downloader. Any exception is logged under TAG
     * instead of propagating.
     */
    private void downloadPermit(String url) {

        try {
            if (url != null && !TextUtils.isEmpty(url.trim()) && downloader != null) {

                downloader.notificationTitle = downloadDirectory;
                downloader.createProgressDialog(this, true);
                downloader.download(url);
            }

        } catch (Exception e) {
            Log2.logThrowable(TAG, "Print Permit", e);
        }

    }

    @Override
    public final void onPermitClick(Permits permit) {

        Intent details = new Intent(getContext2(), PaymentDetailsActivity.class);
        details.putExtra("EXTRAS_PERMIT_ID", permit.getPermitId());
        // onActivityResult reads an extra with this name from the result data and reloads one row
        // only when it lies inside the current items. indexOf gives -1 for a permit not in the
        // list, which fails that check.
        details.putExtra("EXTRAS_PERMIT_POSITION", permitsAdapter.getItems().indexOf(permit));

        startActivityForResult(details, 3243);
    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_permits;
    }

    @Override
    public final void reset() {
    }

    /**
     * @return returns the Name of this Activity
     */
    @Override
    public final String getName() {
        return "PermitList";
    }

    @Override
    public final void select(int selection) {
        finish();
        App.navigateHome(this, selection);
    }

    @Override
    public final void onProgressChanged(int index) {
        // Both print actions go through requestPrint and differ only in the mode string; the index
        // from the listener becomes the request's second argument.
        requestPrint("printpermit", index);
    }

    @Override
    public final void onPrintReceipt(int index) {
        requestPrint("printpermitreceipt", index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).append(", data = ")
                .append(data);
        // 3243 is the code used by onPermitClick. The returned position must fall inside the
        // current list: with 10 items, only 0 to 9 trigger buildPermitsRequest(position, 1). Code
        // 51 comes from onClick and refreshes the whole list.
        if (requestCode == 3243 && resultCode == Activity.RESULT_OK) {
            PermitsFragment pf = permitsAdapter;
            int position = data.getIntExtra("EXTRAS_PERMIT_POSITION", -1);
            if (position>=0 && position<pf.getItems().size()) {
                new PermitsListTask(pf.getActivity()).callWith(new PermitsUpdateCallback(pf), new GetPermitsRequest[]{PermitsFragment.buildPermitsRequest(position, 1)});
            }
        } else if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            permitsAdapter.onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is stored before it is placed, so later callbacks reach the same instance
        // that is on screen.
        permitsAdapter = new PermitsFragment();

        replaceFragment(R.id.permits_bottom_container, new BottomBarFragment(), false);
        replaceFragment(R.id.permits_list_container, permitsAdapter, false);

        downloader = App.getInstance().getFileDownloader();
        downloadDirectory = App.getPermitDocumentsDirectory().getAbsolutePath();

        setClickListener(R.id.new_permit, this);
    }

    @Override
    public void onClick(View v) {
        // Only the new_permit view is registered with this listener in onCreate, so any click here
        // opens NewPermitActivity with request code 51.
        startActivityForResult(new Intent(this, NewPermitActivity.class), 51);
    }
}
