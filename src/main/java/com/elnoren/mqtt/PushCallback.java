/*
 * MQTT callback for the service's client. Each payload is decoded as JSON into a Bundle. If
 * notifications are enabled, it posts a system notification whose tap opens
 * NotificationDetailsActivity with the message fields as extras. Sound and vibration come from the
 * same SharedPreferences file that MqttMsgPush writes. Connection loss is handled by the inherited
 * retry loop.
 */
package com.elnoren.mqtt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Xml;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class PushCallback extends MqttReconnectHandler {
	private MQTTService mService;
	private ContextWrapper context;
	private SharedPreferences mSharePrefs;
	private boolean bIsNewMessage = true;
	private static int count = 0;
	
	public PushCallback(MQTTService service, MqttClient mqttClient) {
		super(mqttClient);
		mService = service;
		context = mService;
		// The service's onCreate has already run when the callback is built in onStartCommand, so
		// this is non-null.
		mSharePrefs = mService.getSharedPreferences();
	}

	@Override
	public void setMaxRetryIdle(int ms) {
		super.setMaxRetryIdle(ms);
	}

	@Override
	public void connectionLost(Throwable throwable) {
		super.connectionLost(throwable);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

	}

	@Override
	public void messageArrived(String topic, MqttMessage mqttMessage)
			throws Exception {
		// The payload bytes are decoded with the platform default charset.
		String mMessageString = new String(mqttMessage.getPayload());
		LogUtils.e("mMessageString=@@@=messageArrived=",mMessageString);
		Bundle bundle = jsonParse(mMessageString);
		// jsonParse returns null for payloads that are not valid JSON
		if (bundle != null) {
			notify(context, bundle);
		}
	}

	private void notify(Context context, Bundle bundle) {
			// Notifications switched off in the settings are not posted.
			if (!isNotificationEnabled()) {
				return;
			}
			String id = bundle.getString("MsgId");
			String notiTitle = bundle.getString("Title");
			String text = bundle.getString("Summary");
			String uri = bundle.getString("MsgUri");
			// A random ID per message keeps each notification separate. Using it as the
			// PendingIntent request code also stops FLAG_UPDATE_CURRENT from overwriting an
			// earlier notification's extras. Two messages can collide only if they draw the same
			// number.
			int notifyId;
			Random rid = new Random();
			notifyId = rid.nextInt();
			try {
				Intent mainIntent = new Intent(context, NotificationDetailsActivity.class);
				
				mainIntent.putExtra("NOTIFICATION_ID", id);
				mainIntent.putExtra("NOTIFICATION_TITLE", notiTitle);
				mainIntent.putExtra("NOTIFICATION_MESSAGE", text);
				mainIntent.putExtra("NOTIFICATION_URI", uri);
				// NEW_TASK is required when an activity is started from a service context rather
				// than an activity.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pmainIntent = PendingIntent.getActivity(context, notifyId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Sound and vibration follow the settings.
				int defaults = Notification.DEFAULT_LIGHTS;
				if (isNotificationSoundEnabled()) {
					defaults |= Notification.DEFAULT_SOUND;
				}
				if (isNotificationVibrateEnabled()) {
					defaults |= Notification.DEFAULT_VIBRATE;
				}
				// Title and text may be null when the JSON lacked them. Auto-cancel removes the
				// notification once it is tapped.
				Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.notifcation).setDefaults(defaults).setWhen(System.currentTimeMillis()).setTicker(text).setAutoCancel(true).setContentTitle(notiTitle).setContentText(text).setContentIntent(pmainIntent).build();
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(notifyId,notification);
			} catch (Exception e) {
				e.printStackTrace();
		}
	}

	private int getNotificationIcon() {
		// Returns 0 when no icon ID has been stored.
		return mSharePrefs.getInt("Icon", 0);
	}

	private boolean isNotificationEnabled() {
		return mSharePrefs.getBoolean("NotificationEnable", true);
	}

	private boolean isNotificationSoundEnabled() {
		return mSharePrefs.getBoolean("NotificationSound", true);
	}

	private boolean isNotificationVibrateEnabled() {
		return mSharePrefs.getBoolean("NotificationVibrate", false);
	}

	private boolean isNotificationToastEnabled() {
		return mSharePrefs.getBoolean("NotificationToast", false);
	}

	private Bundle xmlParse(String xml) throws Exception {
		InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		int event = pullParser.getEventType();
		Bundle bundle = null;
		// Walks parser events until END_DOCUMENT. The Bundle is created on START_DOCUMENT, which
		// is the parser's first event. IsNew updates the bIsNewMessage field instead of a bundle
		// entry, and nextText consumes each tag's text.
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					bundle = new Bundle();
					break;
				case XmlPullParser.START_TAG:
					String name = pullParser.getName().trim();
					if ("IsNew".equals(name)) {
						String bIs = pullParser.nextText().trim();
						if (bIs.equals("true")) {
							bIsNewMessage = true;
						} else {
							bIsNewMessage = false;
						}
					} else if ("MsgId".equals(name)) {
						bundle.putString("MsgId", pullParser.nextText());
					} else if ("Title".equals(name)) {
						bundle.putString("Title", pullParser.nextText());
					} else if ("Summary".equals(name)) {
						bundle.putString("Summary", pullParser.nextText());
					} else if ("MsgUri".equals(name)) {
						bundle.putString("MsgUri", pullParser.nextText());
					} else if ("MsgNext".equals(name)) {
						bundle.putInt("MsgNext",Integer.parseInt(pullParser.nextText()));
					}
					break;
			}
			event = pullParser.next();
		}
		return bundle;
	}

	private Bundle jsonParse(String jsonString) {
		Bundle bundle = null;
		try {
			bundle = new Bundle();
			// Input that is not JSON, such as "hello", throws here, and the catch turns the result
			// into null so no notification is posted. Each field is optional. A MsgNext that is
			// not a number, such as "abc", also nulls the whole bundle, even when the other fields
			// are valid.
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("MsgId")) {
				bundle.putString("MsgId", jsonObject.getString("MsgId"));
			}
			if (jsonObject.has("MsgNext")) {
				bundle.putInt("MsgNext",
						Integer.parseInt(jsonObject.getString("MsgNext")));
			}
			if (jsonObject.has("MsgUri")) {
				bundle.putString("MsgUri", jsonObject.getString("MsgUri"));
			}
			if (jsonObject.has("Title")) {
				bundle.putString("Title", jsonObject.getString("Title"));
			}
			if (jsonObject.has("Summary")) {
				bundle.putString("Summary", jsonObject.getString("Summary"));
			}

		} catch (Exception e) {
			bundle = null;
		}
		return bundle;
	}

}
