package ae.evdevio.android.appversion;

import ae.evdevio.android.appversion.entity.VersionCheckRequest;
import ae.evdevio.android.appversion.entity.VersionResponse;
import ae.evdevio.android.appversion.entity.VersionResult;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;

@SuppressWarnings("ALL")
public final class AppVersionChecker {

    public VersionCheckHost host;
    public VersionResult    result;
    public boolean          done;
    public String           versionName;

    public AppVersionChecker(VersionCheckHost host) {
        this.host = host;
    }

    public final AppVersionChecker startCheck() {

        done = false;

        String pakageName = host.getContext().getPackageName();
        try {
            versionName = "" + host.getContext().getPackageManager().getPackageInfo(pakageName, PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            /* unlikely event: current package
            needs to exist and has valid name */
            e.printStackTrace();
        }

        if(host instanceof Activity){
            TextView versionTextView = ((Activity) host).findViewById(AppVersionIds.ViewIds.txt_version);
            if(versionTextView != null  && !TextUtils.isEmpty(versionName))
                versionTextView.setText("v"+versionName);
        }

        if(host.getContext().getResources().getBoolean(AppVersionIds.BoolIds.fw_skip_version_check)) {
            done = true;
            boolean isLauncher = (host instanceof VersionCheckMarker);
            return this;
        }

        VersionCheckCall versionCheckTask = new VersionCheckCall(host.getContext()) {

            @Override
            protected void onSuccess(VersionResponse response) {

                super.onSuccess(response);

                result = response.getResponse();

                done = true;
            }

            @Override
            public void onError(Exception ex) {
                done = true;
            }

            @Override
            public boolean shouldShowProgress() {
                return false;
            }

            @Override
            public int getProgressStyle() {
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
            public void onPostExecute(VersionResponse response) {
                done = true;
                super.onPostExecute(response);
            }
        };


        VersionCheckRequest request = new VersionCheckRequest();

        request.setPlatform(host.getContext().getString(AppVersionIds.StringIds.vc_platformId));
        request.setId(host.getContext().getString(AppVersionIds.StringIds.vc_applicationId));
        request.setChannel(host.getContext().getString(AppVersionIds.StringIds.vc_channelId));
        request.setVersion(versionName);

        VersionCheckRequest decorated = host.decorateRequest(request);

        versionCheckTask.executeTask(decorated);

        return this;
    }

    public interface VersionCheckMarker {

    }


    public static interface VersionCheckHost {

        Context getContext();

        VersionCheckRequest decorateRequest(VersionCheckRequest request);
    }

    public static interface VersionCheckDialogHost extends VersionCheckHost {

        public CharSequence getProgressText();

        public int getTitleRes();
    }

    public static interface DownloadCallback {

        void onFileReady(File file);
        void onFileFailed(File file);
        void onError(String error);
    }
}
