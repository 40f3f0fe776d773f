package com.talsaren.android.adstrack;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;

import java.util.ArrayList;
import java.util.List;

/** Ad/social configuration fetch and the per-channel keys it fills. placeholder: issue 3 */
public class TalsaRenAdstrack {

	// POST parameters for TalsaRen.ADS_CONFIGURATION
	public static Bundle bundle;

	// facebook
	public static String AppId_fb = null;
	public static String APPSecret_fb = null;
	public static String callbackurl_fb = null;
	public static String ADKey_fb = null;

	// qq
	public static String qq_key = null;
	public static String qq_secret = null;
	public static String qq_callbackurl = null;

	// sina weibo
	public static String sina_key = null;
	public static String sina_secret = null;
	public static String sina_callbackurl = null;

	// tencent weibo
	public static String qqweibo_key = null;
	public static String qqweibo_secret = null;
	public static String qqweibo_callbackurl = null;

	// twitter
	public static String oauthConsumerKey_twitter = null;
	public static String oauthConsumerSecret_twitter = null;
	public static String oauthCallback_twitter = null;

	// google
	public static String googleClientId = null;
	public static String googleApiKey = null;
	public static String google_play_key = null;

	// version update
	public static String latest_version = null;
	public static String down_url = null;

	// float view urls
	public static String game_facebook_url = "";
	public static String game_home_url = "";

	// trackers
	public static String MobileApp_conversionKey = "";
	public static String MobileApp_AdvertiserId = "";
	public static String PartyTrackAppId = null;
	public static String PartyTrackAppKey = null;
	public static String adTrack_profileId = "";
	public static String TorvezaId = "";

	// PayPalm reserve field
	public static String PPReserve = null;

	// google play sku items
	public static List<String> LMSkuItems = new ArrayList<String>();

	public static void initGet_adsTrack(Context context, String gameId,
			String unionId, String action,
			TalsaRen.IInitCallbackListener callbackListener) {
		throw new UnsupportedOperationException("placeholder: issue 3");
	}
}
