// Stand-in for the coolerfall Android download manager: downloads on a background thread with HttpURLConnection.
package com.coolerfall.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads each added request on its own background thread into the public downloads directory (or the JVM's
 * temp directory when there is none), and tells the request's callback on the main looper.
 */
public class DownloadManager {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private static final long PROGRESS_INTERVAL_MS = 100;

	private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

	/** Starts the download and returns its id, or -1 when the request has no URL. */
	public int add(final DownloadRequest request) {
		if (request == null || request.url == null || request.url.isEmpty()) return -1;
		final int id = NEXT_ID.getAndIncrement();
		request.downloadId = id;
		running.put(id, request);
		// Each request gets a thread of its own, with no limit on how many run at once. The
		// library runs its requests from a queue on a fixed pool of threads.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(request);
				} finally {
					running.remove(id);
				}
			}
		}, "download-" + id);
		worker.setDaemon(true);
		worker.start();
		return id;
	}

	/** Stops the download with this id; its callback hears nothing more and the partial file is removed. */
	public int cancel(int downloadId) {
		DownloadRequest request = running.remove(downloadId);
		if (request == null) return -1;
		request.canceled = true;
		return downloadId;
	}

	private void download(DownloadRequest request) {
		final int id = request.downloadId;
		HttpURLConnection connection = null;
		File temp = null;
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setInstanceFollowRedirects(true);
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				String message = connection.getResponseMessage();
				fail(request, status, "HTTP " + status + (message == null ? "" : " " + message));
				return;
			}
			long total = connection.getContentLengthLong();
			File target = new File(downloadDirectory(), fileName(connection, request.url, id));
			temp = new File(target.getPath() + ".tmp");
			post(request, new Step() {
				public void tell(DownloadCallback callback) {
					callback.onStart(id, total);
				}
			});
			long written = 0;
			long lastReport = 0;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (request.canceled) break;
					out.write(buffer, 0, n);
					written += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						progress(request, written, total);
					}
				}
			}
			if (request.canceled) {
				temp.delete();
				return;
			}
			if (total >= 0 && written != total) {
				temp.delete();
				fail(request, status, "Downloaded " + written + " of " + total + " bytes");
				return;
			}
			progress(request, written, total);
			if (target.exists() && !target.delete() || !temp.renameTo(target)) {
				temp.delete();
				fail(request, status, "Cannot write " + target);
				return;
			}
			final String path = target.getAbsolutePath();
			post(request, new Step() {
				public void tell(DownloadCallback callback) {
					callback.onSuccess(id, path);
				}
			});
		} catch (IOException | RuntimeException e) {
			if (temp != null) temp.delete();
			if (!request.canceled) fail(request, -1, String.valueOf(e));
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	private void progress(DownloadRequest request, final long written, final long total) {
		final int id = request.downloadId;
		post(request, new Step() {
			public void tell(DownloadCallback callback) {
				callback.onProgress(id, written, total);
			}
		});
	}

	private void fail(DownloadRequest request, final int status, final String message) {
		final int id = request.downloadId;
		post(request, new Step() {
			public void tell(DownloadCallback callback) {
				callback.onFailure(id, status, message);
			}
		});
	}

	private interface Step {
		void tell(DownloadCallback callback);
	}

	/** Runs the step on the main looper unless the request was canceled meanwhile. */
	private static void post(final DownloadRequest request, final Step step) {
		final DownloadCallback callback = request.downloadCallback;
		if (callback == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!request.canceled) step.tell(callback);
			}
		});
	}

	private static File downloadDirectory() throws IOException {
		File dir = null;
		try {
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		} catch (RuntimeException | LinkageError ignored) {
			// no Android storage here: use the JVM's temp directory
		}
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			dir = new File(System.getProperty("java.io.tmpdir"));
		}
		if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("No directory for downloads: " + dir);
		return dir;
	}

	/** The name the server gives (Content-Disposition), else the URL's last path segment. */
	private static String fileName(HttpURLConnection connection, String url, int id) {
		String name = null;
		String disposition = connection.getHeaderField("Content-Disposition");
		if (disposition != null) {
			int at = disposition.toLowerCase().indexOf("filename=");
			if (at >= 0) {
				name = disposition.substring(at + "filename=".length()).trim();
				int end = name.indexOf(';');
				if (end >= 0) name = name.substring(0, end).trim();
				name = name.replace("\"", "");
			}
		}
		if (name == null || name.isEmpty()) {
			String path = connection.getURL().getPath();
			if (path == null || path.isEmpty()) path = url;
			name = path.substring(path.lastIndexOf('/') + 1);
			try {
				name = URLDecoder.decode(name, "UTF-8");
			} catch (IOException | IllegalArgumentException ignored) {
				// keep the name as it stands
			}
		}
		name = name.replaceAll("[/\\\\:*?\"<>|\\p{Cntrl}]", "_");
		if (name.isEmpty() || name.equals(".") || name.equals("..")) name = "download-" + id;
		return name;
	}
}
