/* Stand-in for the MobileAppTracking (MAT) Android SDK (com.mobileapptracker.MobileAppTracker): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what it is given and sends nothing. getInstance() answers null until init() was
 * called. Each call is added to {@link #calls}: "init|advertiserId|conversionKey",
 * "setReferralSources", "measureSession", "setGoogleAdvertisingId|id|isLimitAdTracking",
 * "setAndroidId|androidId".
 */
public class MobileAppTracker {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static MobileAppTracker instance;

	private MobileAppTracker() {
	}

	public static synchronized void init(Context context, String advertiserId, String conversionKey) {
		calls.add("init|" + advertiserId + "|" + conversionKey);
		if (instance == null) {
			instance = new MobileAppTracker();
		}
	}

	public static synchronized MobileAppTracker getInstance() {
		return instance;
	}

	public void setReferralSources(Activity activity) {
		calls.add("setReferralSources");
	}

	public void measureSession() {
		calls.add("measureSession");
	}

	public void setGoogleAdvertisingId(String advertisingId, boolean isLimitAdTrackingEnabled) {
		calls.add("setGoogleAdvertisingId|" + advertisingId + "|" + isLimitAdTrackingEnabled);
	}

	public void setAndroidId(String androidId) {
		calls.add("setAndroidId|" + androidId);
	}
}
