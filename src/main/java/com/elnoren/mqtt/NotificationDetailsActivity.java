/*
 * Activity opened by tapping a push notification: it starts the app through PeopleVideoApp and
 * then finishes at once, showing no screen of its own. It does not read the notification extras.
 */
package com.elnoren.mqtt;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.calnolor.peoplevideo.global.PeopleVideoApp;

import java.util.List;

@SuppressWarnings("deprecation")
public class NotificationDetailsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PeopleVideoApp.getInstance().startApp();
		// Finishing inside onCreate means the activity never becomes visible.
		this.finish();
	}

	@SuppressWarnings("unused")
	private boolean isRunning() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals("com.videopark")) {
				return true;
			}
		}
		return false;
	}
}
