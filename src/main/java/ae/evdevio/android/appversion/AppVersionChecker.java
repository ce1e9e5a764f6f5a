/*
 * Checks a remote service for a newer app version and drives the update flow. startCheck reads the
 * installed version name, shows it in a txt_version view when the host is an Activity, and then
 * either skips the check (when the fw_skip_version_check resource is true) or sends a request
 * built from string resources through an asynchronous call. That call's callbacks store the answer
 * in result and set done. promptUpdateIfExist then decides from result whether to proceed, offer
 * the update or force it. downloadUpdate fetches the package named in result into the cache, and
 * installApp hands the ready file to the package installer.
 */
package ae.evdevio.android.appversion;

import ae.evdevio.android.appversion.entity.VersionCheckRequest;
import ae.evdevio.android.appversion.entity.VersionResponse;
import ae.evdevio.android.appversion.entity.VersionResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.TextView;

import ae.evdevio.android.framework.utils.DialogUtils;

import java.io.File;

@SuppressWarnings("ALL")
public final class AppVersionChecker {

    /**
     * Supplies the Context for every resource, package and dialog lookup, and may alter the
     * request before it is sent.
     */
    public VersionCheckHost host;
    /**
     * Null until a check succeeds; a skipped or failed check leaves the previous value in place.
     */
    public VersionResult    result;
    /**
     * Set false when a check starts and true on every way it can end: skip, success, error or
     * post-execute.
     */
    public boolean          done;
    public String           versionName;

    public AppVersionChecker(VersionCheckHost host) {
        this.host = host;
    }

    public final AppVersionChecker startCheck() {

        done = false;

        String pakageName = host.getContext().getPackageName();
        try {
            // If the package lookup throws, versionName keeps whatever value it held before this
            // call.
            versionName = "" + host.getContext().getPackageManager().getPackageInfo(pakageName, PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            /* unlikely event: current package
            needs to exist and has valid name */
            e.printStackTrace();
        }

        if(host instanceof Activity){
            // Only an Activity host is searched for the version label, and a layout without
            // txt_version is tolerated; "1.4.2" is shown as "v1.4.2".
            TextView versionTextView = ((Activity) host).findViewById(AppVersionIds.ViewIds.txt_version);
            if(versionTextView != null  && !TextUtils.isEmpty(versionName))
                versionTextView.setText("v"+versionName);
        }

        // When the resource flag is set, no request is made and result is not touched, so on a
        // first run it stays null and promptUpdateIfExist simply proceeds.
        if(host.getContext().getResources().getBoolean(AppVersionIds.BoolIds.fw_skip_version_check)) {
            done = true;
            boolean isLauncher = (host instanceof VersionCheckMarker);
            return this;
        }

        VersionCheckCall versionCheckTask = new VersionCheckCall(host.getContext()) {

            @Override
            protected void onSuccess(VersionResponse response) {

                super.onSuccess(response);

                // The nested result can be null if the answer carried none, which
                // promptUpdateIfExist treats as no update.
                result = response.getResponse();

                done = true;
            }

            @Override
            public void onError(Exception ex) {
                // A failed call still marks the check finished, without changing result.
                done = true;
            }

            @Override
            public boolean shouldShowProgress() {
                return false;
            }

            @Override
            public int getProgressStyle() {
                // A dialog host's title resource is returned as the progress style value; other
                // hosts get the call's default.
                if (host instanceof VersionCheckDialogHost) return ((VersionCheckDialogHost) host).getTitleRes();
                return super.getProgressStyle();
            }

            @Override
            public CharSequence getProgressMessage() {

                if (!(host instanceof VersionCheckDialogHost))
                    return host.getContext().getString(AppVersionIds.StringIds.vc_checking_for_new_version);

                return ((VersionCheckDialogHost) host).getProgressText();
            }

            @Override
            public void onPostExecute(Object response) {
                // done is set before the base handling runs, so anything that handling triggers
                // already sees the check as finished.
                done = true;
                super.onPostExecute(response);
            }
        };


        VersionCheckRequest request = new VersionCheckRequest();

        request.setPlatform(host.getContext().getString(AppVersionIds.StringIds.vc_platformId));
        request.setId(host.getContext().getString(AppVersionIds.StringIds.vc_applicationId));
        request.setChannel(host.getContext().getString(AppVersionIds.StringIds.vc_channelId));
        request.setVersion(versionName);

        // Whatever the host returns is what gets sent, whether it is the same request or a
        // replacement.
        VersionCheckRequest decorated = host.decorateRequest(request);

        versionCheckTask.executeTask(new VersionCheckRequest[]{decorated});

        return this;
    }

    /**
     * Decides from the version answer: no update runs {@code proceed}; an update within the same
     * major version is optional (download or go on); a newer major version is forced (download or exit).
     */
    public final void promptUpdateIfExist(Runnable proceed, Runnable update, Runnable exit) {

        // A null result covers a skipped check, a failed call, a check still running or an answer
        // without update info.
        if (result == null || !result.isHasupdate()) {
            proceed.run();
            return;
        }

        Context context = host.getContext();

        // Only the leading numbers are compared: an answer of "2.0" against an installed "1.9.3"
        // gives 2 > 1 and forces the update, while "1.10" against "1.9" gives 1 = 1 and makes it
        // optional.
        if (majorOf(result.getVersion()) > majorOf(versionName)) {
            DialogUtils.showDialog(context, AppVersionIds.StringIds.app_name, AppVersionIds.StringIds.vc_new_version_available,
                    AppVersionIds.StringIds.vc_download, update, AppVersionIds.StringIds.fw_close, exit);
        } else {
            DialogUtils.showDialog(context, AppVersionIds.StringIds.app_name, AppVersionIds.StringIds.vc_new_version_available,
                    AppVersionIds.StringIds.vc_download, new OptionalTask(this, update),
                    AppVersionIds.StringIds.fw_no, new OptionalTask2(this, proceed));
        }
    }

    /**
     * Parses the text before the first dot, so " 3.2.1" gives 3; null or non-numeric input falls
     * into the catch and counts as 0.
     */
    private static int majorOf(String version) {
        try {
            return Integer.parseInt(version.trim().split("\\.")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Downloads the update of the answer into the app's cache, telling the callback when it is ready.
     */
    public final void downloadUpdate(DownloadCallback callback) {

        // The external cache is used when it is available, otherwise the internal cache; the fixed
        // name update.apk means each download reuses the same path.
        File target = new File(host.getContext().getExternalCacheDir() != null ? host.getContext().getExternalCacheDir()
                : host.getContext().getCacheDir(), "update.apk");

        // result must be non-null here, so call this only after a check has reported an update.
        VersionCheckTask.DownloadRequest2 request = new VersionCheckTask.DownloadRequest2(result.getDownloadUrl(), target);

        new VersionDownloadTask(this, host.getContext(), callback, request).executeTask(new VersionCheckTask.DownloadRequest2[]{request});
    }

    /**
     * Hands the downloaded package to the installer.
     */
    public final void installApp(File file) {

        Context context = host.getContext();
        // From API 24 on, the file is shared through a content Uri from FileProvider, which needs
        // a provider registered under the package name plus ".fileprovider"; older versions use a
        // plain file Uri.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Empty marker interface; startCheck tests the host against it only in the skip branch.
     */
    public interface VersionCheckMarker {

    }


    public static interface VersionCheckHost {

        Context getContext();

        /**
         * Receives the request already filled with platform, application, channel and current
         * version, and returns the request to send.
         */
        VersionCheckRequest decorateRequest(VersionCheckRequest request);
    }

    /**
     * A host that also supplies its own progress text and the value used as the progress style.
     */
    public static interface VersionCheckDialogHost extends VersionCheckHost {

        public CharSequence getProgressText();

        public int getTitleRes();
    }

    /**
     * Receives the outcome of downloadUpdate: the ready file, or the target file when the download
     * fails.
     */
    public static interface DownloadCallback {

        void onFileReady(File file);
        void onFileFailed(File file);
        void onError(String error);
    }
}
