/* Stand-in for the Facebook Android SDK 3.x (com.facebook.Session): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A Facebook sign-in session. Nobody is signed in on this machine, so opening a
 * session reports CLOSED_LOGIN_FAILED to its callback, unless a test has called
 * {@link #setSignedInForTest(String, String)}: then it opens (OPENED) for that user.
 * The player declines the publish permissions an open session asks for (its callback gets
 * a FacebookOperationCanceledException) unless a test has called {@link #setPublishGrantedForTest(boolean)}.
 * Callbacks are called on the calling thread.
 */
public class Session {

	private static Session activeSession;

	// the account a test signed in with; null = nobody signed in
	private static String signedInUserId;
	private static String signedInAccessToken;
	private static boolean publishGranted;

	private SessionState state;
	private boolean closed;
	private String userId;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();

	/**
	 * Test hook: after this call, opening a session succeeds for this user and token.
	 * Pass a null userId to sign out again.
	 */
	public static void setSignedInForTest(String userId, String accessToken) {
		signedInUserId = userId;
		signedInAccessToken = accessToken;
	}

	/** Test hook: whether the player grants the publish permissions a session asks for. */
	public static void setPublishGrantedForTest(boolean granted) {
		publishGranted = granted;
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(null, callback);
		return session;
	}

	public boolean isOpened() {
		return !closed && state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return closed || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public String getAccessToken() {
		return isOpened() ? accessToken : null;
	}

	public void openForPublish(OpenRequest openRequest) {
		open(openRequest.permissions, openRequest.callback);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		if (isOpened() && !publishGranted) {
			notify(newPermissionsRequest.callback, state, new FacebookOperationCanceledException("publish permissions declined"));
		} else if (isOpened()) {
			for (String permission : newPermissionsRequest.permissions) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
			notify(newPermissionsRequest.callback, state, null);
		} else {
			notify(newPermissionsRequest.callback, SessionState.CLOSED_LOGIN_FAILED, new FacebookException("session is not open"));
		}
	}

	public void closeAndClearTokenInformation() {
		closed = true;
		accessToken = null;
		userId = null;
		permissions.clear();
	}

	/** The signed-in user's id, for Request. */
	String getUserId() {
		return isOpened() ? userId : null;
	}

	private void open(List<String> requested, StatusCallback callback) {
		state = SessionState.OPENING;
		notify(callback, state, null);
		if (signedInUserId == null) {
			state = SessionState.CLOSED_LOGIN_FAILED;
			notify(callback, state, new FacebookException("not signed in to Facebook"));
			return;
		}
		userId = signedInUserId;
		accessToken = signedInAccessToken;
		permissions.clear();
		if (requested != null) {
			permissions.addAll(requested);
		}
		state = SessionState.OPENED;
		notify(callback, state, null);
	}

	private void notify(StatusCallback callback, SessionState s, Exception exception) {
		if (callback != null) {
			callback.call(this, s, exception);
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;
		List<String> permissions;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		StatusCallback callback;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions == null ? new ArrayList<String>() : permissions;
		}

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this(activity, permissions == null ? null : Arrays.asList(permissions));
		}

		public NewPermissionsRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}
	}
}
