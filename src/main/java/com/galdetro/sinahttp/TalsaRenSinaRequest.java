/*
 * Builds the Sina OAuth URLs and wraps the picture-share and token-info requests, using the app
 * key, secret and callback URL held in TalsaRenAdstrack. The picture dialog calls
 * requestForSinaCode to open the authorize page, requestForAccessToken to exchange the returned
 * code, and sinaSharePic to post.
 */
package com.galdetro.sinahttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;

public class TalsaRenSinaRequest {
	private static final String TAG = "TalsaRenSinaRequest";

	/**
	 * 向新浪服务器请求CODE
	 * 拼接获取CODE的链接
	 */
	public static String requestForSinaCode() {
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.sina_key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri",
				TalsaRenAdstrack.sina_callbackurl);
		parameters.putString("display", "mobile");
		// scope=all is the only parameter here beyond those in the text-share dialog's authorize
		// URL.
		parameters.putString("scope", "all");
		String url = TalsaRenHttpConstant.SINA_TOKEN + TalsaRenUtil.encodeUrl(parameters);

		Log.i(TAG, "sina requestForCode url = " + url);
		return url;
	}
	
	/**
	 * 向新浪服务器请求AccessToken链接
	 */
	public static String requestForAccessToken(String mCode) {
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.sina_key);
		parameters.putString("client_secret",
				TalsaRenAdstrack.sina_secret);
		parameters.putString("grant_type",
				"authorization_code");
		parameters.putString("redirect_uri",
				TalsaRenAdstrack.sina_callbackurl);
		// Here the code is encoded along with the other parameters instead of being appended raw.
		parameters.putString("code", mCode);
		String url = TalsaRenHttpConstant.SINA_ACCESS_TOKEN + TalsaRenUtil.encodeUrl(parameters);

		// Logs only the endpoint, leaving the query with the client secret out of the log.
		Log.i(TAG, "sina requestForAccessToken url = " + TalsaRenHttpConstant.SINA_ACCESS_TOKEN);
		return url;
	}
	
	/**
	 * 向新浪服务器分享图片信息
	 */
	public static void sinaSharePic(Context context, String access_token, String status, Bitmap bitmap, String bitmapName,
			final TalsaRen.ISinaShareListener sina_sharelistener) {
		Bundle parameters = new Bundle();
		parameters.putString("access_token", access_token);
		parameters.putString("status", status);
		
		// The upload listener passes code and response through unchanged to the share listener,
		// then logs them.
		TalsaRenSinaUploadBitmap.asyncRequestUpload(
				TalsaRenHttpConstant.requestForSinaSharePic,
				parameters,
				bitmap,
				bitmapName,
				new TalsaRen.IRequestUploadListener() {
					@Override
					public void onComplete(int code, String response) {
						sina_sharelistener.onComplete(code, response);
						Log.i(TAG, "sinashare pic " + "code=" + code + ",response="+response);
					}
				});
		
		
	}
	/**
	 * 向新浪服务器请求AccessToken信息
	 * accessToken是否过期或真实
	 */
	public static void sinaGetAccessTokenInfo(Context context, final String accessToken,final TalsaRen.IRequestWithoutTicketListener requestListener){
		Bundle params = new Bundle();
		params.putString("access_token", accessToken);
		// The token is sent as the encoded form body of the POST.
		final String data = TalsaRenUtil.encodeUrl(params);
		
		// The request runs on its own thread, and requestListener is called on that thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String response = TalsaRenHttpsUtil.HttpsPost(TalsaRenHttpConstant.requestForSinaGetTokenInfo, data);
				// HttpsPost returning null is reported as the text Network error; any other reply,
				// an error JSON included, is passed on as it is.
				if(response == null){
					requestListener.onComplete("Network error");
				}else{
					requestListener.onComplete(response);
				}
			}
		}).start();
       
		
	}
}
