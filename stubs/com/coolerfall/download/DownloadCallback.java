// Stand-in for the coolerfall Android download manager: downloads on a background thread with HttpURLConnection.
package com.coolerfall.download;

/** Told about a download on the main looper; each step has an empty default body. */
public abstract class DownloadCallback {
	/** The server answered; {@code totalBytes} is the content length, or -1 when unknown. */
	public void onStart(int downloadId, long totalBytes) {
	}

	/** Some more bytes are written to the file. */
	public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
	}

	/** The whole file is at {@code filePath}. */
	public void onSuccess(int downloadId, String filePath) {
	}

	/** The download failed: {@code statusCode} is the HTTP status, or -1 when no answer came. */
	public void onFailure(int downloadId, int statusCode, String errMsg) {
	}
}
