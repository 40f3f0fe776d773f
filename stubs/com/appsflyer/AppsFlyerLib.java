/* Stand-in for the AppsFlyer Android SDK (com.appsflyer.AppsFlyerLib): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what it is given and sends nothing. Each call is added to {@link #calls}:
 * "setAppsFlyerKey|key", "sendTracking", "setCurrencyCode|currency",
 * "sendTrackingWithEvent|eventName|eventValue".
 */
public class AppsFlyerLib {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void setAppsFlyerKey(String key) {
		calls.add("setAppsFlyerKey|" + key);
	}

	public static void sendTracking(Context context) {
		calls.add("sendTracking");
	}

	public static void setCurrencyCode(String currencyCode) {
		calls.add("setCurrencyCode|" + currencyCode);
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		calls.add("sendTrackingWithEvent|" + eventName + "|" + eventValue);
	}
}
