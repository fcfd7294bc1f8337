/*
 * Samples this app's received-byte count once a second on a daemon timer and posts the rate to the
 * given handler. startShowNetSpeed resets the byte and time baseline that each tick then advances,
 * and stopShowNetSpeed cancels the timer.
 */
package com.calnolor.peoplevideo.download;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures how fast this app receives data and sends the figure to the handler once a second, as
 * message 38497538 whose obj is the text, e.g. "12 kb/s".
 */
public class NetWorkSpeedUtils {

	private static final int MSG_SPEED = 38497538;
	private static final long PERIOD = 1000;

	private Context context;
	private Handler mHandler;
	private long lastTotalRxBytes;
	private long lastTimeStamp;
	private Timer timer;

	public NetWorkSpeedUtils(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	public void startShowNetSpeed() {
		lastTotalRxBytes = getTotalRxBytes();
		lastTimeStamp = System.currentTimeMillis();
		// Cancels any earlier timer, so calling start twice leaves only one timer running.
		stopShowNetSpeed();
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				showNetSpeed();
			}
		}, PERIOD, PERIOD);
	}

	public void stopShowNetSpeed() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private long getTotalRxBytes() {
		long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
	}

	private void showNetSpeed() {
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// For example, 51200 bytes in 1000 ms gives 51200*1000/1000/1024 = 50, sent as "50 kb/s".
		// A falling counter counts as 0, and elapsed is at least 1 so the division can never be by
		// zero.
		long elapsed = Math.max(1, nowTimeStamp - lastTimeStamp);
		long speed = Math.max(0, nowTotalRxBytes - lastTotalRxBytes) * 1000 / elapsed / 1024;
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		Message msg = Message.obtain();
		msg.what = MSG_SPEED;
		msg.obj = speed + " kb/s";
		mHandler.sendMessage(msg);
	}
}
