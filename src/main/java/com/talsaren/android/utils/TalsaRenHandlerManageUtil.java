/*
 * Lazily creates the shared TalsaRen.TalsaRenHandler on the main looper, keeping the first context
 * it is given.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.os.Looper;

import com.talsaren.android.TalsaRen;

public class TalsaRenHandlerManageUtil {

	static String TAG = "TalsaRenHandlerManage";

	public static void TalsaRen_HandlerManage(Context mainActivity) {
		// A second call finds the handler already set and ignores its new context.
		if (TalsaRen.TalsaRenHandler == null) {
			TalsaRen.TalsaRenHandler = new TalsaRenHandler(
					Looper.getMainLooper(), mainActivity);
		}
	}

}
