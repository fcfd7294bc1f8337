package com.elnoren.mqtt;

/**
 * Settings of the MQTT push service as MqttMsgPush offers them: switching the service on and off,
 * the broker address, the notification style and the client's own keys (client id, topic, keep
 * alive).
 */
public interface IMsgPush {
	void initializeService();

	void setServiceEnable(boolean enable);

	boolean getServiceState();

	int getBindPort();

	void setBindPort(int port);

	void setBindUrl(String brokerUrl);

	String getBindUrl();

	/** notifyElement is "Notification", "Sound", "Vibrate" or "Toast". */
	void setNotifyStyle(String notifyElement, boolean enable);

	boolean getNotifyStyle(String notifyElement);

	void setUserDefinition(String key, String value);

	String getUserDefinition(String key);

	void setMsgPushApiKey(String apiKey);
}
