/*
 * Starts a Sina Weibo sign-in. The key, secret and callback URL are loaded from the local config
 * table into static fields of TalsaRenAdstrack, but only while the key is null. Then the code
 * opens an authorization object on the caller's Activity. A set key skips the database on later
 * calls. A config that is not loaded ends in a failure callback with code -1.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.TalsaRenLemonSinaHttpAuthorizationObject;
import com.galdeno.TalsaRenDBHelper;

import java.util.HashMap;

public class TalsaRenLemonBtnSinaWeibo {
	private static final String TAG = "TalsaRenLemonBtnSinaweibo";

	public static void TalsaRenLemonbtnsinaweibo(Context mContext,
			TalsaRen.ILemonLoginCenterListener iLemonLoginCenterListener) {
		if (null == TalsaRenAdstrack.sina_key) {
			// The row is read only when isHaveColumn returns false; a true result runs the failure
			// branch.
			if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment,
					TalsaRenUnionConfig.sina_channel)) {
				HashMap map = TalsaRenDBHelper
						.select_defaultunionConfig_allvalue(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.sina_channel);
				// Entries number1 to number3 fill key, secret and callback URL; a missing entry
				// makes toString throw NullPointerException.
				TalsaRenAdstrack.sina_key = map.get("number1").toString();
				TalsaRenAdstrack.sina_secret = map.get("number2").toString();
				TalsaRenAdstrack.sina_callbackurl = map.get("number3")
						.toString();
				TalsaRenLogUtil.i(TAG,
						"从数据库取sina数据：" + map.get("number1").toString());
				// The secret is logged as a fixed mask, not its value.
				TalsaRenLogUtil.i(TAG,
						"从数据库取sina数据：******");
				TalsaRenLogUtil.i(TAG,
						"从数据库取sina数据：" + map.get("number3").toString());
				// The listener is stored on TalsaRen before show is called.
				TalsaRen.iLemonLoginCenterListener = iLemonLoginCenterListener;
				// mContext must be an Activity, or this cast throws ClassCastException.
				TalsaRenLemonSinaHttpAuthorizationObject talsaRenLemonSinaHttpAuthorizationObject = new TalsaRenLemonSinaHttpAuthorizationObject(
						(Activity) mContext, iLemonLoginCenterListener);
				talsaRenLemonSinaHttpAuthorizationObject.show();
			} else {
				TalsaRenLemonLogin.socialLoginFailed(iLemonLoginCenterListener, "sinaweibo", -1, "config missing");
			}
		} else {
			// Cached path: the same dialog steps, without a database read.
			TalsaRen.iLemonLoginCenterListener = iLemonLoginCenterListener;
			TalsaRenLemonSinaHttpAuthorizationObject talsaRenLemonSinaHttpAuthorizationObject = new TalsaRenLemonSinaHttpAuthorizationObject(
					(Activity) mContext, iLemonLoginCenterListener);
			talsaRenLemonSinaHttpAuthorizationObject.show();
		}

	}
}
