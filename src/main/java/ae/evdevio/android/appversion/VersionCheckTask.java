/*
 * Downloads the URL in a DownloadRequest2 into its target file as a BaseAsyncTask with a progress
 * display that cannot be cancelled. runTask casts the params and calls download, which copies the
 * stream to the file and returns it. On failure, download reports the exception through onError
 * and returns null, which onSuccess drops, so onDownloaded only sees a written file.
 */
package ae.evdevio.android.appversion;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.async.BaseAsyncTask;
import ae.evdevio.java.utils.HttpClient;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class VersionCheckTask extends BaseAsyncTask {

	public VersionCheckTask(Context context) {
		super(context);
	}

	private File download(DownloadRequest2... params) {
		// Only the first request is handled; an empty array throws before the try block.
		DownloadRequest2 request = params[0];
		File requestTarget = request.target;
		try {
			HttpClient.RequestConfig clientConfig = new HttpClient.RequestConfig();
			// Asks the HTTP client to retry a failed request.
			clientConfig.retryOnFailure = true;
			InputStream input = new BufferedInputStream(BaseApplication.getInstance(BaseApplication.class)
					.getHttpFactory().openStream(request.url, new HashMap<>(), clientConfig));
			OutputStream output = new FileOutputStream(requestTarget);
			// Copies in 1024-byte chunks, writing only the bytes each read returned.
			byte data[] = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			// Any failure in opening, reading or writing ends here, and the target may then hold a
			// partial file.
			onError(e);
			return null;
		}
		return requestTarget;
	}

	@Override
	public final Object runTask(Object[] params) {
		// The caller must pass an actual DownloadRequest2 array.
		return download((DownloadRequest2[]) params);
	}

	protected void onDownloaded(File result) {}

	@Override
	public void onSuccess(Object result) {
		// A null result comes from a failed download, which onError has already reported.
		if (result == null) {
			return;
		}
		onDownloaded((File) result);
	}

	@Override
	public void onError(Exception e) {}

	@Override
	public final boolean shouldShowProgress() {
		return true;
	}

	@Override
	public final boolean isProgressCancelable() {
		return false;
	}

	@Override
	public final boolean shouldCancelOnTouchOutside() {
		return false;
	}

	@Override
	public final int getProgressStyle() {
		return 3;
	}

	/**
	 * Plain holder for one download: the source URL and the file to write.
	 */
	public static final class DownloadRequest2 {

		public String url;
		public File target;

		public DownloadRequest2(String url, File target) {
			this.url = url;
			this.target = target;
		}
	}
}
