package com.galdetro.facebookauth;

import android.app.Activity;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.sdklogin.facebook.TalsaRenFaceBookShare;

/** Facebook feed dialog share (text and image link) through the Facebook SDK (TalsaRenFaceBookShare.facebookPublishFeedDialog). */
public class TalsaRenFacebookShareDialogForPublish {

	private Activity activity;
	private String text, imageLink;
	private TalsaRen.IFacebookShareListener facebookShareListener;

	public TalsaRenFacebookShareDialogForPublish(Activity act, String text,
			String imageLink, TalsaRen.IFacebookShareListener facebookShareListener) {
		this.activity = act;
		this.text = text;
		this.imageLink = imageLink;
		this.facebookShareListener = facebookShareListener;
	}

	public void openSession() {
		TalsaRenFaceBookShare.facebookPublishFeedDialog(activity, text, imageLink, facebookShareListener);
	}
}
