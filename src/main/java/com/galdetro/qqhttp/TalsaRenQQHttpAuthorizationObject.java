package com.galdetro.qqhttp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;

/** QQ OAuth WebView dialog. placeholder: issue 7 */
public class TalsaRenQQHttpAuthorizationObject extends Dialog {

	public TalsaRenQQHttpAuthorizationObject(Activity context,
			TalsaRen.IQQLoginListener qqLoginListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
