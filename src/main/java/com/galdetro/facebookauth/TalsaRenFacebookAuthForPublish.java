package com.galdetro.facebookauth;

import android.app.Activity;

import com.talsaren.android.TalsaRen;

/** Facebook login through the Facebook SDK session. placeholder: issue 7 */
public class TalsaRenFacebookAuthForPublish {

	public TalsaRenFacebookAuthForPublish(Activity act,
			TalsaRen.IFaceBookLoginListener faceBookLoginListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public void openSession() {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
