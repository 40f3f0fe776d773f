package com.galdetro.twitterhttp;

import android.content.Context;
import android.graphics.Bitmap;

import com.talsaren.android.TalsaRen;

/** Twitter OAuth 1.0a requests (request token, status update) for the http twitter flows. placeholder: issue 7 */
public class TalsaRenTwitterHttpRequest {

	public static String oauthConsumerKey = null;
	public static String oauthConsumerSecret = null;
	public static String oauthSignatureMethod = null;
	public static String oauthVersion = null;
	public static String twitterAccessTokenUrl = null;
	public static String oauthSecretForRequestToken = null;

	public static void twitterRequestForToken(Context context, int flag) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public static void updateStatus(String accessToken,
			String accessTokenSecret, String text,
			TalsaRen.ITwitterShareListener iTwitterShareListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public static void updateStatusWithMedia(String accessToken,
			String accessTokenSecret, String text, Bitmap bitmap,
			TalsaRen.ITwitterShareListener iTwitterShareListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
