/*
 * Background poller that starts ad downloads one at a time. Every POLL_INTERVAL_MS (2000 ms) it
 * takes the first downloadList task with dlState 0 and hands it to the downloader, but only while
 * the current slot's state is 2 or 3.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.MGLogUtil.MGLog;

class AdDownloadThread extends Thread {
	final AdPlayer owner;

	public AdDownloadThread(AdPlayer adPlayer) {
		owner = adPlayer;
	}

	public void run() {
		while (!owner.stopped) {
			try {
				if (!owner.downloadList.isEmpty() 
						&& (owner.playerStates[owner.currentIndex] == AdPlayer.STATE_PREPARED 
							|| owner.playerStates[owner.currentIndex] == 3)) {
					AdTask task = null;
					synchronized (owner.downloadList) {
						for (int i = 0; i < owner.downloadList.size(); i++) {
							AdTask temp = owner.downloadList.get(i);
							if (temp.dlState == 0) {
								MGLog.d(AdPlayer.TAG, "find dl task:" + i + ", dlList num:" + owner.downloadList.size());
								task = temp;
								break;
							}
						}
					}
					if (task != null) {
						owner.downloader.startDownload(task.url, task.fileName, new AdDownloadListener(this, task.url));
					}
				}
				
				Thread.sleep(AdPlayer.POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
