/* Stand-in for the Facebook Android SDK 3.x (com.facebook.SessionState): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

public enum SessionState {
	OPENING,
	OPENED,
	CLOSED_LOGIN_FAILED
}
