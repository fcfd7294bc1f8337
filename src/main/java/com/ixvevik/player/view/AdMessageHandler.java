/*
 * Runs ad requests on the handler's looper. Message 0 prepares the slot given in arg1, from the
 * cached file when the task's dlState is 2 and from the URL otherwise, then starts an AdPlayThread
 * for it. STATE_READY starts playback of slot arg1.
 */
package com.ixvevik.player.view;

import android.os.Handler;
import android.os.Message;

import com.ixvevik.player.MGLogUtil.MGLog;

class AdMessageHandler extends Handler {
	final AdPlayer owner;

	AdMessageHandler(AdPlayer adPlayer) {
		owner = adPlayer;
	}

	public void handleMessage(Message msg) {
		MGLog.d(AdPlayer.TAG, "handleMessage " + msg.what);
		switch (msg.what) {
			case 0: {
				AdTask task = (AdTask) msg.obj;
				int index = msg.arg1;

				if (task.dlState == 2) {
					MGLog.d(AdPlayer.TAG, "received adplay request localurl:" + task.localUrl + ", time:" + task.time);
					owner.prepareAd(index, task.localUrl);
				} else {
					MGLog.d(AdPlayer.TAG, "received adplay request url:" + task.url + ", time:" + task.time);
					owner.prepareAd(index, task.url);
				}
				AdPlayThread ply = new AdPlayThread(owner, index);
				ply.start();
				break;
			}
			case AdPlayer.STATE_READY: {
				int index = msg.arg1;
				owner.playAd(index);
				break;
			}
			default:
				break;
		}
	}
}
