package com.calnolor.applicationdownload;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The application downloaders by download URL. The list makes a new manager for every click, so
 * the map is shared by all of them and lives as long as the process.
 */
public class ApplicationDownloadManager {

	private static final Map<String, ApplicationDownLoader> downLoaders =
			new HashMap<String, ApplicationDownLoader>();

	public ApplicationDownloadManager(Context context) {
	}

	/** The downloader made for this URL, or null. */
	public ApplicationDownLoader getDownLoader(String url) {
		synchronized (downLoaders) {
			return downLoaders.get(url);
		}
	}

	public void putDownLaoder(String url, ApplicationDownLoader downLoader) {
		synchronized (downLoaders) {
			downLoaders.put(url, downLoader);
		}
	}
}
