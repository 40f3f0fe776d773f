package com.galdetro.facebookauth;

import android.app.Activity;

import com.talsaren.android.TalsaRen;

/** Facebook feed dialog share (text and image link) through the Facebook SDK. placeholder: issue 7 */
public class TalsaRenFacebookShareDialogForPublish {

	public TalsaRenFacebookShareDialogForPublish(Activity act, String text,
			String imageLink, TalsaRen.IFacebookShareListener facebookShareListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public void openSession() {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
