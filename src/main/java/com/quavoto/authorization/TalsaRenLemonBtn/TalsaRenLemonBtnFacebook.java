/*
 * Starts a Facebook sign-in. The app id, secret and callback URL are held in static fields of
 * TalsaRenAdstrack and are loaded from the local config table while the app id is still null.
 * After that the code opens an authorization object on the caller's Activity. Because the app id
 * field acts as the cache flag, later calls skip the database once a load has set it. When the
 * config is not loaded, the listener gets a failure through TalsaRenLemonLogin and no dialog
 * opens.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.TalsaRenLemonFaceBookHttpAuthorizationObject;
import com.galdeno.TalsaRenDBHelper;

import java.util.HashMap;

public class TalsaRenLemonBtnFacebook {
	private static final String TAG = "TalsaRenLemonBtnFacebook";

	public static void TalsaRenLemonbtnfacebook(Context mContext,
			TalsaRen.ILemonLoginCenterListener iLemonLoginCenterListener) {
		if (null == TalsaRenAdstrack.AppId_fb) {
			// The row is read only when isHaveColumn returns false; a true result leads to the
			// failure branch below.
			if (!TalsaRen.db
					.isHaveColumn(TalsaRenUnionConfig.segment,
							TalsaRenUnionConfig.facebook_channel)) {
				TalsaRenLogUtil.i(TAG, "sqlite中有facebook对应的数据");
				// Keys number1, number2 and number3 are stored as app id, secret and callback URL;
				// each must be present, because a null entry makes toString throw
				// NullPointerException.
				HashMap map = TalsaRenDBHelper
						.select_defaultunionConfig_allvalue(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.facebook_channel);
				TalsaRenAdstrack.AppId_fb = map.get("number1").toString();
				TalsaRenAdstrack.APPSecret_fb = map.get("number2").toString();
				TalsaRenAdstrack.callbackurl_fb = map.get("number3")
						.toString();
				TalsaRenLogUtil.i(TAG,
						"从数据库取facebook数据：" + map.get("number1").toString());
				// The second value is written to the log only as a fixed mask, not its content.
				TalsaRenLogUtil.i(TAG,
						"从数据库取facebook数据：******");
				TalsaRenLogUtil.i(TAG,
						"从数据库取facebook数据：" + map.get("number3").toString());
				// The listener is stored on TalsaRen as well as passed to the authorization
				// object, and both happen before show.
				TalsaRen.iLemonLoginCenterListener = iLemonLoginCenterListener;
				// mContext must be an Activity, or this cast throws ClassCastException.
				TalsaRenLemonFaceBookHttpAuthorizationObject talsaRenLemonFaceBookHttpAuthorizationObject = new TalsaRenLemonFaceBookHttpAuthorizationObject(
						(Activity) mContext, iLemonLoginCenterListener);
				talsaRenLemonFaceBookHttpAuthorizationObject.show();
			} else {
				// Failure is reported with the channel name, code -1 and a reason text, and no
				// dialog is shown.
				TalsaRenLemonLogin.socialLoginFailed(iLemonLoginCenterListener, "facebook", -1, "config missing");
			}
		} else {
			// Cached path: the credentials are already set, so this goes straight to the same
			// steps as a successful load.
			TalsaRen.iLemonLoginCenterListener = iLemonLoginCenterListener;
			TalsaRenLemonFaceBookHttpAuthorizationObject talsaRenLemonFaceBookHttpAuthorizationObject = new TalsaRenLemonFaceBookHttpAuthorizationObject(
					(Activity) mContext, iLemonLoginCenterListener);
			talsaRenLemonFaceBookHttpAuthorizationObject.show();
		}

	}
}
