/* Stand-in for the install-tracking servers (Torveza's promo service, Landavik's Avazu pixel): they can't be reached here.
 * A small HTTP server on 127.0.0.1 that records every request it is sent and answers 200 with an empty body, as they do. */
package com.talsaren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Point PublicStrings.HOST and LandavikTracking.HOST at {@link #url()}; each request lands in {@link #sent(String)}. */
public class TrackingStandIn {

	private final HttpServer server;
	private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
	private final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public TrackingStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = TalsaRenStandInServer.form(exchange);
				synchronized (paths) {
					paths.add(exchange.getRequestURI().getPath());
					forms.add(form);
				}
				TalsaRenStandInServer.reply(exchange, 200, "");
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The forms (or query parameters) sent to this path, in order. */
	public List<Map<String, String>> sent(String path) {
		List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
		synchronized (paths) {
			for (int i = 0; i < paths.size(); i++) {
				if (paths.get(i).equals(path)) {
					sent.add(forms.get(i));
				}
			}
		}
		return sent;
	}
}
