/*
 * Fetches per-channel login and ad configuration in one background request. Each channel's values
 * are stored in the shared map TalsaRen.AdHashMapRegist and in static fields of TalsaRenAdstrack,
 * and handler messages are queued to start the matching integrations. The thread posts
 * TalsaRenAdstrack.bundle, expects a JSON reply whose "code" is 0 and whose "info" holds JSON
 * text, then handles each known top-level key in turn. A CountDownLatch shared with other threads
 * is released whether or not this succeeds. The thread that then sees the count at zero sends the
 * deferred start messages for the "chartboost" and "facebook" entries.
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
 * Single-use worker: it reads and writes only static state of TalsaRen and TalsaRenAdstrack, so it
 * has no result of its own beyond those side effects.
 */
public class TalsaRenRegistThread extends Thread {
	private static String TAG=TalsaRenRegistThread.class.getSimpleName();
	/**
	 * Supplied by the caller and shared with the other registering threads; this thread counts it
	 * down exactly once, in the finally block.
	 */
	private CountDownLatch countDownLatch;
	public TalsaRenRegistThread(CountDownLatch countDownLatch){
		this.countDownLatch=countDownLatch;
	}
	@Override
	public void run() {
		System.out.println(getName()+"TalsaRenRegistThread线程开始"+"  "+System.currentTimeMillis());
		try {
			TalsaRenLogUtil.i(TAG, TalsaRenAdstrack.bundle.toString());
			// Sends the bundle as a POST to the configuration endpoint. A reply that is not a JSON
			// object makes the next line throw, which jumps to the catch with nothing stored.
			final String ad_info =TalsaRenUtil.openUrl(TalsaRen.ADS_CONFIGURATION, "POST", TalsaRenAdstrack.bundle, "");
			TalsaRenLogUtil.i(TAG, ad_info);
			final JSONObject ad_info_object  = new JSONObject(ad_info);
			// getString throws if "code" or "info" is absent, so a reply missing either key stores
			// nothing.
			final String ad_info_code = ad_info_object.getString("code");
			final String ad_info_info = ad_info_object.getString("info");
			TalsaRenLogUtil.i(TAG, "ad_info_code:"+ad_info_code);
			TalsaRenLogUtil.i(TAG, "ad_info_info:"+ad_info_info);
			// For example, a code of "0" proceeds, "1" skips every section with nothing stored,
			// and "ok" throws NumberFormatException into the catch.
			if(Integer.parseInt(ad_info_code)==0){
				// "info" is read as a string and parsed a second time, so the reply nests the
				// channel sections as JSON text.
				JSONObject ad_info_info_object = new JSONObject(ad_info_info);
				// isNull is true both for an absent key and for an explicit JSON null, so either
				// one skips the section. An exception inside any section abandons every later
				// section, but entries already put in the map stay.
				if(!ad_info_info_object.isNull("weibo")){
					JSONObject sina_value = ad_info_info_object.getJSONObject("weibo");
					TalsaRenLogUtil.i(TAG, ""+sina_value);
					if(sina_value!=null){
						TalsaRenLogUtil.i(TAG, "sinakey:"+sina_value.getString("key"));
						TalsaRenLogUtil.i(TAG, "sina_secret:"+sina_value.getString("secret"));
						TalsaRenLogUtil.i(TAG, "sina_callbackurl:"+sina_value.getString("callbackurl"));
						// Each channel gets a fresh map, and put replaces whatever map an earlier
						// run stored under the same key.
						HashMap<String, String> sinas=new HashMap<String, String>();
						sinas.put("key", sina_value.getString("key"));
						sinas.put("secret", sina_value.getString("secret"));
						sinas.put("callbackurl", sina_value.getString("callbackurl"));
						TalsaRen.AdHashMapRegist.put("weibo", sinas); 
					}
				}
				if(!ad_info_info_object.isNull("tencentweibo")){
					JSONObject qqweibo_value = ad_info_info_object.getJSONObject("tencentweibo");
					if(qqweibo_value!=null){
						TalsaRenLogUtil.i(TAG, "qqweibo_key:"+qqweibo_value.getString("key"));
						TalsaRenLogUtil.i(TAG, "qqweibo_secret:"+qqweibo_value.getString("secret"));
						TalsaRenLogUtil.i(TAG, "qqweibo_callbackurl:"+qqweibo_value.getString("callbackurl"));
						HashMap<String, String> qqweibos=new HashMap<String, String>();
						qqweibos.put("key", qqweibo_value.getString("key"));
						qqweibos.put("secret", qqweibo_value.getString("secret"));
						qqweibos.put("callbackurl", qqweibo_value.getString("callbackurl"));
						TalsaRen.AdHashMapRegist.put("tencentweibo", qqweibos);
					}
				}
				if(!ad_info_info_object.isNull("googleplus")){
					JSONObject googleplus_value = ad_info_info_object.getJSONObject("googleplus");
					TalsaRenLogUtil.i(TAG, ""+googleplus_value);
					if(googleplus_value!=null){
						// These two values are kept both as static fields on TalsaRenAdstrack and
						// inside the "googleplus" map entry.
						TalsaRenAdstrack.googleClientId=googleplus_value.getString("googleClientId");
						TalsaRenAdstrack.googleApiKey=googleplus_value.getString("googleApiKey");
						TalsaRenLogUtil.i(TAG, "googleClientId:"+googleplus_value.getString("googleClientId"));
						TalsaRenLogUtil.i(TAG, "googleApiKey:"+googleplus_value.getString("googleApiKey"));
						HashMap<String, String> googleplus=new HashMap<String, String>();
						googleplus.put("googleClientId", googleplus_value.getString("googleClientId"));
						googleplus.put("googleApiKey", googleplus_value.getString("googleApiKey"));
						TalsaRen.AdHashMapRegist.put("googleplus", googleplus);
					}
				}
				if(!ad_info_info_object.isNull("qq")){
					JSONObject qq_value = ad_info_info_object.getJSONObject("qq");
					TalsaRenLogUtil.i(TAG, ""+qq_value);
					if(qq_value!=null){
						TalsaRenAdstrack.qq_key=qq_value.getString("key");
						TalsaRenAdstrack.qq_secret=qq_value.getString("secret");
						// "callbackurl" is optional here only. When it is absent, qq_callbackurl
						// keeps its previous value, while optString below yields an empty string,
						// so the map entry holds "" rather than null.
						if(qq_value.has("callbackurl")){
							TalsaRenAdstrack.qq_callbackurl=qq_value.getString("callbackurl");
						}
						TalsaRenLogUtil.i(TAG, "qq_key:"+qq_value.getString("key"));
						TalsaRenLogUtil.i(TAG, "qq_secret:"+qq_value.getString("secret"));
						TalsaRenLogUtil.i(TAG, "qq_callbackurl:"+qq_value.optString("callbackurl"));
						HashMap<String, String> qqs=new HashMap<String, String>();
						qqs.put("key", qq_value.getString("key"));
						qqs.put("secret", qq_value.getString("secret"));
						qqs.put("callbackurl", qq_value.optString("callbackurl"));
						TalsaRen.AdHashMapRegist.put("qq", qqs);
					}
				}
				if(!ad_info_info_object.isNull("twitter")){
					JSONObject twitter_value = ad_info_info_object.getJSONObject("twitter");
					TalsaRenLogUtil.i(TAG, "oauthConsumerKey_twitter:"+twitter_value.getString("oauthConsumerKey"));
					TalsaRenLogUtil.i(TAG, "oauthConsumerSecret_twitter:"+twitter_value.getString("oauthConsumerSecret"));
					TalsaRenLogUtil.i(TAG, "oauthCallback_twitter:"+twitter_value.getString("oauthCallback"));
					HashMap<String, String> twitter=new HashMap<String, String>();
					twitter.put("oauthConsumerKey", twitter_value.getString("oauthConsumerKey"));
					twitter.put("oauthConsumerSecret", twitter_value.getString("oauthConsumerSecret"));
					twitter.put("oauthCallback", twitter_value.getString("oauthCallback"));
					TalsaRen.AdHashMapRegist.put("twitter", twitter);
				}
				//下面是googleplay对应的
				if(!ad_info_info_object.isNull("googleplay")){
					JSONObject google_play_value = ad_info_info_object.getJSONObject("googleplay");
					TalsaRenLogUtil.i(TAG, "google_play_key:"+google_play_value.getString("key"));
					HashMap<String, String> google_play=new HashMap<String, String>();
					google_play.put("key", google_play_value.getString("key"));
					TalsaRen.AdHashMapRegist.put("googleplay", google_play);
				}
				//下面是vpon
				if(!ad_info_info_object.isNull("vpon")){
					JSONObject vpon_object = ad_info_info_object.getJSONObject("vpon");
					TalsaRenLogUtil.i(TAG, "vpon_id:"+vpon_object.getString("GoalId"));
					HashMap<String, String> vpon=new HashMap<String, String>();
					vpon.put("GoalId", vpon_object.getString("GoalId"));
					TalsaRen.AdHashMapRegist.put("vpon", vpon);
					// Each section that triggers an integration posts its own what code (100, 101,
					// 102, 109, 107, 104, 105) with ActionNameRegist as obj. Because the map entry
					// is put before sendMessage, the handler finds it already stored.
					Message vpon_autoregist = new Message();
					vpon_autoregist.what=100;
					vpon_autoregist.obj=TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(vpon_autoregist);
				}
				//下面是appsFlyer
				if(!ad_info_info_object.isNull("appsFlyer")){
					JSONObject appsFlyer_object = ad_info_info_object.getJSONObject("appsFlyer");
					TalsaRenLogUtil.i(TAG, "appsflyer_id:"+appsFlyer_object.getString("DevKey"));
					HashMap<String, String> appsFlyer=new HashMap<String, String>();
					appsFlyer.put("DevKey", appsFlyer_object.getString("DevKey"));
					TalsaRen.AdHashMapRegist.put("appsFlyer", appsFlyer);
					Message msg_app_message = new Message();
					msg_app_message.what=101;
					msg_app_message.obj=TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_app_message);
				}
				//下面是chartboost
				if(!ad_info_info_object.isNull("chartboost")){
					JSONObject chartboost_object = ad_info_info_object.getJSONObject("chartboost");
					TalsaRenLogUtil.i(TAG, "chartboost_appid:"+chartboost_object.getString("AppId"));
					TalsaRenLogUtil.i(TAG, "chartboost_AppSignature:"+chartboost_object.getString("AppSignature"));
					HashMap<String, String> chartboost=new HashMap<String, String>();
					chartboost.put("AppId", chartboost_object.getString("AppId"));
					chartboost.put("AppSignature", chartboost_object.getString("AppSignature"));
					TalsaRen.AdHashMapRegist.put("chartboost", chartboost);
					Message msg_app_message = new Message();
					msg_app_message.what=102;
					msg_app_message.obj=TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_app_message);
				}
				/**
				 * mobileapp
				 */
				if(!ad_info_info_object.isNull("MobileApp")){
					JSONObject MobileAppJson = ad_info_info_object.getJSONObject("MobileApp");
					HashMap<String, String> app = new HashMap<String, String>();
					app.put("conversionKey", MobileAppJson.getString("conversionKey"));
					app.put("AdvertiserId", MobileAppJson.getString("AdvertiserId"));
					TalsaRen.AdHashMapRegist.put("MobileApp", app);
					// Read back from the map just filled, so the static fields and the "MobileApp"
					// entry hold the same strings.
					TalsaRenAdstrack.MobileApp_conversionKey = app.get("conversionKey");
					TalsaRenAdstrack.MobileApp_AdvertiserId = app.get("AdvertiserId");
					Message msg = new Message();
					msg.what = 109;
					msg.obj = TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg);
				}
				//下面是facebook
				if(!ad_info_info_object.isNull("facebook")){
					JSONObject facebook_object = ad_info_info_object.getJSONObject("facebook");
					TalsaRenLogUtil.i(TAG, "facebook_appid:"+facebook_object.getString("AppId"));
					TalsaRenLogUtil.i(TAG, "facebook_APPSecret:"+facebook_object.getString("AppSecret"));
					TalsaRenLogUtil.i(TAG, "facebook_callbackurl:"+facebook_object.getString("Appcallbackurl"));
					TalsaRenLogUtil.i(TAG, "facebook_ADKey:"+facebook_object.getString("ADKey"));
					HashMap<String, String> facebook=new HashMap<String, String>();
					facebook.put("AppId", facebook_object.getString("AppId"));
					facebook.put("AppSecret", facebook_object.getString("AppSecret"));
					facebook.put("Appcallbackurl", facebook_object.getString("Appcallbackurl"));
					facebook.put("ADKey", facebook_object.getString("ADKey"));
					TalsaRen.AdHashMapRegist.put("facebook", facebook);
				}
				//下面是Mobogenie
				if(!ad_info_info_object.isNull("Mobogenie")){
					JSONObject Mobogenie_object = ad_info_info_object.getJSONObject("Mobogenie");
					TalsaRenLogUtil.i(TAG, "Mobogenie_appid:"+Mobogenie_object.getString("MobogenieId"));
					HashMap<String, String> Mobogenie=new HashMap<String, String>();
					Mobogenie.put("MobogenieId", Mobogenie_object.getString("MobogenieId"));
					TalsaRen.AdHashMapRegist.put("Mobogenie", Mobogenie);
					Message msg_Mobogenie_autoregist = new Message();
					msg_Mobogenie_autoregist.what=107;
					msg_Mobogenie_autoregist.obj=TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_Mobogenie_autoregist);
				}
				//以下是inmobi
				if(!ad_info_info_object.isNull("inmobi")){
					JSONObject inmobi_object = ad_info_info_object.getJSONObject("inmobi");
					TalsaRenLogUtil.i(TAG, "inmobi_appId:"+inmobi_object.getString("AppId"));
					HashMap<String, String> inmobi=new HashMap<String, String>();
					inmobi.put("AppId", inmobi_object.getString("AppId"));
					TalsaRen.AdHashMapRegist.put("inmobi", inmobi);
					Message msg_app_message = new Message();
					msg_app_message.what=104;
					msg_app_message.obj=TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_app_message);
				}
				//以下是avazu
				if(!ad_info_info_object.isNull("landavik")){
					JSONObject Landavik_object = ad_info_info_object.getJSONObject("landavik");
					TalsaRenLogUtil.i(TAG, "uniqID:"+Landavik_object.getString("uniqID"));
					HashMap<String, String> Landavik_uniqID=new HashMap<String, String>();
					Landavik_uniqID.put("uniqID", Landavik_object.getString("uniqID"));
					TalsaRen.AdHashMapRegist.put("Landavik", Landavik_uniqID);
					Message msg_app_message = new Message();
					msg_app_message.what=105;
					msg_app_message.obj=TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_app_message);
				}
				// Sets only static fields, adding no map entry and sending no message.
				if(!ad_info_info_object.isNull("floatUrl")){
					JSONObject float_url_object = ad_info_info_object.getJSONObject("floatUrl");
					TalsaRenAdstrack.game_facebook_url=float_url_object.getString("floatBookUrl");
					TalsaRenAdstrack.game_home_url=float_url_object.getString("floatHomeUrl");
					TalsaRenLogUtil.i(TAG, "game_facebook_url:"+TalsaRenAdstrack.game_facebook_url);
					TalsaRenLogUtil.i(TAG, "game_Home_url:"+TalsaRenAdstrack.game_home_url);
				}
				if(!ad_info_info_object.isNull("lm_version")){
					JSONObject version_Object = ad_info_info_object.getJSONObject("lm_version");
					TalsaRenAdstrack.latest_version=version_Object.getString("latest_version");
					TalsaRenAdstrack.down_url=version_Object.getString("down_url");
					TalsaRenLogUtil.i(TAG, "latest_version:"+TalsaRenAdstrack.latest_version);
					TalsaRenLogUtil.i(TAG, "down_url:"+TalsaRenAdstrack.down_url);
					Message msg_check_version = new Message();
					msg_check_version.what=6;
					msg_check_version.obj=TalsaRen.LM_ctx;
					// Sending at the front of the queue makes message 6 run before messages this
					// thread queued earlier. Its obj is the context TalsaRen.LM_ctx rather than an
					// action name.
					TalsaRen.TalsaRenHandler.sendMessageAtFrontOfQueue(msg_check_version);
				}
				//下面是android_product_id
				if(!ad_info_info_object.isNull("android_product_id")){
					JSONObject Item_object = ad_info_info_object.getJSONObject("android_product_id");
					TalsaRenLogUtil.i(TAG, "开始解析android_product_id");
					// Only the keys of this object are used and its values are ignored. For
					// example, an object with keys "a" and "b" appends "a" and "b" to LMSkuItems
					// in iteration order.
					Iterator iterator = Item_object.keys();
					String key="";
					while(iterator.hasNext()){
						key=iterator.next().toString();
						TalsaRenLogUtil.i(TAG, "商品Item：" + key);
						TalsaRenAdstrack.LMSkuItems.add(key);
					}
					// Sent once after the loop, with no obj, even when the object had no keys.
					Message msg_googlestartup=new Message();
					msg_googlestartup.what=112;
					TalsaRen.TalsaRenHandler.sendMessage(msg_googlestartup);
				}
			}
		}catch (Exception e) {
			// a failed request or malformed response leaves the ad config unset
		}finally{
			// Counting down in finally means a failed request still releases the latch, so threads
			// waiting on it are not blocked forever.
			countDownLatch.countDown();
		}
		System.out.println(getName()+"AutoRegist_ad线程结束"+"  "+System.currentTimeMillis());
		// the last thread to release the latch starts the chartboost and facebook ads
		if((int)countDownLatch.getCount()==0){
			TalsaRenLogUtil.i(TAG, "AutoRegist_ad需要开始进入到chartboost和fb的广告");
			// This start message goes to TalsaRenHandlerStart rather than TalsaRenHandler, and it
			// is skipped entirely while that handler is null. The value checks matter only for a
			// map entry lacking those keys.
			if(TalsaRen.TalsaRenHandlerStart!=null&&TalsaRen.AdHashMapRegist.containsKey("chartboost")&&TalsaRen.AdHashMapRegist.get("chartboost").get("AppId")!=null &&TalsaRen.AdHashMapRegist.get("chartboost").get("AppSignature")!=null){
				System.out.println(getName()+"chartboost线程开始"+"  "+System.currentTimeMillis());
				TalsaRenLogUtil.i(TAG, "chartboost_Appid:"+TalsaRen.AdHashMapRegist.get("chartboost").get("AppId"));
				TalsaRenLogUtil.i(TAG, "chartboost_AppSignature:"+TalsaRen.AdHashMapRegist.get("chartboost").get("AppSignature"));
				Message msg_version = new Message();
				msg_version.what=103;
				msg_version.obj=TalsaRen.ActionNameRegist;
				TalsaRen.TalsaRenHandlerStart.sendMessage(msg_version);
			}
			// ADKey_fb is set only when TalsaRenHandlerResume exists. Otherwise the static field
			// keeps its earlier value and message 106 is not sent.
			if(TalsaRen.AdHashMapRegist.containsKey("facebook")&&TalsaRen.AdHashMapRegist.get("facebook").get("ADKey")!=null){
				if(TalsaRen.TalsaRenHandlerResume!=null){
					TalsaRenAdstrack.ADKey_fb=TalsaRen.AdHashMapRegist.get("facebook").get("ADKey");
					Message msg_app_message = new Message();
					msg_app_message.what=106;
					TalsaRen.TalsaRenHandlerResume.sendMessage(msg_app_message);
				}
			}
		}
	}

}
