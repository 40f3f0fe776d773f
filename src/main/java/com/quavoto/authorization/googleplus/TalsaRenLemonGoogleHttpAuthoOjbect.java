package com.quavoto.authorization.googleplus;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.talsaren.android.TalsaRen;

/** Google OAuth WebView dialog of the login center. placeholder: issue 6 */
public class TalsaRenLemonGoogleHttpAuthoOjbect extends Dialog {

	public static Handler handler;

	public TalsaRenLemonGoogleHttpAuthoOjbect(Activity context, String url,
			TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		throw new UnsupportedOperationException("placeholder: issue 6");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("placeholder: issue 6");
	}

	@Override
	public void onBackPressed() {
		throw new UnsupportedOperationException("placeholder: issue 6");
	}
}
