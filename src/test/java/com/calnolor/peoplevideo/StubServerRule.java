package com.calnolor.peoplevideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calnolor.peoplevideo.utils.DialogUtils;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stub backend on a free loopback port for each test and points the standard proxy
 * properties at it, so every placeholder host in the app reaches it.
 */
public class StubServerRule extends ExternalResource {
	public StubServer server;

	@Override
	protected void before() throws Exception {
		server = new StubServer();
		int port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Override
	protected void after() {
		// The app's one spinner outlives the test's windows; close it while they still exist.
		DialogUtils.getInstance().closeProgressDialog();
		// Replies still on their way reach the app now, not the next test's main looper.
		int seen;
		do {
			seen = server.requests().size();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (seen != server.requests().size());
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** How many requests so far (as "path?query") contain the text. */
	public int requests(String part) {
		int n = 0;
		for (String r : server.requests()) {
			n += r.contains(part) ? 1 : 0;
		}
		return n;
	}

	/** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
