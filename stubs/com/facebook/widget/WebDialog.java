/* Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.WebDialog): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed dialog. There is no Facebook page to show, so show() answers its listener
 * at once on the calling thread: with no open session a FacebookException, with one
 * a FacebookOperationCanceledException (nobody confirms the post) unless a test called
 * {@link #setConfirmedForTest(boolean)}: then the post is kept in {@link #posts} and its post_id answered.
 */
public class WebDialog {

	/** The feed parameters of each confirmed post. */
	public static final List<Bundle> posts = new ArrayList<Bundle>();
	private static boolean confirmed;

	private final Session session;
	private final Bundle parameters;
	private OnCompleteListener onCompleteListener;

	private WebDialog(Session session, Bundle parameters) {
		this.session = session;
		this.parameters = parameters;
	}

	public static void setConfirmedForTest(boolean confirmedForTest) {
		confirmed = confirmedForTest;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.onCompleteListener = listener;
	}

	public void show() {
		if (onCompleteListener == null) {
			return;
		}
		if (session == null || !session.isOpened()) {
			onCompleteListener.onComplete(null, new FacebookException("not signed in to Facebook"));
		} else if (confirmed) {
			posts.add(parameters);
			Bundle values = new Bundle();
			values.putString("post_id", session.getAccessToken() + "_" + posts.size());
			onCompleteListener.onComplete(values, null);
		} else {
			onCompleteListener.onComplete(null, new FacebookOperationCanceledException("no feed dialog in this build"));
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters);
		}
	}
}
