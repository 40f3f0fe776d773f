/* Stand-in for the SDK server's event log, APK update, picture upload and web pages (user center, question): the real
 * server can't be had here. It adds these endpoints to a TalsaRenStandInServer and keeps their state in memory. */
package com.talsaren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** Events a game defined and those it logged, the APK each game publishes, the pictures uploaded. */
public class PagesStandIn {

	private final TalsaRenStandInServer server;
	private final Set<String> definedEvents = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/** The events logged, as the SDK sent them. */
	public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final Map<String, String> apkVersions = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** The paths asked for under /apk/update, in order (the check, then the file). */
	public final List<String> apkRequests = Collections.synchronizedList(new ArrayList<String>());

	public PagesStandIn(final TalsaRenStandInServer server) {
		this.server = server;
		server.ticket("/event/add", new TalsaRenStandInServer.TicketEndpoint() {
			public TalsaRenStandInServer.Answer answer(JSONObject data) throws Exception {
				if (user(data.optString("user_id")) == null) {
					return new TalsaRenStandInServer.Answer(1, "unknown user", null);
				}
				if (!definedEvents.contains(data.optString("product_id") + "/" + data.optString("event_id"))) {
					return new TalsaRenStandInServer.Answer(2, "unknown event", null);
				}
				events.add(data);
				return new TalsaRenStandInServer.Answer(0, "ok", null);
			}
		});
		// the check answers the latest version and where its APK is; the APK itself is served below the same path
		server.handle("/apk/update", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				apkRequests.add(path);
				if (!path.equals("/apk/update")) {
					serve(exchange, path);
					return;
				}
				String productId = TalsaRenStandInServer.form(exchange).get("product_id");
				String version = apkVersions.get(String.valueOf(productId));
				TalsaRenStandInServer.reply(exchange, 200, version == null ? "{\"code\":1,\"message\":\"no apk for this game\"}"
						: "{\"code\":0,\"latest_version\":\"" + version + "\",\"down_url\":\"" + server.url() + "/apk/update/" + productId + ".apk\"}");
			}
		});
		// a multipart POST with one file part; the file is served back at the link answered
		server.pictureUpload = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				if ("GET".equals(exchange.getRequestMethod())) {
					serve(exchange, exchange.getRequestURI().getPath());
					return;
				}
				String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
				String body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
				int part = body.indexOf("filename=\"");
				if (!type.startsWith("multipart/form-data") || part < 0) {
					TalsaRenStandInServer.reply(exchange, 200, "{\"code\":\"1\",\"message\":\"no file\"}");
					return;
				}
				String name = body.substring(part + 10, body.indexOf('"', part + 10));
				int start = body.indexOf("\r\n\r\n", part) + 4;
				int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
				String path = "/upload/" + (files.size() + 1) + "-" + name;
				files.put(path, body.substring(start, end).getBytes("ISO-8859-1"));
				TalsaRenStandInServer.reply(exchange, 200, "{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"file_link\":\""
						+ server.url() + path + "\"}}");
			}
		};
		server.handle("/usercenter", page("User center"));
		server.handle("/question", page("Ask a question"));
	}

	/** The game defines an event the SDK may log. */
	public void defineEvent(String productId, int eventId) {
		definedEvents.add(productId + "/" + eventId);
	}

	/** The game's latest version and its APK. */
	public void publishApk(String productId, String version, byte[] apk) {
		apkVersions.put(productId, version);
		files.put("/apk/update/" + productId + ".apk", apk);
	}

	/** The file served at this link (an upload), or null. */
	public byte[] file(String link) {
		return files.get(link.substring(server.url().length()));
	}

	private void serve(HttpExchange exchange, String path) throws IOException {
		byte[] file = files.get(path);
		TalsaRenStandInServer.reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
	}

	private TalsaRenStandInServer.Account user(String userId) {
		for (TalsaRenStandInServer.Account account : server.accounts.values()) {
			if (account.userId.equals(userId)) {
				return account;
			}
		}
		return null;
	}

	// a plain page for the signed-in player (uid and token), with the buttons that call the SDK's bridge
	private HttpHandler page(final String title) {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = TalsaRenStandInServer.form(exchange);
				TalsaRenStandInServer.Account account = user(String.valueOf(query.get("uid")));
				if (account == null || account.sign == null || !account.sign.equals(query.get("token"))) {
					TalsaRenStandInServer.reply(exchange, 403, "<html><body>Please log in.</body></html>");
					return;
				}
				String bridge = "window._script_2_java_.";
				TalsaRenStandInServer.reply(exchange, 200, "<html><body><h1>" + title + " " + String.valueOf(query.get("jumpto"))
						+ "</h1><p>" + account.userName + ", server " + query.get("serverId") + "</p>"
						+ "<button onclick=\"" + bridge + "doUploadImage('setAvatar','avatar')\">Picture</button>"
						+ "<button onclick=\"" + bridge + "LM_Logout()\">Log out</button>"
						+ "<button onclick=\"" + bridge + "doClose()\">Close</button></body></html>");
			}
		};
	}
}
