package com.galdetro.Instagram;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;

/** Instagram OAuth WebView dialog. placeholder: issue 7 */
public class TalsaRenInstagramHttpAuthorinObject extends Dialog {

	public TalsaRenInstagramHttpAuthorinObject(Activity context,
			TalsaRen.IInstagramLoginListener instagramLoginListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
