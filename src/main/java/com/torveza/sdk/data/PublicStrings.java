package com.torveza.sdk.data;

import android.util.Log;

public class PublicStrings {

	private static final String TAG = "Torveza1.4.4";

	public static void Logcatv(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}
