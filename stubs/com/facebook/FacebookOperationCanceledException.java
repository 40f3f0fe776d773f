/* Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookOperationCanceledException): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
