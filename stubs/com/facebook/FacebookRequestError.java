/* Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookRequestError): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

public class FacebookRequestError {

	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "FacebookRequestError{" + errorMessage + "}";
	}
}
