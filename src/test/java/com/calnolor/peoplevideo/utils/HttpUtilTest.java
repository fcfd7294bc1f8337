/*
 * Checks that HttpUtil sends requests for a placeholder host through the JVM HTTP proxy
 * properties, and that it returns the session cookie set at login. A loopback HttpServer acts as
 * the proxy; it logs each request URI with its Cookie header and sets JSESSIONID on login.msp. The
 * get helper blocks by sleeping and idling the main looper until a callback records a status.
 */
package com.calnolor.peoplevideo.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	private HttpServer server;
	/** Request URI and Cookie header of each request the loopback server got. */
	private final List<String> requests = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the proxy property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Through a proxy the request URI is the absolute URL, which is why the test
				// compares full URLs; without a Cookie header the entry ends in "null".
				requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
				if (exchange.getRequestURI().getPath().endsWith("login.msp")) {
					exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=u3session; Path=/");
				}
				// The declared length of 2 matches the two bytes of "{}".
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("{}".getBytes("UTF-8"));
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		// The properties are cleared so that later tests do not route through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void placeholderHostReachesTheProxyAndTheSessionCookieGoesBack() throws Exception {
		get("http://httputil.video.example/clt/clt/login.msp?loginName=a");
		get("http://httputil.video.example/clt/clt/myHistory.msp");

		assertEquals("http://httputil.video.example/clt/clt/login.msp?loginName=a", requests.get(0).split(" ")[0]);
		// Other tests' sessions (domain .example) may ride along; this server's cookie must be among them.
		assertTrue(requests.get(1).startsWith("http://httputil.video.example/clt/clt/myHistory.msp "));
		assertTrue(requests.get(1).contains("JSESSIONID=u3session"));
	}

	private void get(String url) throws InterruptedException {
		// A one-element array lets the anonymous handler set the status; 0 means no callback yet,
		// and -1 marks a failure.
		final int[] status = { 0 };
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				status[0] = statusCode;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				status[0] = -1;
			}
		});
		// Polls at most 500 times 20 ms, about 10 seconds; idling runs the response callbacks
		// posted to the main looper.
		for (int i = 0; i < 500 && status[0] == 0; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(200, status[0]);
	}
}
