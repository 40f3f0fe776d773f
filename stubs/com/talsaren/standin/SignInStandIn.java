/* Stand-in for the providers' sign-in and share services the social logins and shares call: the OAuth 2 pages, token and
 * user lookups of Facebook, Sina Weibo, Tencent (QQ) Weibo, QQ, Google and Instagram, Twitter's OAuth 1.0a (HMAC-SHA1), and
 * their post and picture-upload steps: they can't be reached here.
 * Served on the TalsaRenStandInServer (127.0.0.1) at the providers' own paths under "/<host>" (https://api.weibo.com/x is
 * served at <server>/api.weibo.com/x); every answer is worked out from the request. */
package com.talsaren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Register the game's apps with {@link #app}; the player who signs in on the authorize pages is {@link #userId} /
 * {@link #userName}, and with {@link #deny} set the player refuses. A code is issued to the app and the player on the
 * authorize page, a token for the code it is exchanged for (or for the refresh token it came with), and the user looked
 * up is the one the token belongs to.
 * A post is made for the token's user and kept in {@link #posts}; the same text posted again by that user is refused.
 */
public class SignInStandIn {

	public volatile String userId = "7001";
	public volatile String userName = "alice";
	public volatile boolean deny;

	/** A post a share made: the provider, its user, the text, and the picture or picture link (null without one). */
	public static class Post {
		public final String provider, userId, text, link;
		public final byte[] picture;

		Post(String provider, String userId, String text, byte[] picture, String link) {
			this.provider = provider;
			this.userId = userId;
			this.text = text;
			this.picture = picture;
			this.link = link;
		}
	}

	public final List<Post> posts = new CopyOnWriteArrayList<Post>();

	/** A code or token issued: the app, the player it belongs to, and its secret or verifier (OAuth 1.0a). */
	static class Grant {
		String app, userId, userName, secret, verifier;

		Grant(String app, String userId, String userName) {
			this.app = app;
			this.userId = userId;
			this.userName = userName;
		}
	}

	private final String base;
	// key -> {secret, callback}
	private final Map<String, String[]> apps = new ConcurrentHashMap<String, String[]>();
	private final Map<String, Grant> grants = new ConcurrentHashMap<String, Grant>();

	// provider: its authorize page, token exchange and user lookup
	private static final String[][] OAUTH2 = {
			{ "facebook", "/www.facebook.com/dialog/oauth", "/graph.facebook.com/oauth/access_token", "/graph.facebook.com/me" },
			{ "sina", "/api.weibo.com/oauth2/authorize", "/api.weibo.com/oauth2/access_token", "/api.weibo.com/2/users/show.json" },
			{ "sina", null, null, "/api.weibo.com/oauth2/get_token_info" },
			{ "qqweibo", "/open.t.qq.com/cgi-bin/oauth2/authorize", "/open.t.qq.com/cgi-bin/oauth2/access_token", null },
			{ "qq", "/graph.qq.com/oauth2.0/authorize", "/graph.qq.com/oauth2.0/token", null },
			{ "google", "/accounts.google.com/o/oauth2/auth", "/accounts.google.com/o/oauth2/token",
					"/www.googleapis.com/oauth2/v1/userinfo" },
			{ "instagram", "/api.instagram.com/oauth/authorize/", "/api.instagram.com/oauth/access_token", null } };
	// provider: the paths it posts a share at (Facebook: me/feed, or the feed of a user's id, under the Graph API's root)
	private static final String[][] SHARES = {
			{ "facebook", "/graph.facebook.com/me/feed", "/graph.facebook.com/" },
			{ "sina", "/api.weibo.com/2/statuses/update.json", "/upload.api.weibo.com/2/statuses/upload.json" },
			{ "qqweibo", "/open.t.qq.com/api/t/add", "/open.t.qq.com/api/t/add_pic", "/open.t.qq.com/api/t/add_pic_url" },
			{ "twitter", "/api.twitter.com/1.1/statuses/update.json", "/api.twitter.com/1.1/statuses/update_with_media.json" } };

	public SignInStandIn(TalsaRenStandInServer server) {
		base = server.url();
		for (String[] provider : OAUTH2) {
			for (int step = 1; step < provider.length; step++) {
				if (provider[step] != null) {
					server.handle(provider[step], oauth2(provider[0], step));
				}
			}
		}
		server.handle("/api.twitter.com/oauth/", twitter);
		for (String[] provider : SHARES) {
			for (int path = 1; path < provider.length; path++) {
				server.handle(provider[path], share(provider[0]));
			}
		}
	}

	/** Registers an app with the providers: its key, secret and (Twitter) callback. */
	public void app(String key, String secret, String callback) {
		apps.put(key, new String[] { secret, callback });
	}

	// OAuth 2: 1 the authorize page (redirects with a code), 2 the token exchange (code -> token), 3 the user lookup
	private HttpHandler oauth2(final String provider, final int step) {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> in = params(exchange);
				try {
					if (step == 1) {
						if (!apps.containsKey(String.valueOf(in.get("client_id")))) {
							TalsaRenStandInServer.reply(exchange, 400, "unknown client_id");
							return;
						}
						redirect(exchange, in.get("redirect_uri"), deny ? "error=access_denied" : "code="
								+ issue(new Grant(in.get("client_id"), userId, userName))
								+ (provider.startsWith("qq") ? "&openid=" + userId : ""));
					} else if (step == 2) {
						// a code, or a refresh token ("r" + the token it came with, which it replaces; no secret, as Tencent's)
						boolean refresh = "refresh_token".equals(in.get("grant_type"));
						String given = String.valueOf(in.get(refresh ? "refresh_token" : "code"));
						Grant code = !refresh ? grants.remove(given) : given.startsWith("r") ? grants.remove(given.substring(1)) : null;
						String[] app = apps.get(String.valueOf(in.get("client_id")));
						if (code == null || !code.app.equals(in.get("client_id")) || !refresh && !app[0].equals(in.get("client_secret"))) {
							TalsaRenStandInServer.reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
							return;
						}
						String token = issue(new Grant(code.app, code.userId, code.userName));
						TalsaRenStandInServer.reply(exchange, 200, tokenReply(provider, token, code));
					} else {
						Grant token = grants.get(String.valueOf(in.get("access_token")));
						if (token == null) {
							TalsaRenStandInServer.reply(exchange, 401, "{\"error\":\"invalid_token\"}");
							return;
						}
						TalsaRenStandInServer.reply(exchange, 200, new JSONObject().put("id", token.userId)
								.put("name", token.userName).put("screen_name", token.userName).put("expire_in", 3600).toString());
					}
				} catch (Exception e) {
					TalsaRenStandInServer.reply(exchange, 500, String.valueOf(e));
				}
			}
		};
	}

	// the token reply in each provider's form
	private static String tokenReply(String provider, String token, Grant code) throws Exception {
		if (provider.equals("facebook")) {
			return "access_token=" + token + "&expires=5183999";
		}
		if (provider.startsWith("qq")) {
			return "access_token=" + token + "&expires_in=604800&refresh_token=r" + token + "&openid=" + code.userId
					+ "&name=" + code.userName + "&nick=" + code.userName;
		}
		if (provider.equals("instagram")) {
			return new JSONObject().put("access_token", token)
					.put("user", new JSONObject().put("id", code.userId).put("username", code.userName)).toString();
		}
		return new JSONObject().put("access_token", token).put("expires_in", "3600").put("uid", code.userId)
				.put("refresh_token", "r" + token).put("id_token", "i" + token).put("token_type", "Bearer").toString();
	}

	// Twitter OAuth 1.0a: request_token (signed with the consumer secret), authorize (the page), access_token (signed
	// with the request token's secret too)
	private final HttpHandler twitter = new HttpHandler() {
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> in = params(exchange);
			String step = exchange.getRequestURI().getPath().substring("/api.twitter.com/oauth/".length());
			String[] app = apps.get(String.valueOf(in.get("oauth_consumer_key")));
			Grant request = grants.get(String.valueOf(in.get("oauth_token")));
			if (step.equals("request_token") && signed(exchange, in, "")) {
				Grant grant = new Grant(in.get("oauth_consumer_key"), null, null);
				grant.secret = "s" + UUID.randomUUID().toString().replace("-", "");
				TalsaRenStandInServer.reply(exchange, 200, "oauth_token=" + issue(grant) + "&oauth_token_secret=" + grant.secret
						+ "&oauth_callback_confirmed=true");
			} else if (step.equals("authorize") && request != null) {
				request.userId = userId;
				request.userName = userName;
				request.verifier = deny ? null : "v" + UUID.randomUUID().toString().replace("-", "");
				redirect(exchange, apps.get(request.app)[1], deny ? "denied=" + in.get("oauth_token")
						: "oauth_token=" + in.get("oauth_token") + "&oauth_verifier=" + request.verifier);
			} else if (step.equals("access_token") && request != null && request.verifier != null
					&& request.verifier.equals(in.get("oauth_verifier")) && signed(exchange, in, request.secret)) {
				grants.remove(in.get("oauth_token"));
				Grant access = new Grant(request.app, request.userId, request.userName);
				access.secret = "s" + UUID.randomUUID().toString().replace("-", "");
				TalsaRenStandInServer.reply(exchange, 200, "oauth_token=" + issue(access) + "&oauth_token_secret=" + access.secret
						+ "&user_id=" + access.userId + "&screen_name=" + access.userName);
			} else {
				TalsaRenStandInServer.reply(exchange, 401, app == null ? "Invalid consumer key" : "Invalid or expired token");
			}
		}
	};

	// a share: the token's user posts the text (message, status or content) with its picture or picture link; Twitter
	// takes its OAuth 1.0a parameters from the Authorization header and signs the form fields too
	private HttpHandler share(final String provider) {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> in = new HashMap<String, String>();
				byte[] picture = fields(exchange, in);
				Grant token = grants.get(String.valueOf(in.get("access_token")));
				if (provider.equals("twitter")) {
					Map<String, String> oauth = new HashMap<String, String>(picture == null ? in : new HashMap<String, String>());
					Matcher header = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
					while (header.find()) {
						oauth.put(header.group(1), URLDecoder.decode(header.group(2), "UTF-8"));
					}
					token = grants.get(String.valueOf(oauth.get("oauth_token")));
					token = token != null && signed(exchange, oauth, token.secret) ? token : null;
				}
				String text = in.containsKey("message") ? in.get("message") : in.containsKey("status") ? in.get("status") : in.get("content");
				boolean repeated = false;
				for (Post post : posts) {
					repeated |= token != null && post.provider.equals(provider) && post.userId.equals(token.userId) && post.text != null && post.text.equals(text);
				}
				if (token == null || repeated) {
					TalsaRenStandInServer.reply(exchange, token == null ? 401 : provider.equals("qqweibo") ? 200 : 403,
							"{\"error\":\"" + (token == null ? "invalid token" : "repeated content") + "\",\"errcode\":67,\"ret\":4}");
					return;
				}
				posts.add(new Post(provider, token.userId, text, picture, in.containsKey("picture") ? in.get("picture") : in.get("pic_url")));
				TalsaRenStandInServer.reply(exchange, 200, "{\"id\":\"" + posts.size() + "\",\"id_str\":\"" + posts.size()
						+ "\",\"errcode\":0,\"ret\":0}");
			}
		};
	}

	// the form or multipart fields of a post into in; answers the bytes of its file part (null without one)
	private static byte[] fields(HttpExchange exchange, Map<String, String> in) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/")) {
			in.putAll(params(exchange));
			return null;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		byte[] file = null;
		for (String part : body.toString("ISO-8859-1").split("--" + type.substring(type.indexOf("boundary=") + 9))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
			if (head > 0 && name.find()) {
				byte[] value = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
				if (part.substring(0, head).contains("filename=")) {
					file = value;
				} else {
					in.put(name.group(1), new String(value, "UTF-8"));
				}
			}
		}
		return file;
	}

	// checks the HMAC-SHA1 signature of an OAuth 1.0a request (all its oauth_* and form parameters)
	private boolean signed(HttpExchange exchange, Map<String, String> in, String tokenSecret) throws IOException {
		String[] app = apps.get(String.valueOf(in.get("oauth_consumer_key")));
		if (app == null) {
			return false;
		}
		TreeMap<String, String> sorted = new TreeMap<String, String>(in);
		sorted.remove("oauth_signature");
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> p : sorted.entrySet()) {
			params.append(params.length() == 0 ? "" : "&").append(encode(p.getKey())).append('=').append(encode(p.getValue()));
		}
		String baseString = exchange.getRequestMethod() + "&" + encode(base + exchange.getRequestURI().getPath()) + "&"
				+ encode(params.toString());
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((app[0] + "&" + tokenSecret).getBytes("UTF-8"), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes("UTF-8"))).equals(in.get("oauth_signature"));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** A token of the current user for this app, as a provider's own SDK would hold after signing in. */
	public String tokenFor(String app) {
		return issue(new Grant(app, userId, userName));
	}

	private String issue(Grant grant) {
		String key = "t" + UUID.randomUUID().toString().replace("-", "");
		grants.put(key, grant);
		return key;
	}

	private static void redirect(HttpExchange exchange, String to, String query) throws IOException {
		exchange.getResponseHeaders().set("Location", to + (to.contains("?") ? "&" : "?") + query);
		TalsaRenStandInServer.reply(exchange, 302, "");
	}

	// the query and form parameters together
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = TalsaRenStandInServer.form(exchange);
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	// RFC 3986 percent-encoding, as OAuth 1.0a signs
	static String encode(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
