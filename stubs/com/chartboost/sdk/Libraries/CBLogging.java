/* Stand-in for the Chartboost Android SDK (com.chartboost.sdk.Libraries.CBLogging): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.chartboost.sdk.Libraries;

public class CBLogging {

	public enum Level {
		ALL
	}
}
