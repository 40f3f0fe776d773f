/* Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookException): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
