package com.torveza.sdk.data;

import android.util.Log;

public class PublicStrings {

	private static final String TAG = "Torveza1.4.4";
	// 推广统计服务器
	public static String HOST = "http://api.promo-service.example";

	public static void Logcatv(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}
