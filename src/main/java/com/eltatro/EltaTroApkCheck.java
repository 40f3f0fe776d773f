package com.eltatro;

import android.app.ProgressDialog;
import android.content.Context;

/** APK update check and download. placeholder: issue 9 */
public class EltaTroApkCheck {

	public static ProgressDialog pd;

	public static void EltaTroApkCheck(Context context) {
		throw new UnsupportedOperationException("placeholder: issue 9");
	}
}
