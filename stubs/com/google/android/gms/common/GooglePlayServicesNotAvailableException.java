/* Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesNotAvailableException): a plain local replacement; a checked exception, as the callers catch it. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

	public GooglePlayServicesNotAvailableException(String message) {
		super(message);
	}
}
