/* Stand-in for the Facebook Android SDK 3.x (com.facebook.UiLifecycleHelper): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

import android.app.Activity;

/** Only constructed by this SDK; none of its lifecycle methods are called, so it holds nothing. */
public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}
}
