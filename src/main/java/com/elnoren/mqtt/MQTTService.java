/*
 * Android service that keeps one Paho MQTT client subscribed to a single topic, using settings
 * from its private SharedPreferences file named by TAG. MqttMsgPush writes those settings to the
 * same file. The static actionStart and actionStop methods start and stop the service with
 * intents. Each start command reads the settings and reconnects on a background thread, and
 * onDestroy disconnects the current client. Incoming messages and connection loss go to the
 * PushCallback attached to each new client.
 */
package com.elnoren.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTService extends Service {
	public static final String TAG = "MQTTService";
	/**
	 * Current client. It is replaced inside the lock on this service each time a start command's
	 * thread runs.
	 */
	private MqttClient mqttClient;
	private MqttClient mqttClientLogin;
	private SharedPreferences mqttSharedPrefs;
	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created before any start command, so the connect thread and PushCallback always find it
		// set.
		mqttSharedPrefs = getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}

	@Override
	public void onDestroy() {
		try {
			if (mqttClient != null && mqttClient.isConnected()) {
				// A quiesce timeout of 0 disconnects without waiting for in-flight work to finish.
				mqttClient.disconnect(0L);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Calling this while the service is already running still delivers a new start command, which
	 * makes a fresh connection.
	 */
	public static void actionStart(Context ctx) {
		mContext = ctx;
		Intent i = new Intent(ctx, MQTTService.class);
		ctx.startService(i);
	}

	public static void actionStop(Context ctx) {
		mContext = ctx;
		Intent i = new Intent(ctx, MQTTService.class);
		ctx.stopService(i);
	}

	public SharedPreferences getSharedPreferences() {
		return mqttSharedPrefs;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Connecting blocks on the network, so it runs off the main thread. Each start command
		// spawns a new thread and a new client that replaces mqttClient after the previous
		// client is disconnected.
		new Thread() {
			@Override
			public void run() {
				super.run();

				String MQTT_BROKER_URL = mqttSharedPrefs.getString(
						"MqttBrokerUrl", "");
				Log.e("jsx=dealPushEvent=22", "" + MQTT_BROKER_URL);
				String MQTT_CLIENT_ID = mqttSharedPrefs.getString(
						"MqttClientId", "");
				String MQTT_KEEPALIVE_INTERVAL = mqttSharedPrefs.getString(
						"MqttKeepAliveInterval", "10");
				// A stored value that is not a number throws NumberFormatException here, and the
				// MqttException handler below does not catch it.
				int MQTT_KEEPALIVE_INVERVAL_TIME = Integer
						.parseInt(MQTT_KEEPALIVE_INTERVAL);
				String MQTT_TOPIC = mqttSharedPrefs.getString("MqttTopic", "");
				try {
					// Nothing connects unless both a client ID and a topic are stored. The broker
					// URL is passed on as it is.
					if (!MQTT_CLIENT_ID.equals("") && !MQTT_TOPIC.equals("")) {
						// Serialises threads from overlapping start commands, so only one
						// disconnects and replaces the client at a time.
						synchronized (MQTTService.this) {
							if (mqttClient != null && mqttClient.isConnected()) {
								mqttClient.disconnect(0L);
							}
							mqttClient = new MqttClient(MQTT_BROKER_URL,
									MQTT_CLIENT_ID, new MemoryPersistence());
							MqttConnectOptions connOpt = new MqttConnectOptions();
							// With clean session off, the broker keeps this client ID's
							// subscription and queued messages across reconnects. Client-side
							// state lives only in memory.
							connOpt.setCleanSession(false);
							connOpt.setKeepAliveInterval(MQTT_KEEPALIVE_INVERVAL_TIME);
							// The callback is set before connecting, so messages and connection
							// loss are reported from the first moment.
							mqttClient.setCallback(new PushCallback(
									MQTTService.this, mqttClient));
							mqttClient.connect(connOpt);
							mqttClient.subscribe(MQTT_TOPIC);
						}
					}
				} catch (MqttException e) {
					e.printStackTrace();
				}
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}
}
