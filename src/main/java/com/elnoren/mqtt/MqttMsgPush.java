/*
 * Implements IMsgPush for MQTT by storing push settings in the SharedPreferences file that
 * MQTTService reads, and by starting or stopping that service. Every setter commits synchronously,
 * so a following service start sees the new values. The enabled flag is cached in bServiceEnable
 * and persisted under "MqttPushEable". Port and API key calls do nothing.
 */
package com.elnoren.mqtt;

import android.content.Context;
import android.content.SharedPreferences;

public class MqttMsgPush implements IMsgPush {
	private static final String TAG = MqttMsgPush.class.getSimpleName();
	private Context mContext;
	private SharedPreferences mSharePrefs;
	private boolean bServiceEnable;

	public MqttMsgPush(Context ctx) {
		mContext = ctx;
		mSharePrefs = mContext.getSharedPreferences(MQTTService.TAG,
				Context.MODE_PRIVATE);
		// Restores the last setServiceEnable choice across process restarts. It defaults to false.
		bServiceEnable = mSharePrefs.getBoolean("MqttPushEable", false);
	}
	@Override
	public void initializeService() {
		// Resolves a drawable named "notification" at runtime. getIdentifier gives 0 when no such
		// resource exists, and 0 is what gets stored.
		int icon = mContext.getResources().getIdentifier("notification",
				"drawable", mContext.getPackageName());
		setNotificationIcon(icon);
	}

	private void setNotificationIcon(int icon) {
		SharedPreferences.Editor editor = mSharePrefs.edit();
		editor.putInt("Icon", icon);
		editor.commit();
	}

	@Override
	public void setServiceEnable(boolean enable) {
		// The service reads its broker URL, client ID and topic when it starts, so store those
		// through the setters before enabling it.
		if (enable == true) {
			MQTTService.actionStart(mContext);
		} else {
			MQTTService.actionStop(mContext);
		}
		bServiceEnable = enable;
		SharedPreferences.Editor editor = mSharePrefs.edit();
		editor.putBoolean("MqttPushEable", bServiceEnable);
		editor.commit();
	}

	@Override
	public boolean getServiceState() {
		return bServiceEnable;
	}

	@Override
	public int getBindPort() {
		// The port is fixed at 0 and setBindPort ignores its argument.
		return 0;
	}

	@Override
	public void setBindPort(int port) {
	}

	@Override
	public void setBindUrl(String brokerUrl) {
		SharedPreferences.Editor editor = mSharePrefs.edit();
		editor.putString("MqttBrokerUrl", brokerUrl);
		editor.commit();
	}

	@Override
	public String getBindUrl() {
		return mSharePrefs.getString("MqttBrokerUrl", "");
	}

	@Override
	public void setNotifyStyle(String notifyElement, boolean enable) {
		SharedPreferences.Editor editor = mSharePrefs.edit();
		if (notifyElement.equalsIgnoreCase("Notification")) {
			editor.putBoolean("NotificationEnable", enable);
		} else if (notifyElement.equalsIgnoreCase("Sound")) {
			editor.putBoolean("NotificationSound", enable);
		} else if (notifyElement.equalsIgnoreCase("Vibrate")) {
			editor.putBoolean("NotificationVibrate", enable);
		} else if (notifyElement.equalsIgnoreCase("Toast")) {
			editor.putBoolean("NotificationToast", enable);
		}
		editor.commit();
	}

	@Override
	public boolean getNotifyStyle(String notifyElement) {
		// These defaults match the ones PushCallback uses: Notification and Sound on, Vibrate and
		// Toast off. An unknown element yields false.
		boolean stylevalue = false;
		if (notifyElement.equalsIgnoreCase("Notification")) {
			stylevalue = mSharePrefs.getBoolean("NotificationEnable", true);
		} else if (notifyElement.equalsIgnoreCase("Sound")) {
			stylevalue = mSharePrefs.getBoolean("NotificationSound", true);
		} else if (notifyElement.equalsIgnoreCase("Vibrate")) {
			stylevalue = mSharePrefs.getBoolean("NotificationVibrate", false);
		} else if (notifyElement.equalsIgnoreCase("Toast")) {
			stylevalue = mSharePrefs.getBoolean("NotificationToast", false);
		}
		return stylevalue;
	}

	@Override
	public void setUserDefinition(String key, String value) {
		SharedPreferences.Editor editor = mSharePrefs.edit();
		if (key.equalsIgnoreCase("MqttClientId")) {
			editor.putString("MqttClientId", value);
		} else if (key.equalsIgnoreCase("MqttKeepAliveInterval")) {
			editor.putString("MqttKeepAliveInterval", value);
		} else if (key.equalsIgnoreCase("MqttTopic")) {
			editor.putString("MqttTopic", value);
		} else if (key.equalsIgnoreCase("MqttClientIdLogin")) {
			editor.putString("MqttClientIdLogin", value);
		} else if (key.equalsIgnoreCase("MqttTopicLogin")) {
			editor.putString("MqttTopicLogin", value);
		} 
		editor.commit();
	}

	@Override
	public String getUserDefinition(String key) {
		// An unknown key returns null, while a known but unset key returns "". Note that the
		// service falls back to "10" for an unset keep-alive, not "". "MQTT_TOPIC_login" is an
		// extra alias for the login topic.
		String value = null;
		if (key.equalsIgnoreCase("MqttClientId")) {
			value = mSharePrefs.getString("MqttClientId", "");
		} else if (key.equalsIgnoreCase("MqttKeepAliveInterval")) {
			value = mSharePrefs.getString("MqttKeepAliveInterval", "");
		} else if (key.equalsIgnoreCase("MqttTopic")) {
			value = mSharePrefs.getString("MqttTopic", "");
		} else if (key.equalsIgnoreCase("MqttClientIdLogin")) {
			value = mSharePrefs.getString("MqttClientIdLogin", "");
		} else if (key.equalsIgnoreCase("MqttTopicLogin")
				|| key.equalsIgnoreCase("MQTT_TOPIC_login")) {
			value = mSharePrefs.getString("MqttTopicLogin", "");
		} 
		return value;
	}

	@Override
	public void setMsgPushApiKey(String apiKey) {
	}
}
