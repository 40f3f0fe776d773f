/* Stand-in for the Facebook Android SDK 3.x (com.facebook.Request): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Graph API requests, answered locally on the calling thread: with an open session
 * the me-request answers the signed-in user and a status update answers 200; without
 * one they answer 401 and an error.
 */
public class Request {

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	private Request(Session session, String graphPath, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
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
		return new Request(session, "me/feed", callback);
	}

	public void executeAsync() {
		Response response;
		if (session == null || !session.isOpened()) {
			response = notSignedIn(graphPath);
		} else {
			response = new Response(graphPath, HttpURLConnection.HTTP_OK, null);
		}
		if (callback != null) {
			callback.onCompleted(response);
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
