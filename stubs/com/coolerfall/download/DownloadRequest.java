// Stand-in for the coolerfall Android download manager: downloads on a background thread with HttpURLConnection.
package com.coolerfall.download;

/** What to download and whom to tell; handed to {@link DownloadManager#add(DownloadRequest)}. */
public class DownloadRequest {
	String url;
	String title;
	String description;
	DownloadCallback downloadCallback;
	int downloadId;
	volatile boolean canceled;

	public DownloadRequest setUrl(String url) {
		this.url = url;
		return this;
	}

	/** Kept with the request; no notification is shown. */
	public DownloadRequest setTitle(String title) {
		this.title = title;
		return this;
	}

	/** Kept with the request; no notification is shown. */
	public DownloadRequest setDescription(String description) {
		this.description = description;
		return this;
	}

	public DownloadRequest setDownloadCallback(DownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
		return this;
	}
}
