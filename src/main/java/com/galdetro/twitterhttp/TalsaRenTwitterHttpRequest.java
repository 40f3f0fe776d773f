package com.galdetro.twitterhttp;

import android.content.Context;

import com.quavoto.authorization.twitter.TalsaRenLemonTwitterHttpRequest;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.constant.TalsaRenHttpConstant;

/**
 * Twitter OAuth 1.0a requests of the http twitter flows: the login-center twin does the work (request token,
 * oauthSecretForRequestToken, updateStatus, updateStatusWithMedia); the authorize url goes to TalsaRen.twitterHandler.
 */
public class TalsaRenTwitterHttpRequest extends TalsaRenLemonTwitterHttpRequest {

	public static String oauthConsumerKey = null;
	public static String oauthConsumerSecret = null;
	public static String oauthSignatureMethod = TalsaRenUnionConfig.oauthSignatureMethod;
	public static String oauthVersion = TalsaRenUnionConfig.oauthVersion;
	public static String twitterAccessTokenUrl = null;

	public static void twitterRequestForToken(Context context, final int flag) {
		oauthConsumerKey = TalsaRenAdstrack.oauthConsumerKey_twitter;
		oauthConsumerSecret = TalsaRenAdstrack.oauthConsumerSecret_twitter;
		twitterAccessTokenUrl = TalsaRenHttpConstant.twitterAccessTokenUrl;
		twitterRequestForToken(context, flag, TalsaRen.twitterHandler, new TalsaRen.ILemonLoginCenterListener() {
			public void onComplete(String type, int code, String message, String data) {
				if (flag == TWITTERAUTHORIZE) {
					TalsaRen.iTwitterLoginListener.onComplete(code, message, data, "");
				} else {
					TalsaRen.iTwitterShareListener.onComplete(code, message);
				}
			}
		});
	}
}
