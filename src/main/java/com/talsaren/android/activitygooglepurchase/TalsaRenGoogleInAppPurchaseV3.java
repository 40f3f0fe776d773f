/*
 * Drives a Google Play in-app purchase for the SDK. googleInAppPurchasev3 resolves the Play key,
 * falling back to a local SQLite config row when none was set from the network. It then creates
 * the shared static IabHelper and starts setup with a SetupFinishedListener carrying the product,
 * server and extension data. After consumption, TalsaRenGooglePlayV3_ConsumeFinish posts the
 * purchase to the game server and maps its status to the global purchase listener, ad-tracking
 * events or receipt verification. pay_amount and pay_currency are package statics read at that
 * point, so they must be set before consumption finishes.
 */
package com.talsaren.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.googleinapp.googleverify.TalsaRenGooglePurchaseVerify;
import com.talsaren.android.googleinapp.util.IabHelper;
import com.talsaren.android.googleinapp.util.Purchase;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.galdeno.TalsaRenDBHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

public class TalsaRenGoogleInAppPurchaseV3 extends Activity {
	private static final String TAG = "LemonGameGoogleInAppPurchaseV3";
	/**
	 * Shared by the listeners in this package, which treat null as an ended session and stop.
	 */
	public static IabHelper mHelper;
	/**
	 * Amount and currency travel as plain strings to the server and tracking calls; pay_amount
	 * must also parse as a double for the Facebook event.
	 */
	static String pay_amount;
	static String pay_currency;
	
	public static void googleInAppPurchasev3(Context context, String productId, String pay_ext, String server_id,TalsaRen.IGoogleInAppPurchaseV3Listener GooglePlayInAppPurchashV3Listener) {
		try {
			TalsaRenLogUtil.i(TAG, ">>>>>>>>>>>>>>>");
			TalsaRenLogUtil.i(TAG, "开始调用googleInAppPurchasev3()方法");
			TalsaRenLogUtil.i(TAG, "Creating IAB helper." +productId);
			
			// The database is consulted only when no key is loaded yet and a database exists; an
			// already loaded key is kept as is.
			if((TalsaRenAdstrack.google_play_key == null) && (TalsaRen.db != null)){
				// The row is read when isHaveColumn returns false, and its number1 value becomes
				// the key; a missing number1 entry throws on toString and lands in the generic
				// catch, which finishes the Activity.
				if(!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.googleplay_channel)){
					TalsaRenLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
					HashMap<String,String> user =
					TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.googleplay_channel);
					TalsaRenAdstrack.google_play_key = user.get("number1").toString();
					TalsaRenLogUtil.i(TAG, "从数据库取googleplay数据：" + user.get("number1").toString());
				}
			}else{
				TalsaRenLogUtil.i(TAG, "从网络取googleplay对应的数据");
				TalsaRenLogUtil.i(TAG, "从网络取googleplay对应的数据：" + TalsaRenAdstrack.google_play_key);
			}
			
			
			TalsaRenLogUtil.i(TAG, "google_play_key:" + TalsaRenAdstrack.google_play_key);
			// Each call builds a new helper and overwrites the static field that the listeners
			// check.
			mHelper = new IabHelper(context, TalsaRenAdstrack.google_play_key);
			mHelper.enableDebugLogging(true);
			TalsaRenLogUtil.i(TAG, "Starting setup.");
			mHelper.startSetup(new SetupFinishedListener(productId, GooglePlayInAppPurchashV3Listener,context,pay_ext,server_id));
		} catch (IllegalStateException e) {
			TalsaRenExceptionUtil.handle(e);
			TalsaRenLogUtil.i(TAG,"google支付出现异常...1");
			if(context != null && !((Activity)context).isFinishing()){
				((Activity)context).finish();
			}
		}catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			TalsaRenLogUtil.i(TAG,"google支付出现异常...2");
			if(context != null && !((Activity)context).isFinishing()){
				((Activity)context).finish();
			}
		}
	}
	
	/** Reads the developer payload of a purchase but accepts every purchase. */
	static boolean verifyDeveloperPayload(Purchase p) {
		
		@SuppressWarnings("unused")
		String payload = p.getDeveloperPayload();
		return true;
	}
	
	/**
	 * Builds the provisioning request from the logged-in user and game globals plus the purchase
	 * fields, then posts it asynchronously; every server or network outcome finishes the Activity.
	 */
	static void TalsaRenGooglePlayV3_ConsumeFinish(final Context context,String server_id, final Purchase purchase,String pay_ext){

		TalsaRenLogUtil.i(TAG, "Consumption successful. Provisioning.");
		final Bundle parameters = new Bundle();
		
		parameters.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("v", "Android1.2.0");
	    // The login token is sent as the sign parameter, and the log lines below print it only as
	    // a mask.
	    parameters.putString("sign",TalsaRen.LOGIN_AUTH_TOKEN);		
		parameters.putString("pay_ext",pay_ext);
		parameters.putString("cid", "13");
		parameters.putString("pay_amount",pay_amount);
		parameters.putString("pay_currency",pay_currency);
		parameters.putString("server_id", server_id);
		parameters.putString("item",purchase.getSku());
		parameters.putString("package_name",purchase.getPackageName());
		parameters.putString("orderId",purchase.getOrderId());
		parameters.putString("token",purchase.getToken());
		
		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:" + TalsaRen.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + TalsaRen.GAME_ID);
		Log.i(TAG, "union_id:" + TalsaRen.UNION_ID);
		Log.i(TAG, "child_union_id:" + TalsaRen.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + TalsaRen.GAMECODE);
		Log.i(TAG, "sdk:Android1.2.0");
	    Log.i(TAG, "sign:" + (TalsaRen.LOGIN_AUTH_TOKEN == null ? "null" : "***"));
	    Log.i(TAG, "server_id:" + server_id);
		Log.i(TAG, "item:"+purchase.getSku());
		Log.i(TAG, "package_name:" + purchase.getPackageName());
		Log.i(TAG, "orderId:" + purchase.getOrderId());
		Log.i(TAG, "token:" + purchase.getToken());
		try {

			// The URL and file-not-found callbacks both route to onIOException, which finishes the
			// Activity and reports status 1.
			TalsaRen.asyncRequest(TalsaRen.GOOGLEPLAYV3_CALLBACK_URL, parameters, "POST", new TalsaRen.IRequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException e) {
					onIOException(e);
				}

				@Override
				public void onIOException(IOException e) {
					e.printStackTrace();
					((Activity)context).finish();
					TalsaRen.googleplayv3Listener.onComplete(1, "支付失败");
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					onIOException(ex);
				}

				@Override
				public void onComplete(int status,String msg, String string) {
					TalsaRenLogUtil.i(TAG, "Response code ==========================>>" + status);
					TalsaRenLogUtil.i(TAG, "Response msg ==========================>>" + msg);
					TalsaRenLogUtil.i(TAG, "Response data ==========================>>" + string);
					((Activity)context).finish();
					try {
						// Status 0 is success: the listener gets 0, then AppsFlyer and Facebook
						// receive the currency and amount.
						if (status == 0 ){
							if(context != null){
								((Activity)context).finish();
							}
							TalsaRen.googleplayv3Listener.onComplete(0, "支付成功");
							TalsaRenLogUtil.i(TAG, "appsflyer货币类型：" + pay_currency);
							TalsaRenLogUtil.i(TAG, "appsflyer货币钱数：" + pay_amount);
			    			AppsFlyerLib.setCurrencyCode(pay_currency);
			    			AppsFlyerLib.sendTrackingWithEvent(context.getApplicationContext(), "purchase", pay_amount);
							//Facebook
					    	AppEventsLogger logger = AppEventsLogger.newLogger(context);
							 Bundle param = new Bundle();
							 param.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, pay_currency);//货币类型
							 param.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, purchase.getSku());
							 param.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "HDFU-8452");
							 // Double.parseDouble throws if pay_amount is null or not numeric,
							 // e.g. "abc"; the catch below handles it after the success callback
							 // has already fired.
							 logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,Double.parseDouble(pay_amount), param);
			    			return;	
						}else if( status == 104 || status == 105 ){// 验证失败 ,要进行收据验证
							TalsaRen.googleplayv3Listener.onComplete(1, "验证票据失败");
							TalsaRenGooglePurchaseVerify.TalsaRenGooglePurchaseVerify(purchase.getSku(), purchase.getPackageName(), purchase.getToken());
							return;
						}else{
							TalsaRen.googleplayv3Listener.onComplete(1, "支付失败");
							return;
						}
					
					} catch (Exception e) {
						TalsaRenExceptionUtil.handle(e);
					}
				}
			});
				
		} catch (Exception ex) {
			TalsaRenExceptionUtil.handle(ex);
		}
	}
}
