package com.galdetro.googleplushttp;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/** Google OAuth requests (authorization url, access token) for googlePlusHttpLogin. placeholder: issue 7 */
public class TalsaRenGoogleHttpRequest {

	public static String requestForCode(Context context,
			TalsaRen.IGooglePlusLoginListener googlePlusLoginListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public static void requestForAccessToken(Context context, String code,
			TalsaRen.IGooglePlusLoginListener googlePlusLoginListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
