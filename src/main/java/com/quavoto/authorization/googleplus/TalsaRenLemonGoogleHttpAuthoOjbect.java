package com.quavoto.authorization.googleplus;

import android.app.Activity;

import com.galdetro.googleplushttp.TalsaRenGoogleHttpAuthoOjbect;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.talsaren.android.TalsaRen;

/**
 * Google OAuth WebView dialog of the login center: its galdetro twin, handing the code to
 * TalsaRenLemonGoogleHttpRequest and telling the login center's listener of the back key and network errors.
 */
public class TalsaRenLemonGoogleHttpAuthoOjbect extends TalsaRenGoogleHttpAuthoOjbect {

	private Activity mContext;
	private TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener;

	public TalsaRenLemonGoogleHttpAuthoOjbect(Activity context, String url,
			TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener) {
		super(context, url, new TalsaRen.IGooglePlusLoginListener() {
			public void onComplete(int code, String message, String open_id, String state) {
				TalsaRenLemonLogin.socialLoginFailed(TalsaRenLemonLoginCenter.ilemonLoginCenterListener, "googleplus", code, message);
			}
		});
		this.mContext = context;
		this.lemonLoginCenterListener = lemonLoginCenterListener;
	}

	@Override
	protected void onWebError(String failingUrl) {
		super.onWebError(failingUrl);
		if (failingUrl == null || !failingUrl.startsWith("http://localhost")) {
			TalsaRenLemonLogin.socialLoginFailed(lemonLoginCenterListener, "googleplus", -1, "Network error.");
		}
	}

	@Override
	protected void requestForAccessToken(String code) {
		if (code == null) {
			dismiss();
			TalsaRenLemonLogin.socialLoginFailed(lemonLoginCenterListener, "googleplus", 1, "cmd_Denied");
			return;
		}
		TalsaRenLemonGoogleHttpRequest.requestForAccessToken(mContext, code, lemonLoginCenterListener);
	}
}
