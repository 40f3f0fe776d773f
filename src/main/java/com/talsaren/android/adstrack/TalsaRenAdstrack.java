package com.talsaren.android.adstrack;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 广告/第三方配置：向 ADS_CONFIGURATION 请求各渠道的参数，
 * 打开游戏时保存到静态变量、TalsaRen.AdHashMapOpen 和数据库，注册时交给注册线程。
 */
public class TalsaRenAdstrack {

	private static String TAG = "TalsaRenAdstrack";

	// 配置中的名字 -> 数据库 unionconfig 的渠道名，number1..3 对应的字段
	private static final String[][] UNION_CONFIG = {
		{ "weibo", TalsaRenUnionConfig.sina_channel, "key", "secret", "callbackurl" },
		{ "qq", TalsaRenUnionConfig.qq_channel, "key", "secret", "callbackurl" },
		{ "tencentweibo", TalsaRenUnionConfig.qqweibo_channel, "key", "secret", "callbackurl" },
		{ "facebook", TalsaRenUnionConfig.facebook_channel, "AppId", "AppSecret", "Appcallbackurl" },
		{ "twitter", TalsaRenUnionConfig.twitter_channel, "oauthConsumerKey", "oauthConsumerSecret", "oauthCallback" },
		{ "googleplay", TalsaRenUnionConfig.googleplay_channel, "key", "", "" },
		{ "googleplus", TalsaRenUnionConfig.googleplus_channel, "googleClientId", "googleApiKey", "" },
		{ "vpon", TalsaRenUnionConfig.vpon_channel, "GoalId", "", "" },
		{ "appsFlyer", TalsaRenUnionConfig.appsFlyer_channel, "DevKey", "", "" },
		{ "chartboost", TalsaRenUnionConfig.chartboost_channel, "AppId", "AppSignature", "" },
		{ "inmobi", TalsaRenUnionConfig.inmobi_channel, "AppId", "", "" },
		{ "Landavik", TalsaRenUnionConfig.Landavik_channel, "uniqID", "", "" },
		{ "Mobogenie", TalsaRenUnionConfig.Mobogenie_channel, "MobogenieId", "", "" } };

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

	// instagram
	public static String instagram_key = null;
	public static String instagram_secret = null;
	public static String instagram_callbackurl = null;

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

	public static void initGet_adsTrack(final Context context, String gameId,
			String unionId, String action,
			final TalsaRen.IInitCallbackListener callbackListener) {
		bundle = new Bundle();
		bundle.putString("product_id", gameId);
		bundle.putString("union_id", unionId);
		bundle.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		bundle.putString("game_code", TalsaRen.GAMECODE);
		bundle.putString("action", action);
		bundle.putString("v", TalsaRen.SDK_VERSION);
		CountDownLatch latch = new CountDownLatch(1);
		if (action.equals(TalsaRen.ActionNameAutoRegist)) {
			new TalsaRenAutoRegistThread(latch).start();
		} else if (action.equals(TalsaRen.ActionNameRegist)) {
			new TalsaRenRegistThread(latch).start();
		} else {
			new Thread() {
				@Override
				public void run() {
					int code;
					String info;
					try {
						JSONObject json = new JSONObject(TalsaRenUtil.openUrl(
								TalsaRen.ADS_CONFIGURATION, "POST", bundle, ""));
						code = Integer.parseInt(json.getString("code"));
						info = json.getString("info");
						if (code == 0) {
							open(context, new JSONObject(info));
						}
					} catch (Exception e) {
						TalsaRenLogUtil.i(TAG, "ads config failed: " + e);
						code = -2;
						info = String.valueOf(e.getMessage());
					}
					callbackListener.onComplete(code, info);
				}
			}.start();
		}
	}

	/**
	 * 打开游戏：保存各渠道参数，写入数据库供以后离线读取，再通知 Handler 启动各广告
	 */
	private static void open(Context context, JSONObject config) throws Exception {
		HashMap<String, HashMap<String, String>> ad = TalsaRen.AdHashMapOpen;
		Iterator<String> keys = config.keys();
		while (keys.hasNext()) {
			String name = keys.next();
			JSONObject channel = config.optJSONObject(name);
			if (channel == null) {
				continue;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> fields = channel.keys();
			while (fields.hasNext()) {
				String field = fields.next();
				map.put(field, channel.getString(field));
			}
			ad.put(name.equals("landavik") ? "Landavik" : name, map);
		}
		for (String[] c : UNION_CONFIG) {
			HashMap<String, String> map = ad.get(c[0]);
			if (map == null) {
				continue;
			}
			String n1 = value(map, c[2]), n2 = value(map, c[3]), n3 = value(map, c[4]);
			if (TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, c[1])) {
				TalsaRen.db.insert_account_unionConfig(TalsaRenUnionConfig.segment, c[1], n1, n2, n3);
			} else {
				TalsaRen.db.updateData(TalsaRenUnionConfig.segment, c[1], n1, n2, n3);
			}
		}
		sina_key = get(ad, "weibo", "key", sina_key);
		sina_secret = get(ad, "weibo", "secret", sina_secret);
		sina_callbackurl = get(ad, "weibo", "callbackurl", sina_callbackurl);
		qq_key = get(ad, "qq", "key", qq_key);
		qq_secret = get(ad, "qq", "secret", qq_secret);
		qq_callbackurl = get(ad, "qq", "callbackurl", qq_callbackurl);
		qqweibo_key = get(ad, "tencentweibo", "key", qqweibo_key);
		qqweibo_secret = get(ad, "tencentweibo", "secret", qqweibo_secret);
		qqweibo_callbackurl = get(ad, "tencentweibo", "callbackurl", qqweibo_callbackurl);
		AppId_fb = get(ad, "facebook", "AppId", AppId_fb);
		APPSecret_fb = get(ad, "facebook", "AppSecret", APPSecret_fb);
		callbackurl_fb = get(ad, "facebook", "Appcallbackurl", callbackurl_fb);
		ADKey_fb = get(ad, "facebook", "ADKey", ADKey_fb);
		instagram_key = get(ad, "instagram", "key", instagram_key);
		instagram_secret = get(ad, "instagram", "secret", instagram_secret);
		instagram_callbackurl = get(ad, "instagram", "callbackurl", instagram_callbackurl);
		oauthConsumerKey_twitter = get(ad, "twitter", "oauthConsumerKey", oauthConsumerKey_twitter);
		oauthConsumerSecret_twitter = get(ad, "twitter", "oauthConsumerSecret", oauthConsumerSecret_twitter);
		oauthCallback_twitter = get(ad, "twitter", "oauthCallback", oauthCallback_twitter);
		google_play_key = get(ad, "googleplay", "key", google_play_key);
		googleClientId = get(ad, "googleplus", "googleClientId", googleClientId);
		googleApiKey = get(ad, "googleplus", "googleApiKey", googleApiKey);
		game_facebook_url = get(ad, "floatUrl", "floatBookUrl", game_facebook_url);
		game_home_url = get(ad, "floatUrl", "floatHomeUrl", game_home_url);
		latest_version = get(ad, "lm_version", "latest_version", latest_version);
		down_url = get(ad, "lm_version", "down_url", down_url);
		MobileApp_conversionKey = get(ad, "MobileApp", "conversionKey", MobileApp_conversionKey);
		MobileApp_AdvertiserId = get(ad, "MobileApp", "AdvertiserId", MobileApp_AdvertiserId);
		PartyTrackAppId = get(ad, "partytrack", "AppId", PartyTrackAppId);
		PartyTrackAppKey = get(ad, "partytrack", "AppKey", PartyTrackAppKey);
		adTrack_profileId = get(ad, "adTrack", "profileId", adTrack_profileId);
		TorvezaId = get(ad, "torveza", "vendorId", TorvezaId);
		PPReserve = get(ad, "ppsdk", "reserve", PPReserve);

		Handler handler = TalsaRen.TalsaRenHandler;
		int[] open = { 100, 101, 102, 104, 105, 107 };
		for (int what : open) {
			handler.sendMessage(handler.obtainMessage(what, TalsaRen.ActionNameOpen));
		}
		handler.sendMessage(handler.obtainMessage(108));
		handler.sendMessage(handler.obtainMessage(109, TalsaRen.ActionNameOpen));
		handler.sendMessage(handler.obtainMessage(114));
		handler.sendMessage(handler.obtainMessage(115));
		if (latest_version != null) {
			handler.sendMessage(handler.obtainMessage(6, context));
		}
		if (TalsaRen.TalsaRenHandlerStart != null) {
			TalsaRen.TalsaRenHandlerStart.sendMessage(Message.obtain(TalsaRen.TalsaRenHandlerStart, 103));
		}
		if (TalsaRen.TalsaRenHandlerResume != null) {
			TalsaRen.TalsaRenHandlerResume.sendMessage(Message.obtain(TalsaRen.TalsaRenHandlerResume, 106));
		}
	}

	private static String value(HashMap<String, String> map, String field) {
		String v = map.get(field);
		return v == null ? "" : v;
	}

	private static String get(HashMap<String, HashMap<String, String>> ad, String channel, String field, String old) {
		HashMap<String, String> map = ad.get(channel);
		return map != null && map.get(field) != null ? map.get(field) : old;
	}
}
