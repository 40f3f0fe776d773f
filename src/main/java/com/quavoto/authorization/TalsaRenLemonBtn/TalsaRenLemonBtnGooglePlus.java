/*
 * Starts a Google sign-in. The client id and API key sit in static fields of TalsaRenAdstrack and
 * are loaded from the local config table while the client id is null. In both cases the code asks
 * TalsaRenLemonGoogleHttpRequest for an authorization URL and opens an authorization object with
 * that URL on the caller's Activity. A config that is not loaded is reported to the listener as a
 * failure with code -1.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpAuthoOjbect;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;
import com.galdeno.TalsaRenDBHelper;

import java.util.HashMap;

public class TalsaRenLemonBtnGooglePlus {
	private static final String TAG="TalsaRenLemonBtnGooglePlus";
	public static void TalsaRenLemonbtngoogleplus(Context mContext,
			TalsaRen.ILemonLoginCenterListener iLemonLoginCenterListener) {
		if (null==TalsaRenAdstrack.googleClientId) {
			// Loading happens only when isHaveColumn returns false; a true result runs the failure
			// branch.
			if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment,
					TalsaRenUnionConfig.googleplus_channel)) {
				HashMap map = TalsaRenDBHelper
						.select_defaultunionConfig_allvalue(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.googleplus_channel);
				// Only number1 and number2 are read, as client id and key; a missing entry makes
				// toString throw NullPointerException.
				TalsaRenAdstrack.googleClientId = map.get("number1").toString();
				TalsaRenAdstrack.googleApiKey = map.get("number2").toString();
				TalsaRenLogUtil.i(TAG,
						"从数据库取googleplus数据：" + map.get("number1").toString());
				TalsaRenLogUtil.i(TAG,
						"从数据库取googleplus数据：" + map.get("number2").toString());
				// The fields are assigned before the URL is requested, and the returned URL is
				// handed to the authorization object.
				String authorizationurl = TalsaRenLemonGoogleHttpRequest
						.requestForCode(mContext, iLemonLoginCenterListener);
				// mContext must be an Activity, or this cast throws ClassCastException.
				TalsaRenLemonGoogleHttpAuthoOjbect talsaRenLemonGoogleHttpAuthoOjbect = new TalsaRenLemonGoogleHttpAuthoOjbect(
						(Activity) mContext, authorizationurl,
						iLemonLoginCenterListener);
				talsaRenLemonGoogleHttpAuthoOjbect.show();
			} else {
				TalsaRenLemonLogin.socialLoginFailed(iLemonLoginCenterListener, "googleplus", -1, "config missing");
			}
		} else {
			// Cached path: the same URL request and dialog are run, without touching the database.
			String authorizationurl = TalsaRenLemonGoogleHttpRequest
					.requestForCode(mContext, iLemonLoginCenterListener);
			TalsaRenLemonGoogleHttpAuthoOjbect talsaRenLemonGoogleHttpAuthoOjbect = new TalsaRenLemonGoogleHttpAuthoOjbect(
					(Activity) mContext, authorizationurl,
					iLemonLoginCenterListener);
			talsaRenLemonGoogleHttpAuthoOjbect.show();
		}

	}
}
