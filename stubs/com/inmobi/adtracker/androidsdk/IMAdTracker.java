/* Stand-in for the InMobi Android ad-tracker SDK (com.inmobi.adtracker.androidsdk.IMAdTracker): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.inmobi.adtracker.androidsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what it is given and sends nothing. Each call is added to {@link #calls}:
 * "init|appId", "reportAppDownloadGoal".
 */
public class IMAdTracker {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static final IMAdTracker INSTANCE = new IMAdTracker();

	private IMAdTracker() {
	}

	public static IMAdTracker getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String appId) {
		calls.add("init|" + appId);
	}

	public void reportAppDownloadGoal() {
		calls.add("reportAppDownloadGoal");
	}
}
