/*
 * Exercises the push path end to end. An in-process Moquette broker on a free local port records
 * client connects and subscribes. The main screen is opened so the app requests an MQTTService
 * start, and the test then runs that service itself through Robolectric. Messages published by a
 * separate Paho client must show up as notifications. A tap must route through
 * NotificationDetailsActivity to SplashActivity, a boot broadcast must request the service again,
 * and a client dropped by the broker must reconnect. The seen list is the shared record, and the
 * tests wait on it or on the notification manager with waitFor.
 */
package com.elnoren.mqtt;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.activity.SplashActivity;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.PushApp;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/** Push over MQTT against an in-process broker; the test plays the host that runs MQTTService. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	/**
	 * Sample payload. The message test also derives a second payload from it by swapping the title
	 * and the MsgNext value.
	 */
	private static final String NEWS = "{\"MsgId\":\"7\",\"Title\":\"New film\",\"Summary\":\"Tonight at eight\","
			+ "\"MsgUri\":\"http://app.video.example/7\",\"MsgNext\":\"1\"}";

	@Rule
	public StubServerRule rule = new StubServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/** What the broker saw: "connect <client id>" and "subscribe <client id> <topic>". */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Every service this test builds. stopBroker destroys each one before it stops the broker.
	 */
	private final List<ServiceController<MQTTService>> services = new ArrayList<>();
	private Server broker;
	private String brokerUrl;

	@Before
	public void startBroker() throws Exception {
		// Binding port 0 lets the OS pick a free port. The socket is closed at once so the broker
		// can bind that port.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", String.valueOf(port));
		p.setProperty("allow_anonymous", "true");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		// The broker calls this interceptor from its own threads, which is why seen is a
		// synchronized list.
		InterceptHandler spy = new AbstractInterceptHandler() {
			@Override
			public String getID() {
				return "PushJobsTest";
			}

			@Override
			public void onConnect(InterceptConnectMessage m) {
				seen.add("connect " + m.getClientID());
			}

			@Override
			public void onSubscribe(InterceptSubscribeMessage m) {
				seen.add("subscribe " + m.getClientID() + " " + m.getTopicFilter());
			}

			@Override
			public void onSessionLoopError(Throwable error) {
			}
		};
		broker = new Server();
		broker.startServer(new MemoryConfig(p), Collections.singletonList(spy));
		brokerUrl = "tcp://127.0.0.1:" + port;
		// Points the stub server at this broker and the topic "news". The setUp test expects
		// PushApp to report these same two values once the service is running.
		rule.server.setBrokerUrl(brokerUrl, "news");
	}

	@After
	public void stopBroker() {
		for (ServiceController<MQTTService> s : services) {
			s.destroy();
		}
		broker.stopServer();
	}

	@Test
	public void setUp() throws Exception {
		openMainScreen();
		runPushService();
		String id = PeopleVideoApp.getInstance().getUUID();
		assertTrue(seen.contains("subscribe " + id + " news"));
		assertEquals(brokerUrl, PushApp.getBrokerUrl());
		assertEquals("news", PushApp.getTopic());
	}

	@Test
	public void message() throws Exception {
		openMainScreen();
		runPushService();
		// The altered payload is published first. The count of one asserted below shows it posted
		// no notification of its own, only the real NEWS message did.
		publish(NEWS.replace("New film", "Broken").replace("\"1\"", "\"next\""));
		Notification n = notification(NEWS);
		assertEquals(1, shadowOf(notifications()).size());
		assertEquals("New film", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Tonight at eight", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// the settings' defaults: sound on, vibration off
		assertEquals(Notification.DEFAULT_SOUND, n.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));

		// With this notify style switched off, a second NEWS publish must add nothing. The loop
		// gives it 15 × 100 ms = 1.5 s while draining the main looper.
		new MqttMsgPush(app).setNotifyStyle("Notification", false);
		publish(NEWS);
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shadowOf(notifications()).size());
	}

	@Test
	public void tap() throws Exception {
		openMainScreen();
		runPushService();
		Notification n = notification(NEWS);
		// Drains the activities started before the tap, so the next one read is the activity the
		// content intent opens.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// earlier screens
		}
		n.contentIntent.send();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationDetailsActivity.class.getName(), open.getComponent().getClassName());
		// The details activity is expected to finish during setup and start SplashActivity, as the
		// next two asserts check.
		Activity details = Robolectric.buildActivity(NotificationDetailsActivity.class, open).setup().get();
		assertTrue(details.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boot() throws Exception {
		openMainScreen();
		// Waits for the start request the main screen issues. pushStart consumes that request.
		assertTrue(waitFor(() -> pushStart() != null));
		// The reboot: nothing runs any more, only the stored address is left. The host hands
		// BOOT_COMPLETED to the receivers the manifest declares for it.
		shadowOf(app).clearStartedServices();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Each receiver the package manager resolves for BOOT_COMPLETED is instantiated by class
		// name and called directly.
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, boot);
		}
		runPushService();
	}

	@Test
	public void reconnect() throws Exception {
		openMainScreen();
		runPushService();
		String id = PeopleVideoApp.getInstance().getUUID();
		seen.clear();
		// seen is cleared first so that the loop below waits for a fresh connect, not the original
		// one.
		broker.disconnectClient(id);
		// MqttReconnectHandler tries again every 30 seconds.
		for (int i = 0; i < 45 && !seen.contains("connect " + id); i++) {
			Thread.sleep(1000);
		}
		assertTrue(seen.contains("connect " + id));
		// The kept session still delivers without a new subscribe.
		notification(NEWS);
	}

	private void openMainScreen() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The host's part: runs the MQTTService start the app asked for; waits for its subscription. */
	private void runPushService() throws Exception {
		// A one-element array lets the lambda hand back the intent it found, because a lambda can
		// only capture effectively final locals.
		Intent[] start = new Intent[1];
		assertTrue(waitFor(() -> (start[0] = pushStart()) != null));
		// Runs create and then startCommand with flags 0 and startId 1, the way the host would
		// deliver the start.
		services.add(Robolectric.buildService(MQTTService.class, start[0]).create().startCommand(0, 1));
		String id = PeopleVideoApp.getInstance().getUUID();
		assertTrue(waitFor(() -> seen.contains("subscribe " + id + " news")));
	}

	private Intent pushStart() {
		// Takes started services off the shadow's queue in order until it reaches an MQTTService
		// one. Other intents it reads along the way are dropped.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (MQTTService.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	/** Publishes and waits for the notification. */
	private Notification notification(String json) throws Exception {
		publish(json);
		assertTrue(waitFor(() -> shadowOf(notifications()).size() > 0));
		// Returns the first posted notification. The callers check it right after the first
		// message, while it is the only one.
		return shadowOf(notifications()).getAllNotifications().get(0);
	}

	private void publish(String json) throws Exception {
		// Uses its own client id "sender" so it does not clash with the app's client. The message
		// is sent at QoS 1 and is not retained.
		MqttClient sender = new MqttClient(brokerUrl, "sender", new MemoryPersistence());
		sender.connect();
		sender.publish("news", json.getBytes("UTF-8"), 1, false);
		sender.disconnect();
		sender.close();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
