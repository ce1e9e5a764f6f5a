package ae.evdevio.android.framework.files;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import ae.evdevio.android.framework.callback.ContextProvider;
import ae.evdevio.android.framework.callback.MessageCallback;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for downloading files by URL and reporting the result to a callback.
 */

public final class FileDownloader {
    // Host context for displaying dialogs and permissions
    private ContextProvider host;
    // Callback for reporting download success or errors
    public MessageCallback
            listener;
    // Optional values passed on to the download request
    public String notificationTitle;
    /**
     * Applied to the request only when non-empty, as with the title.
     */
    private String notificationDescription;
    // Dialog for showing download progress
    ProgressDialog progressDialog;
    // ID of the current download job
    int downloadId;
    // Local paths of finished downloads keyed by URL to prevent redundant requests
    Map<String, String> downloadedFiles = new HashMap<>();
    // The specific URL currently being processed
    String url;

    /**
     * Constructs a new FileDownloader.
     *
     * @param host     The context provider to use for UI operations
     * @param listener The callback to notify about download status
     */
    public FileDownloader(ContextProvider host, MessageCallback listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Each call builds a new manager and request for the current url. It overwrites downloadId, so
     * the dialog's cancel only reaches the most recent job.
     */
    private void startDownload() {
        DownloadManager downloadManager;

        DownloadRequest downloadRequest;
        downloadManager = new DownloadManager();
        downloadRequest = new DownloadRequest();

        if (!TextUtils.isEmpty(notificationTitle)) downloadRequest.setTitle(notificationTitle);
        if (!TextUtils.isEmpty(notificationDescription)) downloadRequest.setDescription(notificationDescription);
        // The dialog is optional. It is styled here on every run, and stays indeterminate until
        // onStart reports the total size.
        if (progressDialog != null) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // This reads the downloadId field assigned after add() below, not a callback
                    // parameter.
                    downloadManager.cancel(downloadId);
                }
            });
            progressDialog.show();
        }
        downloadRequest.setUrl(url).setDownloadCallback(new DownloadCallback() {
            @Override
            public void onFailure(int downloadId, int statusCode, String errorMessage) {
                super.onFailure(downloadId, statusCode, errorMessage);
                if (progressDialog != null) progressDialog.dismiss();
                if (listener != null) listener.onWarning(errorMessage);
            }

            @Override
            public void onStart(int downloadId, long totalBytes) {
                super.onStart(downloadId, totalBytes);
                if (progressDialog != null) {
                    progressDialog.setIndeterminate(false);
                    // Max and progress are counted in units of 1024 bytes. For example, 5,242,880
                    // bytes gives a max of 5120.
                    progressDialog.setMax((int) totalBytes / 1024);
                }
            }

            @Override
            public void onProgress(int downloadId, long downloadBytes, long totalBytes) {
                super.onProgress(downloadId, downloadBytes, totalBytes);
                if (progressDialog != null) {
                    progressDialog.setProgress((int) downloadBytes / 1024);
                }
            }

            @Override
            public void onSuccess(int downloadId, String localPath) {
                super.onSuccess(downloadId, localPath);
                if (progressDialog != null) progressDialog.dismiss();
                // Keyed by the url field as it stands when the callback runs. download() later
                // reports this path instead of fetching again.
                downloadedFiles.put(url, localPath);
                if (listener != null) listener.onInfo(localPath);
            }
        });
        // The id returned here is the one the dialog's cancel listener uses.
        downloadId = downloadManager.add(downloadRequest);
    }

    /**
     * Checks for required permissions (on Android 6.0+) and starts the download if allowed.
     * Otherwise requests the permission from the host.
     */
    public final void checkPermissionAndDownload() {
        // Any exception while checking or starting dismisses the dialog and is passed to the
        // listener as a warning.
        try {
            // Below API 23 storage access is granted at install, so the download starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When the permission is missing, only a request with code 103 is sent and nothing
                // downloads in this call. A host that is neither a Fragment nor an Activity gets
                // no request at all.
                if (ContextCompat.checkSelfPermission(host.getContext2(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 103 is the request code for the storage permission
                    if (host instanceof Fragment) {
                        ((Fragment) host).requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                103);
                    } else if (host instanceof Activity) {
                        ((Activity) host).requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                103);
                    }
                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        } catch (Exception e) {
            if (progressDialog != null) progressDialog.dismiss();
            if (listener != null) listener.onWarning(String.valueOf(e));
        }
    }

    /**
     * Prepares a standard progress dialog for download tracking.
     */
    public final void createProgressDialog(Context context, boolean smooth) {
        // Styling happens when a download starts, not here.
        progressDialog = new ProgressDialog(context);
    }

    /**
     * Sets the target URL and resets the progress dialog display.
     *
     * @param fileUrl The remote file location
     */
    public final void setUrl(String fileUrl) {
        // Resets the dialog to 0 of 100, so a reused dialog does not show the previous file's
        // progress before onStart sets the real max.
        url = fileUrl;
        if (progressDialog != null) {
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
        }
    }

    /**
     * Same as createProgressDialog, but uses the host's context.
     */
    public final void createProgressDialogForHost(boolean smooth) {
        progressDialog = new ProgressDialog(host.getContext2());
    }

    /**
     * Starts the download process for the specified URL, or reports a cached path if available.
     *
     * @param url The file URL to download
     */
    public final void download(String url) {
        // Setting url first makes startDownload and the success callback use this address.
        setUrl(url);

        String savedFile = downloadedFiles.get(url);
        // A cached path is reused only while the file still exists. Missing or deleted files are
        // downloaded again.
        if (TextUtils.isEmpty(savedFile) || !new File(savedFile).exists()) {
            checkPermissionAndDownload();
        } else {
            if (listener != null) listener.onInfo(savedFile);
        }
    }
}
