/* Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.WebDialog): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * The feed dialog. There is no Facebook page to show, so show() answers its listener
 * at once on the calling thread: with no open session a FacebookException, with one
 * a FacebookOperationCanceledException (nobody can confirm the post).
 */
public class WebDialog {

	private final Session session;
	private OnCompleteListener onCompleteListener;

	private WebDialog(Session session) {
		this.session = session;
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
		} else {
			onCompleteListener.onComplete(null, new FacebookOperationCanceledException("no feed dialog in this build"));
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
		}

		public WebDialog build() {
			return new WebDialog(session);
		}
	}
}
