/* Stand-in for the Facebook Android SDK 3.x (com.facebook.Request): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Graph API requests, on the calling thread: with an open session the me-request answers the
 * signed-in user (locally) and a status update is posted with the session's token to the Graph
 * API at {@link #graphUrl}, answering its status and error; without one they answer 401 and an error.
 */
public class Request {

	/** Where the Graph API is; a test points it at the sign-in stand-in. */
	public static String graphUrl = "https://graph.facebook.com/";

	private final Session session;
	private final String graphPath;
	private final String message;
	private final Callback callback;

	private Request(Session session, String graphPath, String message, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.message = message;
		this.callback = callback;
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		String userId = session == null ? null : session.getUserId();
		GraphUser user = null;
		Response response;
		if (userId == null) {
			response = notSignedIn("me");
		} else {
			user = new User(userId);
			response = new Response("me", HttpURLConnection.HTTP_OK, null);
		}
		if (callback != null) {
			callback.onCompleted(user, response);
		}
	}

	public static Request newStatusUpdateRequest(Session session, String message, GraphPlace place,
			List<GraphUser> tags, Callback callback) {
		return new Request(session, "me/feed", message, callback);
	}

	public void executeAsync() {
		Response response;
		if (session == null || !session.isOpened()) {
			response = notSignedIn(graphPath);
		} else {
			response = post();
		}
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	// posts the message with the session's token; a refusal answers the Graph API's error
	private Response post() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(graphUrl + graphPath).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(("access_token=" + URLEncoder.encode(String.valueOf(session.getAccessToken()), "UTF-8")
					+ "&message=" + URLEncoder.encode(String.valueOf(message), "UTF-8")).getBytes("UTF-8"));
			int code = connection.getResponseCode();
			InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			String answer = new String(body.readAllBytes(), "UTF-8");
			connection.disconnect();
			return new Response(graphPath, code, code == HttpURLConnection.HTTP_OK ? null
					: new FacebookRequestError(new JSONObject(answer).optString("error", answer)));
		} catch (Exception e) {
			return new Response(graphPath, -1, new FacebookRequestError(String.valueOf(e)));
		}
	}

	private static Response notSignedIn(String graphPath) {
		return new Response(graphPath, HttpURLConnection.HTTP_UNAUTHORIZED, new FacebookRequestError("not signed in to Facebook"));
	}

	private static class User implements GraphUser {
		private final String id;

		User(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		@Override
		public String toString() {
			return "GraphUser{id=" + id + "}";
		}
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
