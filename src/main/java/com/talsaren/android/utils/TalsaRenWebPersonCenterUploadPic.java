package com.talsaren.android.utils;

import android.content.Context;

/** Opens the gallery to pick an image for the web person center. placeholder: issue 9 */
public class TalsaRenWebPersonCenterUploadPic {

	public static final int REQUEST_CODE = 3021;

	public static void talsaRenCheckSDcard(Context context) {
		throw new UnsupportedOperationException("placeholder: issue 9");
	}
}
