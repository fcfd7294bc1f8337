/*
 * Abstract MqttCallback base that handles connection loss by blocking the callback thread in a
 * retry loop. The loop reconnects every 30 seconds, with clean session off and a keep-alive of 10,
 * until the client reports it is connected. Subclasses supply messageArrived and deliveryComplete.
 */
package com.elnoren.mqtt;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public abstract class MqttReconnectHandler implements MqttCallback {
	private MqttClient client;
	private int maxRetryIdle = 3600000;

	public MqttReconnectHandler(MqttClient client) {
		this.client = client;
	}

	public void setMaxRetryIdle(int ms) {
		this.maxRetryIdle = ms;
	}

	/**
	 * A security exception, such as rejected credentials, ends the loop with no further retries,
	 * and so does an interrupt. Any other MqttException is retried.
	 */
	public void connectionLost(Throwable throwable) {
		// Retry every 30 seconds until the client is connected again
		while (!client.isConnected()) {
			try {
				Thread.sleep(30 * 1000);
				MqttConnectOptions connOpt = new MqttConnectOptions();
				connOpt.setCleanSession(false);
				connOpt.setKeepAliveInterval(10);
				client.connect(connOpt);
			} catch (MqttSecurityException e1) {
				e1.printStackTrace();
				return;
			} catch (MqttException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				// Restores the interrupt status that catching the exception cleared, so the
				// calling thread can still see it.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
