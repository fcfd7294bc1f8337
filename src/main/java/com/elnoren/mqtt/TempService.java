/*
 * Service that does nothing beyond its base class: it returns null from onBind, so it cannot be
 * bound, and it does no work when started.
 */
package com.elnoren.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TempService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
