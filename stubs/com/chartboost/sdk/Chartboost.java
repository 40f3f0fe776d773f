/* Stand-in for the Chartboost Android SDK (com.chartboost.sdk.Chartboost): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what it is given and shows no ads. Each call is added to {@link #calls}:
 * "startWithAppId|appId|appSignature", "setLoggingLevel|level", "onCreate", "onStart",
 * "onStop", "onPause", "onDestroy".
 */
public class Chartboost {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		calls.add("startWithAppId|" + appId + "|" + appSignature);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		calls.add("setLoggingLevel|" + level);
	}

	public static void onCreate(Activity activity) {
		calls.add("onCreate");
	}

	public static void onStart(Activity activity) {
		calls.add("onStart");
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}
}
