package com.calnolor.peoplevideo.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.impl.client.BasicCookieStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * All requests of the app go through one shared client. It keeps the cookies the server sets, so
 * the session of login.msp/register.msp travels with the personal requests. The handler's
 * callbacks run on the thread that made the handler (the main thread for the screens).
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setCookieStore(new BasicCookieStore());
		// The client's own encoding decodes the whole address first, so a value the caller
		// escaped (a password "a&b" sent as "a%26b") would reach the server split in two.
		client.setURLEncodingEnabled(false);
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
		client.get(escape(url), responseHandler);
	}

	// 对查询参数做URL编码，避免用户输入中的 & = 等字符破坏请求
	public static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback is not
			// expected to run.
			return value;
		}
	}

	/**
	 * Escapes, as UTF-8, only what an address may not hold (spaces, other scripts, quotes, a "%"
	 * that starts no escape), so "?keyWord=新 闻" goes as "?keyWord=%E6%96%B0%20%E9%97%BB" and
	 * "a%26b" stays as it is.
	 */
	private static String escape(String url) {
		byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xff;
			boolean escapeStart = c == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
			if (escapeStart || c > ' ' && c < 0x7f && c != '%' && "\"<>\\^`{|}[]".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append(String.format("%%%02X", c));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(byte b) {
		return Character.digit(b, 16) >= 0;
	}
}
