/*
 * Starts the push machinery through PushApp.startPush whenever a broadcast it is registered for
 * arrives, without checking the intent's action.
 */
package com.elnoren.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnolor.peoplevideo.global.PushApp;

public class BootReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
    	PushApp.startPush(context);
    }
}
