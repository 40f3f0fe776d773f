/* Stand-in for the Mobogenie analytics SDK (com.mobogenie.analytics.MoboAnalytics): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.mobogenie.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps what it is given and sends nothing. Each call is added to {@link #calls}: "analyze|appId|channel". */
public class MoboAnalytics {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static final MoboAnalytics INSTANCE = new MoboAnalytics();

	private MoboAnalytics() {
	}

	public static MoboAnalytics getInstance() {
		return INSTANCE;
	}

	public void analyze(Context context, String appId, String channel) {
		calls.add("analyze|" + appId + "|" + channel);
	}
}
