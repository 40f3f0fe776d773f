/*
 * Starts a QQ Weibo sign-in. The key, secret and callback URL are kept in static fields of
 * TalsaRenAdstrack and are loaded from the local config table while the key is null. The code then
 * opens an authorization object on the caller's Activity. Once the key field is set, later calls
 * go straight to the dialog. If the config is not loaded, the listener is told the login failed
 * and nothing is shown.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.TalsaRenLemonQQWeiboHttpAuthorizationObject;
import com.galdeno.TalsaRenDBHelper;

import java.util.HashMap;

public class TalsaRenLemonBtnQQweibo {
	private static final String TAG = "TalsaRenLemonBtnQQweibo";

	public static void TalsaRenLemonbtnqqweibo(Context mContext,
			TalsaRen.ILemonLoginCenterListener iLemonLoginCenterListener) {
		if (null == TalsaRenAdstrack.qqweibo_key) {
			// The row is read only when isHaveColumn returns false; otherwise control reaches the
			// failure call.
			if (!TalsaRen.db
					.isHaveColumn(TalsaRenUnionConfig.segment,
							TalsaRenUnionConfig.qqweibo_channel)) {
				TalsaRenLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
				HashMap map = TalsaRenDBHelper
						.select_defaultunionConfig_allvalue(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.qqweibo_channel);
				// number1, number2 and number3 become key, secret and callback URL; a missing
				// entry makes toString throw NullPointerException.
				TalsaRenAdstrack.qqweibo_key = map.get("number1").toString();
				TalsaRenAdstrack.qqweibo_secret = map.get("number2")
						.toString();
				TalsaRenAdstrack.qqweibo_callbackurl = map.get("number3")
						.toString();
				TalsaRenLogUtil.i(TAG,
						"从数据库取qqweibo数据：" + map.get("number1").toString());
				// The secret is logged only as a mask, while the key and callback URL are logged
				// in full.
				TalsaRenLogUtil.i(TAG,
						"从数据库取qqweibo数据：******");
				TalsaRenLogUtil.i(TAG,
						"从数据库取qqweibo数据：" + map.get("number3").toString());
				// The listener is placed on TalsaRen before the dialog is built and shown.
				TalsaRen.iLemonLoginCenterListener = iLemonLoginCenterListener;
				// mContext must be an Activity, or the cast throws ClassCastException.
				TalsaRenLemonQQWeiboHttpAuthorizationObject talsaRenLemonQQWeiboHttpAuthorizationObject = new TalsaRenLemonQQWeiboHttpAuthorizationObject(
						(Activity) mContext, iLemonLoginCenterListener);
				talsaRenLemonQQWeiboHttpAuthorizationObject.show();
			} else {
				// Reports the qqweibo channel with code -1 and a reason text.
				TalsaRenLemonLogin.socialLoginFailed(iLemonLoginCenterListener, "qqweibo", -1, "config missing");
			}
		} else {
			// Cached path: the same steps as after a successful load, with no database read.
			TalsaRen.iLemonLoginCenterListener = iLemonLoginCenterListener;
			TalsaRenLemonQQWeiboHttpAuthorizationObject talsaRenLemonQQWeiboHttpAuthorizationObject = new TalsaRenLemonQQWeiboHttpAuthorizationObject(
					(Activity) mContext, iLemonLoginCenterListener);
			talsaRenLemonQQWeiboHttpAuthorizationObject.show();
		}

	}
}
