package com.galdetro.qqhttp;

import android.app.Activity;

import com.galdetro.qqweibohttp.TalsaRenQQWeiboHttpAuthorizationObject;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;

/** QQ OAuth WebView dialog: the Tencent weibo dialog with the QQ app's keys and QQ's OAuth endpoints. */
public class TalsaRenQQHttpAuthorizationObject extends TalsaRenQQWeiboHttpAuthorizationObject {

	public TalsaRenQQHttpAuthorizationObject(Activity context,
			TalsaRen.IQQLoginListener qqLoginListener) {
		super(context, qqLoginListener, TalsaRenAdstrack.qq_key, TalsaRenAdstrack.qq_secret,
				TalsaRenAdstrack.qq_callbackurl, TalsaRenHttpConstant.qqRequestForCode,
				TalsaRenHttpConstant.qqRequestForAccessToken);
	}
}
