/*
 * Fetches an advertising configuration from a server on a background thread. Each section of the
 * reply is copied into the shared TalsaRen.AdHashMapAutoRegist map, and some sections also go into
 * static fields of TalsaRenAdstrack. A Message is posted to TalsaRen.TalsaRenHandler for the
 * sections that need setup. The thread shares a CountDownLatch with its creator: run counts it
 * down exactly once, in a finally block, whatever happens. If the count it then sees is zero, it
 * sends follow-up start messages to TalsaRenHandlerStart and TalsaRenHandlerResume, based on what
 * the map holds at that moment.
 */
package com.talsaren.android.adstrack;

import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 线程进行广告申请
 * AutoRegist线程
 *
 */
public class TalsaRenAutoRegistThread extends Thread {

	private static String TAG = "TalsaRenAutoRegistThread";
	/**
	 * Supplied by the creator and possibly shared with other threads; run decrements it once, then
	 * reads the count to decide whether to send the follow-up start messages.
	 */
	private CountDownLatch countDownLatch;

	public TalsaRenAutoRegistThread(CountDownLatch countDownLatch) {
		this.countDownLatch = countDownLatch;
	}

	/**
	 * 请求广告配置，返回的是JSON数据。code为0时把各广告的参数存在
	 * TalsaRen.AdHashMapAutoRegist，并通知LemonGame.TalsaRenHandler初始化对应广告。
	 * 无论成功与否都会使countDownLatch减一；计数归零时再启动chartboost和facebook的广告。
	 */

	@Override
	public void run() {
		System.out.println(getName() + "TalsaRenAutoRegistThread线程开始" + "  "
				+ System.currentTimeMillis());
		try {
			// The request parameters come from TalsaRenAdstrack.bundle as it is when run starts;
			// if it is null, the exception is swallowed by the catch and only the countdown
			// happens.
			TalsaRenLogUtil.i(TAG, TalsaRenAdstrack.bundle.toString());// 日志请求参数
			// The reply must be JSON object text; otherwise the JSONObject constructor throws, and
			// the catch skips all parsing without storing anything.
			String resp = TalsaRenUtil.openUrl(TalsaRen.ADS_CONFIGURATION,
					"POST", TalsaRenAdstrack.bundle, "");// 请求广告配置
			TalsaRenLogUtil.i(TAG, resp);// 日志监控广告返回数据
			JSONObject json = new JSONObject(resp);
			// getString turns a numeric code into text, so both "0" and 0 pass. The code must also
			// parse as an int: "0" gives 0 and enters the parsing branch, "1" skips it, and "ok"
			// throws NumberFormatException so nothing is stored. A missing "code" or "info" throws
			// JSONException the same way.
			String info_code = json.getString("code");// 获取返回码
			// info holds a nested JSON object; getString returns its text form, which is parsed
			// again below.
			String info = json.getString("info");// 获取广告代码体

			TalsaRenLogUtil.i(TAG, "ad_info_code:" + info_code);
			TalsaRenLogUtil.i(TAG, "ad_info_info:" + info);

			/**
			 * 服务器返回参数code参数 0:返回参数正确，可以通过info来获取广告的ID,以及申请广告使用到的参数
			 */

			// String to int
			if (Integer.parseInt(info_code) == 0) {

				// Each section below is guarded by isNull, which is true both when the key is
				// absent and when its value is JSON null. Inside a section, a missing field throws
				// JSONException, which jumps to the catch and skips every later section; entries
				// already put into the map stay.
				JSONObject json_obj = new JSONObject(info);

				// Sina广告参数获取
				if (!json_obj.isNull("weibo")) {
					JSONObject sina_obj = json_obj.getJSONObject("weibo");
					TalsaRenLogUtil.i(TAG, sina_obj + "");
					if (sina_obj != null) {
						TalsaRenLogUtil.i(TAG, "sinakey:"
								+ sina_obj.getString("key"));
						TalsaRenLogUtil.i(TAG, "sina_callbackurl:"
								+ sina_obj.getString("callbackurl"));
						HashMap<String, String> map_sina = new HashMap<String, String>();
						// 存放这个广告SDK要用的参数
						map_sina.put("key", sina_obj.getString("key"));
						map_sina.put("secret", sina_obj.getString("secret"));
						map_sina.put("callbackurl",
								sina_obj.getString("callbackurl"));
						// put hashmap 到sina中
						TalsaRen.AdHashMapAutoRegist.put("weibo", map_sina);
					}
				}

				// QQweibo广告参数获取
				if (!json_obj.isNull("tencentweibo")) {
					JSONObject qqweibo_obj = json_obj
							.getJSONObject("tencentweibo");
					if (qqweibo_obj != null) {
						TalsaRenLogUtil.i(TAG, "qqweibo_key:"
								+ qqweibo_obj.getString("key"));
						TalsaRenLogUtil.i(TAG, "qqweibo_callbackurl:"
								+ qqweibo_obj.getString("callbackurl"));
						HashMap<String, String> map_qqweibo = new HashMap<String, String>();
						map_qqweibo.put("key", qqweibo_obj.getString("key"));
						map_qqweibo.put("secret",
								qqweibo_obj.getString("secret"));
						map_qqweibo.put("callbackurl",
								qqweibo_obj.getString("callbackurl"));
						TalsaRen.AdHashMapAutoRegist.put("tencentweibo",
								map_qqweibo);
					}
				}

				// googleplus广告参数获取
				if (!json_obj.isNull("googleplus")) {
					JSONObject googleplus_obj = json_obj
							.getJSONObject("googleplus");
					TalsaRenLogUtil.i(TAG, googleplus_obj + "");
					if (googleplus_obj != null) {
						// Besides the map entry, the client id and API key are written to static
						// fields, so both places hold the same values.
						TalsaRenAdstrack.googleClientId = googleplus_obj
								.getString("googleClientId");
						TalsaRenAdstrack.googleApiKey = googleplus_obj
								.getString("googleApiKey");
						TalsaRenLogUtil.i(
								TAG,
								"googleClientId:"
										+ googleplus_obj
												.getString("googleClientId"));
						TalsaRenLogUtil.i(
								TAG,
								"googleApiKey:"
										+ googleplus_obj
												.getString("googleApiKey"));
						HashMap<String, String> map_google_plus = new HashMap<String, String>();
						map_google_plus.put("googleClientId",
								googleplus_obj.getString("googleClientId"));
						map_google_plus.put("googleApiKey",
								googleplus_obj.getString("googleApiKey"));
						TalsaRen.AdHashMapAutoRegist.put("googleplus",
								map_google_plus);
					}
				}

				// qq广告参数获取
				if (!json_obj.isNull("qq")) {
					JSONObject qq_obj = json_obj.getJSONObject("qq");
					TalsaRenLogUtil.i(TAG, qq_obj + "");
					if (qq_obj != null) {
						TalsaRenAdstrack.qq_key = qq_obj.getString("key");
						TalsaRenAdstrack.qq_secret = qq_obj
								.getString("secret");
						// callbackurl is optional here. When it is absent, qq_callbackurl keeps
						// whatever value it had before, while the log line and the map entry get
						// "" from optString.
						if (qq_obj.has("callbackurl")) {
							TalsaRenAdstrack.qq_callbackurl = qq_obj
									.getString("callbackurl");
						}
						TalsaRenLogUtil.i(TAG,
								"qq_key:" + qq_obj.getString("key"));
						TalsaRenLogUtil.i(TAG,
								"qq_callbackurl:" + qq_obj.optString("callbackurl"));
						HashMap<String, String> map_qq = new HashMap<String, String>();
						map_qq.put("key", qq_obj.getString("key"));
						map_qq.put("secret", qq_obj.getString("secret"));
						map_qq.put("callbackurl",
								qq_obj.optString("callbackurl"));
						TalsaRen.AdHashMapAutoRegist.put("qq", map_qq);
					}
				}

				// Twitter广告参数获取 oauthConsumerKey ， oauthConsumerSecret ，
				// oauthCallback ｜ String
				if (!json_obj.isNull("twitter")) {
					// Unlike the sections above, there is no inner null test; all three fields are
					// required, and a missing one ends parsing for every later section.
					JSONObject twitter_obj = json_obj.getJSONObject("twitter");
					TalsaRenLogUtil.i(TAG,
							"oauthConsumerKey_twitter:"
									+ twitter_obj.getString("oauthConsumerKey"));
					TalsaRenLogUtil
							.i(TAG,
									"oauthCallback_twitter:"
											+ twitter_obj
													.getString("oauthCallback"));
					HashMap<String, String> map_twitter_avatar = new HashMap<String, String>();
					map_twitter_avatar.put("oauthConsumerKey",
							twitter_obj.getString("oauthConsumerKey"));
					map_twitter_avatar.put("oauthConsumerSecret",
							twitter_obj.getString("oauthConsumerSecret"));
					map_twitter_avatar.put("oauthCallback",
							twitter_obj.getString("oauthCallback"));
					TalsaRen.AdHashMapAutoRegist.put("twitter",
							map_twitter_avatar);
				}

				// GooglePlay广告参数获取String
				if (!json_obj.isNull("googleplay")) {
					JSONObject google_play_obj = json_obj
							.getJSONObject("googleplay");
					TalsaRenLogUtil.i(TAG,
							"google_play_key:"
									+ google_play_obj.getString("key"));
					// Only the key is kept; no message is posted for this section.
					HashMap<String, String> map_google_play = new HashMap<String, String>();
					map_google_play.put("key", google_play_obj.getString("key"));
					TalsaRen.AdHashMapAutoRegist.put("googleplay",
							map_google_play);
				}

				// Vpon广告
				if (!json_obj.isNull("vpon")) {
					JSONObject vpon_obj = json_obj.getJSONObject("vpon");
					TalsaRenLogUtil.i(TAG,
							"vpon_id:" + vpon_obj.getString("GoalId"));
					HashMap<String, String> map_vpon = new HashMap<String, String>();
					map_vpon.put("GoalId", vpon_obj.getString("GoalId"));
					TalsaRen.AdHashMapAutoRegist.put("vpon", map_vpon);

					// The map entry is stored before the message is sent, so it is already present
					// by the time the message is queued. The same order is used for codes 101,
					// 102, 109, 107 and 104/105 below.
					Message msg_vpon = new Message();
					msg_vpon.what = 100;
					msg_vpon.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_vpon);
				}

				// appsFlyer 广告
				if (!json_obj.isNull("appsFlyer")) {
					JSONObject appsflyer_obj = json_obj
							.getJSONObject("appsFlyer");
					TalsaRenLogUtil.i(TAG,
							"appsflyer_id:" + appsflyer_obj.getString("DevKey"));
					HashMap<String, String> map_appsflyer = new HashMap<String, String>();
					map_appsflyer
							.put("DevKey", appsflyer_obj.getString("DevKey"));
					TalsaRen.AdHashMapAutoRegist.put("appsFlyer",
							map_appsflyer);

					Message msg_appsflyer = new Message();
					msg_appsflyer.what = 101;
					msg_appsflyer.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_appsflyer);
				}

				// chartboost广告
				if (!json_obj.isNull("chartboost")) {
					JSONObject chartboost_obj = json_obj
							.getJSONObject("chartboost");
					TalsaRenLogUtil.i(TAG,
							"chartboost_appid:"
									+ chartboost_obj.getString("AppId"));
					TalsaRenLogUtil.i(
							TAG,
							"chartboost_AppSignature:"
									+ chartboost_obj
											.getString("AppSignature"));
					HashMap<String, String> map_chartboost = new HashMap<String, String>();
					map_chartboost.put("AppId",
							chartboost_obj.getString("AppId"));
					map_chartboost.put("AppSignature",
							chartboost_obj.getString("AppSignature"));
					TalsaRen.AdHashMapAutoRegist.put("chartboost",
							map_chartboost);

					// This message goes out as soon as the section parses; the separate start
					// message 103 is sent only later, once the latch reaches zero.
					Message msg_charboost = new Message();
					msg_charboost.what = 102;
					msg_charboost.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_charboost);
				}
				
				// MobileApp广告
				if (!json_obj.isNull("MobileApp")) {
					JSONObject MobileAppJson= json_obj
							.getJSONObject("MobileApp");
					HashMap<String, String> map_mobileapp = new HashMap<String, String>();
					map_mobileapp.put("conversionKey",
							MobileAppJson.getString("conversionKey"));
					map_mobileapp.put("AdvertiserId",
							MobileAppJson.getString("AdvertiserId"));
					TalsaRen.AdHashMapAutoRegist.put("MobileApp",
							map_mobileapp);
					// The static fields are filled from the map just built, so they match the
					// stored entry.
					TalsaRenAdstrack.MobileApp_conversionKey = map_mobileapp.get("conversionKey");
					TalsaRenAdstrack.MobileApp_AdvertiserId = map_mobileapp.get("AdvertiserId");

					Message msg_MobileApp = new Message();
					msg_MobileApp.what = 109;
					msg_MobileApp.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_MobileApp);
				}

				// facebook广告参数获取
				if (!json_obj.isNull("facebook")) {
					JSONObject facebook_obj = json_obj.getJSONObject("facebook");
					TalsaRenLogUtil.i(TAG,
							"facebook_appid:" + facebook_obj.getString("AppId"));
					TalsaRenLogUtil.i(
							TAG,
							"facebook_callbackurl:"
									+ facebook_obj
											.getString("Appcallbackurl"));
					TalsaRenLogUtil.i(TAG,
							"facebook_ADKey:" + facebook_obj.getString("ADKey"));
					// No message is posted here; this section's only follow-up is message 106 at
					// the end, after the latch reaches zero.
					HashMap<String, String> map_facebook = new HashMap<String, String>();
					map_facebook.put("AppId", facebook_obj.getString("AppId"));
					map_facebook.put("AppSecret",
							facebook_obj.getString("AppSecret"));
					map_facebook.put("Appcallbackurl",
							facebook_obj.getString("Appcallbackurl"));
					map_facebook.put("ADKey", facebook_obj.getString("ADKey"));
					TalsaRen.AdHashMapAutoRegist.put("facebook",
							map_facebook);
				}

				// Mobogenie 广告
				if (!json_obj.isNull("Mobogenie")) {
					JSONObject Mobogenie_obj = json_obj
							.getJSONObject("Mobogenie");
					TalsaRenLogUtil.i(TAG,
							"Mobogenie_appid:"
									+ Mobogenie_obj.getString("MobogenieId"));
					HashMap<String, String> Mobogenie_chartboost = new HashMap<String, String>();
					Mobogenie_chartboost.put("MobogenieId",
							Mobogenie_obj.getString("MobogenieId"));
					TalsaRen.AdHashMapAutoRegist.put("Mobogenie",
							Mobogenie_chartboost);

					Message msg_Mobogenie = new Message();
					msg_Mobogenie.what = 107;
					msg_Mobogenie.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_Mobogenie);
				}

				// inmobi广告
				if (!json_obj.isNull("inmobi")) {
					JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
					TalsaRenLogUtil.i(TAG,
							"inmobi_appId:" + inmobi_obj.getString("AppId"));
					HashMap<String, String> map_inmobi = new HashMap<String, String>();
					map_inmobi.put("AppId", inmobi_obj.getString("AppId"));
					TalsaRen.AdHashMapAutoRegist.put("inmobi", map_inmobi);

					Message msg_inmobi = new Message();
					msg_inmobi.what = 104;
					msg_inmobi.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_inmobi);
				}

				// Avazu广告，String
				if (!json_obj.isNull("landavik")) {
					// The JSON key is "landavik" but the map key is "Landavik"; anything reading
					// the map must use the capitalized form.
					JSONObject Landavik_obj = json_obj.getJSONObject("landavik");
					TalsaRenLogUtil.i(TAG,
							"uniqID:" + Landavik_obj.getString("uniqID"));
					HashMap<String, String> map_landavik = new HashMap<String, String>();
					map_landavik.put("uniqID", Landavik_obj.getString("uniqID"));
					TalsaRen.AdHashMapAutoRegist.put("Landavik", map_landavik);

					Message msg_landavik = new Message();
					msg_landavik.what = 105;
					msg_landavik.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_landavik);
				}

				// 悬浮窗的脸书和主页网址
				if (!json_obj.isNull("floatUrl")) {
					// Only two static URL fields are set; there is no map entry and no message for
					// this section.
					JSONObject float_url_obj = json_obj
							.getJSONObject("floatUrl");
					TalsaRenAdstrack.game_facebook_url = float_url_obj
							.getString("floatBookUrl");
					TalsaRenAdstrack.game_home_url = float_url_obj
							.getString("floatHomeUrl");
					TalsaRenLogUtil.i(TAG,
							"game_facebook_url:"
									+ TalsaRenAdstrack.game_facebook_url);
					TalsaRenLogUtil.i(TAG,
							"game_Home_url:" + TalsaRenAdstrack.game_home_url);
				}

				// 最新版本号
				if (!json_obj.isNull("lm_version")) {
					JSONObject version_obj = json_obj
							.getJSONObject("lm_version");
					TalsaRenAdstrack.latest_version = version_obj
							.getString("latest_version");
					TalsaRenAdstrack.down_url = version_obj
							.getString("down_url");
					TalsaRenLogUtil.i(TAG, "latest_version:"
							+ TalsaRenAdstrack.latest_version);
					TalsaRenLogUtil.i(TAG, "down_url:"
							+ TalsaRenAdstrack.down_url);
					// Unlike the others, this message carries TalsaRen.LM_ctx as obj.
					// sendMessageAtFrontOfQueue places it ahead of messages already waiting on
					// that handler, for example the 100 to 109 messages sent earlier in this run
					// if they have not been handled yet.
					Message msg_version = new Message();
					msg_version.what = 6;
					msg_version.obj = TalsaRen.LM_ctx;
					TalsaRen.TalsaRenHandler.sendMessageAtFrontOfQueue(msg_version);
				}
				
				// Google商品Id
				if (!json_obj.isNull("android_product_id")) {
					JSONObject Item_obj = json_obj.getJSONObject("android_product_id");
					TalsaRenLogUtil.i(TAG, "开始解析android_product_id");
					// Only the keys of the object are collected as SKU items; their values are
					// ignored. JSONObject key order is not defined, so the items may be added in a
					// different order than they appear in the reply.
					Iterator it = Item_obj.keys();
					while (it.hasNext()) {
						String sku_item_str = it.next().toString();
						TalsaRenLogUtil.i(TAG, "商品Item：" + sku_item_str);
						TalsaRenAdstrack.LMSkuItems.add(sku_item_str);
					}
					// Sent once, after every key has been added, and with no obj.
					Message msg_googlestartup = new Message();
					msg_googlestartup.what = 112;
					TalsaRen.TalsaRenHandler.sendMessage(msg_googlestartup);
				}
			}
		} catch (Exception e) {
		}finally {
			// 无论成功与否都只减一次
			countDownLatch.countDown();
		}

		System.out.println(getName() + "AutoRegist_ad线程结束" + "  "
				+ System.currentTimeMillis());

		// This runs after the finally, so the count includes this thread's own decrement. With a
		// latch created at 2, the first thread to finish sees 1 and skips this block, while the
		// second sees 0 and sends the start messages. It is also reached after a failed request,
		// in which case the map may lack the entries and the checks below send nothing.
		if ((int) countDownLatch.getCount() == 0) {
			TalsaRenLogUtil.i(TAG, "AutoRegist_ad需要开始进入到chartboost和fb的广告");
			// Needs both the map entry and TalsaRenHandlerStart; the start message 103 goes to
			// that handler rather than to TalsaRenHandler, and only when AppId and AppSignature
			// are both stored.
			if (TalsaRen.AdHashMapAutoRegist.containsKey("chartboost") && TalsaRen.TalsaRenHandlerStart != null) {
				if (TalsaRen.AdHashMapAutoRegist.get("chartboost")
						.get("AppId") != null)
					if (TalsaRen.AdHashMapAutoRegist.get("chartboost").get(
							"AppSignature") != null) {
						// 说明chartboost已经开始准备好了了
						System.out.println(getName() + "chartboost线程开始" + "  "
								+ System.currentTimeMillis());
						Message msg = new Message();
						msg.what = 103;
						msg.obj = TalsaRen.ActionNameAutoRegist;
						TalsaRen.TalsaRenHandlerStart.sendMessage(msg);
					}
			}

			if (TalsaRen.AdHashMapAutoRegist.containsKey("facebook")) {
				// Requires a stored ADKey and a non-null TalsaRenHandlerResume; the key is copied
				// into ADKey_fb just before message 106 is sent, with no obj.
				if (TalsaRen.AdHashMapAutoRegist.get("facebook").get("ADKey") != null
						&& TalsaRen.TalsaRenHandlerResume != null) {
					// 说明facebook已经开始准备好了了
					TalsaRenAdstrack.ADKey_fb = TalsaRen.AdHashMapAutoRegist.get("facebook").get("ADKey");
					Message msg = new Message();
					msg.what = 106;
					TalsaRen.TalsaRenHandlerResume.sendMessage(msg);
				}
			}
		}

	}
}
