package com.talsaren.android.utils;

import android.util.Log;

/**
 * 异常处理：记录堆栈后忽略
 */
public class TalsaRenExceptionUtil {

	private static final String TAG = "TalsaRenException";

	public static void handle(Exception e) {
		Log.w(TAG, Log.getStackTraceString(e));
	}
}
