/* Stand-in for the SDK's own server (config, accounts, payments, events): the real server can't be had here.
 * A small HTTP server on 127.0.0.1 that speaks the SDK's signed "ticket" protocol and keeps its state in memory. */
package com.talsaren.standin;

import com.android.vending.billing.StandInBillingService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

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

	/** The game key of the "sign" that a guest register carries: the SDK's debug key. */
	public static String gameKey = "88888888";
	// the private half of the key TalsaRenRsa encrypts passwords with
	private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBALRLLnZvIBZT0Z1PzC9JG7MIBj64okRKP/R9q92JwoOsaqcyelCHcQz4Kov4OAJ95ofe4UzPAt+vrfS04h2MvozFgvzv8RIn1Emmog7CVnMo+7orZXUXVI+hv3JNQgEtEogosw/Qra9WuquWvZS4IRC5qwWt7i6/sGkTafi3FjWxAgMBAAECgYEAkwdAk7rZ2vtt1LEPnXwsR5sCpMGjKre2YibeMmM2qnS/4SvMDcH2UpJK+CxrWLTde+4po56qBErbPNUKFPkDJqAnWWMzdrQ9W/vaSkmbuBo4OX5N61c+ULrLd9SxQhTOr5+DfM/fCBseXYXEiLkVtq21EtHL8GP9+AQTLXb1q0UCQQDoinHFAc1ewnib/ruOM1i2VKyqQ2+3pUrRx0Vs4GLfjUqfXaV8p2HvFnfvvXn/zNFuoiFOMJYzbhAz/ftn7kmDAkEAxntpoWfciHs4A+0JhlomqtjP9dkfxnqkOmMkVc/TvUpvxwrVfNwgdH2bHDwTxsJZw+fy7THEIw9i+X4i178BuwJAeFpG/b6sCxI9mAckDTn3/Q4f+1NBu9uZuK8Y+Hu90JPw/kBaiQSchECtvG/ld4YLEuZotG4jHuUlD7Ow7Z5/fwJBAKBNGDjVq1VHPyxciu7JbKVbSkoiu/kPIAhP/g6YNUiSD8jPxTB8kHHE6DtbghVq7hi9AoPzR5eRW7xo1Tct+vUCQQDoZ8F5GxuI4SeP1hw918FERYQcHhXswGePMlJbFoul2XEl+CRMZipWB+dbMiYSs8eM/VSH4YGivvBOIU5pGB5R";

	/** An account the server holds. */
	public static class Account {
		public final String userId;
		public String userName;
		public String password;
		public boolean guest;
		public String sign;
		/** The activation code issued for this account while it must enter one; null when activated. */
		public String activationCode;

		Account(String userId, String userName, String password, boolean guest) {
			this.userId = userId;
			this.userName = userName;
			this.password = password;
			this.guest = guest;
		}
	}

	private final HttpServer server;
	private final Map<String, JSONObject> games = new ConcurrentHashMap<String, JSONObject>();
	/** Accounts by user name. */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final Map<String, Account> guests = new ConcurrentHashMap<String, Account>();
	/** The notice shown after each login: title, HTML content and can_close ("1" or "0"); null for none. */
	public volatile String[] notice;
	/** Google Play orders the callback confirmed, pay marks and uploaded purchase logs by order id; verify requests by token. */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	public final Map<String, JSONObject> payMarks = new ConcurrentHashMap<String, JSONObject>();
	public final Map<String, Map<String, String>> purchaseLogs = new ConcurrentHashMap<String, Map<String, String>>();
	public final Map<String, JSONObject> verifications = new ConcurrentHashMap<String, JSONObject>();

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
		ticket("/user/login", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				Account account = accounts.get(data.optString("username"));
				if (account == null || !account.password.equals(decrypt(data.optString("password")))) {
					return new Answer(1, "wrong user name or password", null);
				}
				return signedIn(account);
			}
		});
		ticket("/user/register", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				String name = data.optString("username");
				if (name.length() == 0) {
					return new Answer(1, "user name is empty", null);
				}
				if (accounts.containsKey(name)) {
					return new Answer(1, "user name is taken", null);
				}
				return signedIn(add(name, decrypt(data.optString("password")), false));
			}
		});
		ticket("/user/fastregister", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				String device = data.optString("mob_id");
				if (!md5(device + data.optString("game_code") + gameKey).equals(data.optString("sign"))) {
					return new Answer(1, "bad sign", null);
				}
				// a social register (expand_mark: the provider, mob_id: its user id) keeps one account per provider user,
				// named <expand_mark><mob_id>; a device whose guest was bound answers the bound account (need_bind "0")
				String mark = data.optString("expand_mark");
				Account guest = guests.get(mark + device);
				if (guest == null) {
					guest = add(mark.length() == 0 ? "guest" + (accounts.size() + 1) : mark + device, "", mark.length() == 0);
					guests.put(mark + device, guest);
				}
				return signedIn(guest);
			}
		});
		ticket("/user/bind", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				Account guest = bySign(data.optString("sign"));
				String name = data.optString("username");
				if (guest == null || !guest.guest) {
					return new Answer(1, "not a guest account", null);
				}
				if (name.length() == 0 || accounts.containsKey(name)) {
					return new Answer(1, "user name is empty or taken", null);
				}
				accounts.remove(guest.userName);
				guest.userName = name;
				guest.password = decrypt(data.optString("password"));
				guest.guest = false;
				accounts.put(name, guest);
				return signedIn(guest);
			}
		});
		ticket("/notice", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				String[] n = notice;
				if (n == null) {
					return new Answer(1, "no notice", null);
				}
				return new Answer(0, "ok", new JSONObject().put("title", n[0]).put("content", n[1]).put("can_close", n[2]));
			}
		});
		server.createContext("/user/regcode", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange);
				Account account = null;
				for (Account a : accounts.values()) {
					if (a.userId.equals(form.get("user_id"))) {
						account = a;
					}
				}
				boolean valid = account != null && account.activationCode != null
						&& account.activationCode.equals(form.get("card_no"));
				if (valid) {
					account.activationCode = null;
				}
				reply(exchange, 200, valid ? "{\"code\":0,\"message\":\"activated\"}"
						: "{\"code\":1,\"message\":\"invalid activation code\"}");
			}
		});
		server.createContext("/user/findpwd", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 200, "<html><body><form method=\"post\">E-mail <input name=\"email\"/><input type=\"submit\"/></form></body></html>");
			}
		});
		ticket("/user/changepwd", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				Account account = bySign(data.optString("sign"));
				if (account == null || !account.userName.equals(data.optString("username"))
						|| !account.password.equals(decrypt(data.optString("oldpwd")))) {
					return new Answer(1, "wrong user name or password", null);
				}
				account.password = decrypt(data.optString("password"));
				return new Answer(0, "password changed", null);
			}
		});
		// purchases: a Google Play receipt is good when the billing stand-in issued its token for that order, item and
		// package; an order is credited once
		ticket("/pay/googleplayv3/callback", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				String orderId = data.optString("orderId");
				String[] reported = { orderId, data.optString("item"), data.optString("package_name") };
				if (!Arrays.equals(StandInBillingService.issuedTokens.get(data.optString("token")), reported)) {
					return new Answer(104, "receipt not verified", null);
				}
				if (orders.putIfAbsent(orderId, data) != null) {
					return new Answer(1, "order already credited", null);
				}
				return new Answer(0, "ok", null);
			}
		});
		ticket("/pay/googleverify", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				verifications.put(data.optString("token"), data);
				return StandInBillingService.issuedTokens.containsKey(data.optString("token")) ? new Answer(0, "verified", null)
						: new Answer(104, "not a Google Play token", null);
			}
		});
		ticket("/pay/mark", new TicketEndpoint() {
			public Answer answer(JSONObject data) throws Exception {
				if (data.optString("orderId").length() == 0) {
					return new Answer(1, "no order", null);
				}
				payMarks.put(data.optString("orderId"), data);
				return new Answer(0, "marked", null);
			}
		});
		server.createContext("/upload", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (pictureUpload != null && (type == null || type.startsWith("multipart/form-data"))) {
					pictureUpload.handle(exchange);
					return;
				}
				Map<String, String> form = form(exchange);
				boolean kept = form.containsKey("orderId") && form.containsKey("log");
				if (kept) {
					purchaseLogs.put(form.get("orderId"), form);
				}
				reply(exchange, 200, "{\"code\":\"" + (kept ? 0 : 1) + "\",\"message\":\"" + (kept ? "uploaded" : "no log") + "\"}");
			}
		});
	}

	/** Issues an activation code that this account must enter before it can play. */
	public String issueActivationCode(String userName) {
		Account account = accounts.get(userName);
		account.activationCode = String.valueOf(100000 + (int) (System.nanoTime() % 900000));
		return account.activationCode;
	}

	public Account add(String name, String password, boolean guest) {
		Account account = new Account(String.valueOf(10000 + accounts.size()), name, password, guest);
		accounts.put(name, account);
		return account;
	}

	private Account bySign(String sign) {
		for (Account account : accounts.values()) {
			if (sign.equals(account.sign)) {
				return account;
			}
		}
		return null;
	}

	// issues a new sign for the account and answers its data
	private Answer signedIn(Account account) throws Exception {
		account.sign = md5(account.userId + System.nanoTime());
		JSONObject data = new JSONObject();
		data.put("user_id", account.userId);
		data.put("sign", account.sign);
		data.put("user_name", account.userName);
		data.put("need_bind", account.guest ? "1" : "0");
		data.put("limited_reg_activated", account.activationCode == null ? 1 : 0);
		data.put("limited_reg_desc", "Enter the activation code of " + account.userName);
		return new Answer(0, "ok", data);
	}

	private static String decrypt(String password) throws Exception {
		if (password.length() == 0) {
			return "";
		}
		KeyFactory factory = KeyFactory.getInstance("RSA");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
		return new String(cipher.doFinal(Base64.getDecoder().decode(password)), "UTF-8");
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

	/** Pictures share the purchase logs' address: a GET or multipart POST to /upload goes here when set. */
	public HttpHandler pictureUpload;

	/** Serves a plain endpoint at this path (the stand-ins beside this one add theirs with it). */
	public void handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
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
		reply(exchange, status, body.getBytes("UTF-8"));
	}

	static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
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
