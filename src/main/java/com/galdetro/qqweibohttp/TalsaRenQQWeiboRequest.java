package com.galdetro.qqweibohttp;

import android.content.Context;
import android.graphics.Bitmap;

import com.talsaren.android.TalsaRen;

/** Tencent weibo OAuth urls, token refresh and picture share requests. placeholder: issue 7 */
public class TalsaRenQQWeiboRequest {

	public static String requestForQQWeiboCode() {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public static String requestForQQWeiboAccessToken(String code) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public static void qqWeiboRefreshToken(Context context, String appKey,
			String refreshToken,
			TalsaRen.IRequestWithoutTicketListener requestListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public static void qqWeiboSharePic(Context context, String openid,
			String accessToken, String status, Bitmap bitmap,
			String bitmapName, TalsaRen.IQQWeiboShareListener shareListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	public static void qqWeiboSharePicWithLink(Context context, String openid,
			String accessToken, String status, String picUrl,
			TalsaRen.IQQWeiboShareListener shareListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
