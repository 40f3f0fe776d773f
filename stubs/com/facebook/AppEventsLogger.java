/* Stand-in for the Facebook Android SDK 3.x (com.facebook.AppEventsLogger): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what it is given and sends nothing. Each call is added to {@link #calls}:
 * "activateApp|appId" or "logEvent|eventName|value|key=value,key=value" (keys sorted).
 */
public class AppEventsLogger {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private AppEventsLogger() {
	}

	public static void activateApp(Context context, String applicationId) {
		calls.add("activateApp|" + applicationId);
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		StringBuilder params = new StringBuilder();
		if (parameters != null) {
			List<String> keys = new ArrayList<String>(parameters.keySet());
			Collections.sort(keys);
			for (String key : keys) {
				if (params.length() > 0) {
					params.append(',');
				}
				params.append(key).append('=').append(parameters.get(key));
			}
		}
		calls.add("logEvent|" + eventName + "|" + valueToSum + "|" + params);
	}
}
