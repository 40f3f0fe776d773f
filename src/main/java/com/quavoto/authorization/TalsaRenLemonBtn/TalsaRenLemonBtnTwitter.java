/*
 * Starts a Twitter sign-in. The consumer key, consumer secret and callback are kept in static
 * fields of TalsaRenAdstrack and are loaded from the local config table while the consumer key is
 * null. The code then calls TalsaRen's Twitter handler and requests a token from
 * TalsaRenLemonTwitterHttpRequest in authorize mode. It builds no dialog object itself. A config
 * that is not loaded is reported to the listener as a failure with code -1.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.twitter.TalsaRenLemonTwitterHttpRequest;
import com.galdeno.TalsaRenDBHelper;

import java.util.HashMap;

public class TalsaRenLemonBtnTwitter {
	private static final String TAG = "TalsaRenLemonBtnTwitter";

	public static void TalsaRenLemonbtntwitter(Context mContext,
			TalsaRen.ILemonLoginCenterListener iLemonLoginCenterListener) {
		if (null == TalsaRenAdstrack.oauthConsumerKey_twitter) {
			// Loading happens only when isHaveColumn returns false; a true result leads to the
			// failure branch.
			if (!TalsaRen.db
					.isHaveColumn(TalsaRenUnionConfig.segment,
							TalsaRenUnionConfig.twitter_channel)) {
				TalsaRenLogUtil.i(TAG, "sqlite中有twitter对应的数据");
				HashMap map = TalsaRenDBHelper
						.select_defaultunionConfig_allvalue(
								TalsaRenUnionConfig.segment,
								TalsaRenUnionConfig.twitter_channel);
				// number1 to number3 become consumer key, secret and callback; a missing entry
				// makes toString throw NullPointerException.
				TalsaRenAdstrack.oauthConsumerKey_twitter = map.get("number1")
						.toString();
				TalsaRenAdstrack.oauthConsumerSecret_twitter = map
						.get("number2").toString();
				TalsaRenAdstrack.oauthCallback_twitter = map.get("number3")
						.toString();
				TalsaRenLogUtil.i(TAG,
						"从数据库取twitter数据：" + map.get("number1").toString());
				TalsaRenLogUtil.i(TAG,
						"从数据库取twitter数据：******");
				TalsaRenLogUtil.i(TAG,
						"从数据库取twitter数据：" + map.get("number3").toString());
				// The handler is called with an empty string and null before the token request, in
				// both branches.
				TalsaRen.LemonhandleTwitterHandler(mContext, "",
						null);
				// Here mContext is passed as a plain Context, with no cast to Activity.
				TalsaRenLemonTwitterHttpRequest.twitterRequestForToken(
						mContext, TalsaRenLemonTwitterHttpRequest.TWITTERAUTHORIZE, iLemonLoginCenterListener);
			} else {
				TalsaRenLemonLogin.socialLoginFailed(iLemonLoginCenterListener, "twitter", -1, "config missing");
			}
		} else {
			TalsaRen.LemonhandleTwitterHandler(mContext, "", null);
			TalsaRenLemonTwitterHttpRequest.twitterRequestForToken(mContext,
					TalsaRenLemonTwitterHttpRequest.TWITTERAUTHORIZE, iLemonLoginCenterListener);
		}

	}
}
