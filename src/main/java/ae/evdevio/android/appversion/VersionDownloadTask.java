/*
 * Download task that passes its outcome on to a DownloadCallback. A finished download first runs
 * the base handling and then calls onFileReady with the file. A failure runs the base error
 * handling and then calls onFileFailed with the target file stored in the request. Exceptions
 * thrown by the base handling or by the callback are printed and swallowed.
 */
package ae.evdevio.android.appversion;

import android.content.Context;

import java.io.File;

public final class VersionDownloadTask extends VersionCheckTask {

    final AppVersionChecker.DownloadCallback callback;
    final VersionCheckTask.DownloadRequest2  request;
    final AppVersionChecker                 host;

    public VersionDownloadTask(AppVersionChecker host, Context context, AppVersionChecker.DownloadCallback callback, VersionCheckTask.DownloadRequest2 request) {
        super(context);
        this.host = host;
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected final void onDownloaded(File target) {

        // The catch also covers the callback, so a failing onFileReady cannot escape into the
        // task.
        try {

            super.onDownloaded(target);

            this.callback.onFileReady(target);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Exception ex) {

        try {

            super.onError(ex);

            // The request's target is the path fixed at construction, so the callback gets the
            // intended file even when the download never produced it.
            this.callback.onFileFailed(request.target);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
