/*
 * Reports a one-time app-download goal for an advertiser id. The singleton reads a stored success
 * flag and, while it is false, starts a background task that sends the id; that task sets the flag
 * after a 200 reply.
 */
package com.landavik.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LandavikTracking {

	// Avazu 统计服务器
	public static String HOST = "http://seth.avazutracking.net";
	private static LandavikTracking instance = null;
	Context context;

	private LandavikTracking(Context context) {
		this.context = context;
	}

	public static LandavikTracking getInstance(Context context) {
		if (instance == null) {
			instance = new LandavikTracking(context);
		}
		return instance;
	}

	public void reportAppDownloadGoal(final String advId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The flag defaults to false, so the first call always sends, and it stays false after a
		// failed send, so later calls retry.
		boolean sucflag = settings.getBoolean("issuccess", false);
		if (!sucflag) {
			SendEventTask eventTask = new SendEventTask(this);
			eventTask.execute(new String[]{advId});
		}
	}

}
