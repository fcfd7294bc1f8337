package com.lemon.android.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Test server on 127.0.0.1 serving one byte array under /media/ (other paths: 404, no body):
 * "Range: bytes=a-b" (or "a-") gets 206 with that slice, no Range gets 200 with all of it. While hold is set, a ranged reply stops after its
 * first 4096 bytes until hold is counted down.
 */
public class RangeServer implements HttpHandler {

	public final List<int[]> ranges = Collections.synchronizedList(new ArrayList<int[]>());
	public volatile CountDownLatch hold;
	private final byte[] body;
	private final HttpServer server;

	public RangeServer(byte[] body) throws IOException {
		this.body = body;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = 0;
		int to = body.length - 1;
		try {
			if (!exchange.getRequestURI().getPath().startsWith("/media/")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			if (range == null) {
				exchange.sendResponseHeaders(200, body.length);
			} else {
				String[] bounds = range.substring("bytes=".length()).split("-");
				from = Integer.parseInt(bounds[0]);
				if (bounds.length > 1) {
					to = Integer.parseInt(bounds[1]);
				}
				ranges.add(new int[] { from, to });
				exchange.getResponseHeaders().add("Content-Range",
						"bytes " + from + "-" + to + "/" + body.length);
				exchange.sendResponseHeaders(206, to - from + 1);
			}
			OutputStream out = exchange.getResponseBody();
			CountDownLatch held = hold;
			if (range != null && held != null) {
				int first = Math.min(4096, to - from + 1);
				out.write(body, from, first);
				out.flush();
				from += first;
				held.await(10, TimeUnit.SECONDS);
			}
			out.write(body, from, to - from + 1);
		} catch (IOException | InterruptedException e) {
			// the client went away
		} finally {
			exchange.close();
		}
	}
}
