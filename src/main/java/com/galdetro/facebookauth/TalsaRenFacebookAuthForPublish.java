package com.galdetro.facebookauth;

import android.app.Activity;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.sdklogin.facebook.TalsaRenFaceBookAuthorization;

/** Facebook login through the Facebook SDK session (TalsaRenFaceBookAuthorization.facebook_login). */
public class TalsaRenFacebookAuthForPublish {

	private Activity activity;
	private TalsaRen.IFaceBookLoginListener faceBookLoginListener;

	public TalsaRenFacebookAuthForPublish(Activity act,
			TalsaRen.IFaceBookLoginListener faceBookLoginListener) {
		this.activity = act;
		this.faceBookLoginListener = faceBookLoginListener;
	}

	public void openSession() {
		TalsaRenFaceBookAuthorization.facebook_login(activity, faceBookLoginListener);
	}
}
