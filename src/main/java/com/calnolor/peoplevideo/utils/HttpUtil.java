package com.calnolor.peoplevideo.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.impl.client.BasicCookieStore;

/**
 * All requests of the app go through one shared client. It keeps the cookies the server sets, so
 * the session of login.msp/register.msp travels with the personal requests. The handler's
 * callbacks run on the thread that made the handler (the main thread for the screens).
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setCookieStore(new BasicCookieStore());
	}

	/**
	 * The standard http.proxyHost/http.proxyPort properties are read on every call, so a proxy set
	 * after the first request is used as well.
	 */
	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");
		if (StringUtils.isNotEmpty(proxyHost) && StringUtils.isNotEmpty(proxyPort)) {
			client.setProxy(proxyHost, Integer.parseInt(proxyPort.trim()));
		}
		client.get(url, responseHandler);
	}
}
