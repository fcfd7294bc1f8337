package com.ixvevik.player.view;

/**
 * One ad queued by AdPlayer.addAd: its url, the cache path (localUrl) and file name it downloads to,
 * its start time and its download state, 0 queued, 1 downloading, 2 cached (AdDownloadListener).
 */
class AdTask {
	String url;
	String localUrl;
	String fileName;
	int time;
	int dlState;
}
