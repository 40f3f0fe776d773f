/*
 * Small helpers that test a string for emptiness and show a long toast.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.widget.Toast;

public class TalsaRenToastUtil {
	public static Boolean isNUll(String str) {
		// Returns true for null, "", and the literal text "null".
		if ("".equals(str) || str == null  || "null".equals(str)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 长提示
	 */
	public static void ShowInfo(Context context,String str) {
		Toast.makeText(context,str, Toast.LENGTH_LONG).show();
	}

}
