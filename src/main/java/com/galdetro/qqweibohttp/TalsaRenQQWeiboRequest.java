package com.galdetro.qqweibohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galdetro.sinahttp.TalsaRenSinaUploadBitmap;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/** Tencent weibo OAuth urls, token refresh and picture share requests. */
public class TalsaRenQQWeiboRequest {

	public static String requestForQQWeiboCode() {
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.qqweibo_key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri", TalsaRenAdstrack.qqweibo_callbackurl);
		return TalsaRenHttpConstant.qqweiboRequestForCode + TalsaRenUtil.encodeUrl(parameters);
	}

	public static String requestForQQWeiboAccessToken(String code) {
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.qqweibo_key);
		parameters.putString("client_secret", TalsaRenAdstrack.qqweibo_secret);
		parameters.putString("redirect_uri", TalsaRenAdstrack.qqweibo_callbackurl);
		parameters.putString("grant_type", "authorization_code");
		parameters.putString("code", code);
		return TalsaRenHttpConstant.qqweiboRequestForaccesstoken + TalsaRenUtil.encodeUrl(parameters);
	}

	public static void qqWeiboRefreshToken(Context context, String appKey,
			String refreshToken,
			TalsaRen.IRequestWithoutTicketListener requestListener) {
		Bundle parameters = new Bundle();
		parameters.putString("client_id", appKey);
		parameters.putString("grant_type", "refresh_token");
		parameters.putString("refresh_token", refreshToken);
		TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.qqweiboRequestForaccesstoken, parameters, "POST", requestListener);
	}

	public static void qqWeiboSharePic(Context context, String openid,
			String accessToken, String status, Bitmap bitmap,
			String bitmapName, final TalsaRen.IQQWeiboShareListener shareListener) {
		TalsaRenSinaUploadBitmap.asyncRequestUpload(TalsaRenHttpConstant.qqweiboRequestForSharePic,
				share(context, openid, accessToken, status), bitmap, bitmapName, new TalsaRen.IRequestUploadListener() {
					public void onComplete(int code, String response) {
						shareListener.onComplete(code == 0 ? errcode(response) : code, response);
					}
				});
	}

	public static void qqWeiboSharePicWithLink(Context context, String openid,
			String accessToken, String status, String picUrl,
			final TalsaRen.IQQWeiboShareListener shareListener) {
		Bundle parameters = share(context, openid, accessToken, status);
		parameters.putString("pic_url", picUrl);
		TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.qqweiboRequestForSharePicUrl, parameters, "POST",
				new TalsaRen.IRequestWithoutTicketListener() {
					public void onComplete(String response) {
						shareListener.onComplete(errcode(response), response);
					}

					public void onIOException(IOException ex) {
						shareListener.onComplete(-2, ex.getMessage());
					}

					public void onFileNotFoundException(FileNotFoundException ex) {
						shareListener.onComplete(-3, ex.getMessage());
					}

					public void onMalformedURLException(MalformedURLException ex) {
						shareListener.onComplete(-4, ex.getMessage());
					}
				});
	}

	// Tencent answers a refused post with HTTP 200 too: 0 only when its errcode is 0
	private static int errcode(String response) {
		try {
			return new JSONObject(response).getString("errcode").equals("0") ? 0 : 1;
		} catch (Exception e) {
			return 1;
		}
	}

	// the fields of a Tencent weibo post (as TalsaRenQQWeiboHttpShareObject.QQWeibo_share sends them)
	private static Bundle share(Context context, String openid, String accessToken, String status) {
		Bundle parameters = new Bundle();
		parameters.putString("format", "json");
		parameters.putString("access_token", accessToken);
		parameters.putString("oauth_consumer_key", TalsaRenAdstrack.qqweibo_key);
		parameters.putString("clientip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("openid", openid);
		parameters.putString("oauth_version", "2.a");
		parameters.putString("scope", "all");
		parameters.putString("content", status);
		return parameters;
	}
}
