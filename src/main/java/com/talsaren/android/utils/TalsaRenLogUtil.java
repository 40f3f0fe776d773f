package com.talsaren.android.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class TalsaRenLogUtil {

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
