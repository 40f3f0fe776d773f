/* Stand-in for the SDK's own server (config, accounts, payments, events): the real server can't be had here.
 * A small HTTP server on 127.0.0.1 that speaks the SDK's signed "ticket" protocol and keeps its state in memory. */
package com.talsaren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Start it with {@link #start()}; {@link #url()} is the base address a game gives the SDK
 * (meta-data LMSDK_SERVER_URL). Each game it knows has its channel config, added with {@link #addGame}.
 */
public class TalsaRenStandInServer {

	/** The app key and secret the SDK signs its tickets with. */
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static String appSecret = "YOUR_APP_SECRET";

	/** A signed endpoint: answers the request's data with a code, a message and the data it returns (or null). */
	public interface TicketEndpoint {
		Answer answer(JSONObject data) throws Exception;
	}

	public static class Answer {
		final int code;
		final String msg;
		final JSONObject data;

		public Answer(int code, String msg, JSONObject data) {
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
	}

	private final HttpServer server;
	private final Map<String, JSONObject> games = new ConcurrentHashMap<String, JSONObject>();

	public TalsaRenStandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/ads/config", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange);
				JSONObject config = games.get(String.valueOf(form.get("product_id")));
				JSONObject answer = new JSONObject();
				try {
					answer.put("code", config == null ? "1" : "0");
					answer.put("info", config == null ? "unknown game" : config.toString());
				} catch (Exception e) {
					throw new IOException(e);
				}
				reply(exchange, 200, answer.toString());
			}
		});
	}

	public TalsaRenStandInServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The channel config (JSON object of channels with their keys) that the server answers for this game. */
	public void addGame(String productId, JSONObject config) {
		games.put(productId, config);
	}

	/** Serves a signed endpoint at this path. */
	public void ticket(String path, final TicketEndpoint endpoint) {
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String ticket = form(exchange).get("ticket");
					JSONObject request = new JSONObject(ticket);
					String uid = request.optString("uid");
					String cert = md5(APP_KEY + appSecret + uid);
					String sdata = ticket.substring(ticket.indexOf("\"ticket_sdata\":") + 15, ticket.lastIndexOf('}'));
					Answer answer;
					if (!md5(cert + sdata).equals(request.getString("ticket_sign"))) {
						answer = new Answer(2, "bad ticket sign", null);
					} else {
						answer = endpoint.answer(new JSONObject(sdata).getJSONObject("data"));
					}
					String body = "{\"data\":" + (answer.data == null ? "\"[]\"" : answer.data.toString()) + "}";
					String sign = md5(cert + body + answer.code + answer.msg);
					reply(exchange, 200, "{\"ticket\":{\"code\":" + answer.code + ",\"msg\":" + JSONObject.quote(answer.msg)
							+ ",\"ticket_sdata\":" + body + ",\"ticket_sign\":\"" + sign + "\"}}");
				} catch (Exception e) {
					reply(exchange, 500, String.valueOf(e));
				}
			}
		});
	}

	static Map<String, String> form(HttpExchange exchange) throws IOException {
		String text = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod())) {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			text = out.toString("UTF-8");
		}
		Map<String, String> form = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return form;
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
