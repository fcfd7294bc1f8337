/*
 * Callbacks for one ad download, matched to AdPlayer's tasks by the listener's mAdUrl. onStart and
 * onFinish set dlState to 1 and 2 on the first matching downloadList entry and on every playList
 * entry with that URL. onError drops the first matching downloadList entry and leaves playList
 * untouched. Both lists are locked on the list object itself, downloadList before playList.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.MGDlListener;
import com.ixvevik.player.MGLogUtil.MGLog;

import java.io.File;

class AdDownloadListener extends MGDlListener {
	final AdDownloadThread owner;

	/**
	 * owner is the download thread, and owner.owner is the AdPlayer whose lists are updated.
	 */
	AdDownloadListener(AdDownloadThread adDownloadThread, String adUrl) {
		super(adUrl);
		owner = adDownloadThread;
	}

	public void onError(int what, String adUrl) {
		MGLog.d(AdPlayer.TAG, "ad dl onError:" + adUrl + ", status:" + what);
		synchronized (owner.owner.downloadList) {
			for (int i = 0; i < owner.owner.downloadList.size(); i++) {
				AdTask task = owner.owner.downloadList.get(i);
				if (mAdUrl.equals(task.url)) {
					// Removing inside the loop works only because the loop breaks right after.
					owner.owner.downloadList.remove(task);
					MGLog.d(AdPlayer.TAG, "remove dl task from dlList");
					break;
				}
			}
		}
	}

	public void onFinish(File file) {
		MGLog.d(AdPlayer.TAG, "ad dl finish:" + mAdUrl);
		
		synchronized (owner.owner.downloadList) {
			for (int i = 0; i < owner.owner.downloadList.size(); i++) {
				AdTask task = owner.owner.downloadList.get(i);
				if (mAdUrl.equals(task.url)) {
					MGLog.d(AdPlayer.TAG, "change dl state to local");
					task.dlState = 2;

					// playList entries added for a URL that was already queued are separate AdTask
					// objects, so each one is updated here as well.
					synchronized (owner.owner.playList) {
						for (int j = 0; j < owner.owner.playList.size(); j++) {
							AdTask temp = owner.owner.playList.get(j);
							if (temp.url.equals(mAdUrl)) {
								temp.dlState = 2;
							}
						}
					}

					break;
				}
			}
		}
	}

	public void onStart(String fileName, String realUrl, int fileLength) {
		MGLog.d(AdPlayer.TAG, "ad dl start:" + mAdUrl);
		MGLog.d(AdPlayer.TAG, "ad dl start realUrl:" + realUrl);
		MGLog.d(AdPlayer.TAG, "ad dl start fileLength:" + fileLength);

		synchronized (owner.owner.downloadList) {
			for (int i = 0; i < owner.owner.downloadList.size(); i++) {
				AdTask task = owner.owner.downloadList.get(i);
				if (mAdUrl.equals(task.url)) {
					task.dlState = 1;
					synchronized (owner.owner.playList) {
						for (int j = 0; j < owner.owner.playList.size(); j++) {
							AdTask temp = owner.owner.playList.get(j);
							if (temp.url.equals(mAdUrl)) {
								MGLog.d(AdPlayer.TAG, "change ad state to downloading");
								temp.dlState = 1;
							}
						}
					}

					break;
				}
			}
		}
	}
}
