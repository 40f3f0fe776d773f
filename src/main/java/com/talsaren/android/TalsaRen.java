/*
 * Static front end of an Android game SDK. init stores the game and union identifiers, loads
 * fourteen localized notice strings, opens the shared database and starts the log, handler,
 * ad-tracking and payment helpers that the later calls read, so it has to run first. Account calls
 * build a Bundle and hand it to asyncRequest, which encrypts passwords, wraps the fields in a
 * ticket, posts it on a new thread and checks the reply signature before calling the listener.
 * Social login and share calls resolve app keys from TalsaRenAdstrack or the database, then pick
 * an SDK or HTTP flow by HTTPORSDK. UI work is posted as numbered messages to the shared
 * TalsaRenHandler, and session data and most listeners sit in static fields shared by every entry
 * point.
 */
package com.talsaren.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.paypalm.pppayment.PPInterface;

import com.galdetro.Instagram.TalsaRenInstagramHttpAuthorinObject;
import com.galdetro.facebookauth.TalsaRenFacebookAuthForPublish;
import com.galdetro.facebookauth.TalsaRenFacebookShareDialogForPublish;
import com.galdetro.facebookauth.TalsaRenFacebookShareForPublish;
import com.galdetro.facebookhttp.TalsaRenFaceBookHttpAuthorizationObject;
import com.galdetro.facebookhttp.TalsaRenFaceBookHttpShareObject;
import com.galdetro.googleplushttp.TalsaRenGoogleHttpAuthoOjbect;
import com.galdetro.googleplushttp.TalsaRenGoogleHttpRequest;
import com.galdetro.qqhttp.TalsaRenQQHttpAuthorizationObject;
import com.galdetro.qqweibohttp.TalsaRenQQWeiboHttpAuthorizationObject;
import com.galdetro.qqweibohttp.TalsaRenQQWeiboHttpShare;
import com.galdetro.qqweibohttp.TalsaRenQQWeiboHttpShareObject;
import com.galdetro.sinahttp.TalsaRenSinaHttpAuthorizationObject;
import com.galdetro.sinahttp.TalsaRenSinaHttpShare;
import com.galdetro.sinahttp.TalsaRenSinaHttpShareObject;
import com.galdetro.twitterhttp.TalsaRenTwitterHttpAuthorizationObject;
import com.galdetro.twitterhttp.TalsaRenTwitterHttpRequest;
import com.galdetro.twitterhttp.TalsaRenTwitterHttpSharePicObject;
import com.galdetro.twitterhttp.TalsaRenTwitterHttpShareStatusObject;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.renvonix.TalsaRenMyfloatView;
import com.talsaren.android.activitygooglepurchase.TalsaRenGooglePlayV3Activity;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.alipay.TalsaRenAliPay;
import com.talsaren.android.constant.TalsaRenURLMessage;
import com.talsaren.android.googleinapp.googleverify.TalsaRenGooglePurchaseVerify;
import com.talsaren.android.googleinapp.purchasefile.TalsaRenPurchaseLogManager;
import com.talsaren.android.googleinapp.purchasefile.TalsaRenPurchaseLogSaveToFile;
import com.talsaren.android.googleinapp.util.IabHelper;
import com.talsaren.android.googleinapp.util.IabResult;
import com.talsaren.android.googleinapp.util.Purchase;
import com.talsaren.android.popupwindow.TalsaRenPopupwindowLoginCenter;
import com.talsaren.android.sdklogin.facebook.TalsaRenFaceBookShare;
import com.talsaren.android.sdklogin.qq.TalsaRenQQAuthorization;
import com.talsaren.android.sdklogin.sina.TalsaRenSinaAuthorization;
import com.talsaren.android.sdklogin.sina.TalsaRenSinaShare;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHandlerManageUtil;
import com.talsaren.android.utils.TalsaRenLanguageUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.vedio.TalsaRenVideoViewActivity;
import com.talsaren.android.webview.facebookinvite.TalsaRenWebviewFacebookInvite;
import com.talsaren.android.webview.webpersoncenter.TalsaRenUploadBitmapFile;
import com.talsaren.android.webview.webpersoncenter.TalsaRenWebviewPersonCenter;
import com.talsaren.android.webview.webpurchase.TalsaRenWebviewPurchase;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.TalsaRenLemonLogout;
import com.quavoto.authorization.twitter.TalsaRenLemonTwitterHttpAuthorizationObject;
import com.quavoto.event.TalsaRenAddEventLog;
import com.quavoto.notice.TalsaRenLemonNotice;
import com.eltatro.EltaTroApkCheck;
import com.zaldano.TalsaRenRsa;
import com.zaldano.TalsaRenTicket;
import com.mobileapptracker.MobileAppTracker;
import com.galdeno.TalsaRenDBHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the fields below are process-wide and shared by the caller's thread,
 * the request threads started by asyncRequest and the handlers' looper threads.
 */
public class TalsaRen extends Activity {
	private final static String TAG = "TalsaRen";
	/**
	 * Context passed to init, kept in this static field until a later init replaces it.
	 */
	public static Context LM_ctx = null;
	public static final String DEBUG_KEY = "88888888";// DEBUG版的KEY（游戏开发调试使用）
	public static final String MOBILE_KEY = "";// 正式发布时使用，由双方商定后填入
	public static final String SDK_VERSION = "Android1.2.0";// SDK版本
	public static String ClientVersion = "";// 游戏客户端版本
	/**
	 * Appended after udid and GAMECODE when autoRegist computes its MD5 sign. init does not set
	 * it, so while it stays empty the sign is md5(udid + GAMECODE).
	 */
	public static String KEY = "";
	/**
	 * Selects the route in every judgeHttpOrSdk* helper. 0 runs the platform SDK classes, 1 stores
	 * the listener statically and opens the HTTP authorization or share dialog, and any other
	 * value makes those helpers do nothing.
	 */
	public static int HTTPORSDK = 1;//1：httpclient；0：第三方登录sdk 
	/**
	 * Target URL for bind. It starts null, and asyncRequest calls equals on the URL, so it must be
	 * assigned before bind runs.
	 */
	public static String BIND_ACCOUNT;//绑定接口
	public static String GAME_ID = "";// 游戏ID
	public static String PURCHASE_URL = "";// 支付提交地址
	public static String PURCHASE_LOG_FILE = "";//发送log文件URL
	public static String ADD_EVENT_LOG = "";// 日志发送地址
	public static String REQUEST_NOTICE_MSG = "";// 公告信息
	private static Facebook mFacebook;
	private static AsyncFacebookRunner mAsyncRunner;
	public static String CHECK_USER_INFO;
	/**
	 * Target URL for changePwd, with the same rule as BIND_ACCOUNT: it must be non-null before the
	 * call, because asyncRequest calls equals on it.
	 */
	public static String CHANGE_PWD;
	public static String REG_Code = "";
	/**
	 * Singleton created by init with the caller's context.
	 */
	public static TalsaRenPurchaseLogSaveToFile Log_instace = null;// 保存log类
	/**
	 * Singleton created by init with the caller's context.
	 */
	public static TalsaRenPurchaseLogManager instaceManage = null;// 上传log类
	/**
	 * Opened in init and closed and nulled in lemonSDKonDestory. After that, logout and the
	 * key-loading branches of the social methods dereference null until init runs again.
	 */
	public static TalsaRenDBHelper db = null; 
	/**
	 * Session-wide listener slots. PURCHASE_LISTENER is written by webPurchase and read by the
	 * Google Play v3 callback, so the most recent purchase flow decides who is told the result.
	 */
	protected static ILoginListener LOGIN_LISTENER = null;
	public static IPurchaseListener PURCHASE_LISTENER = null;
	public static String API_REGIST_URL = "";// 注册地址
	public static String API_FREGIST_URL = "";// 自动注册地址
	/**
	 * Request endpoints. While one is still an empty string, asyncRequest only logs and returns,
	 * and the caller's listener is never called.
	 */
	public static String API_LOGIN_URL = "";// 登陆地址

	public static String GOOGLEPLAY_CALLBACK_URL = "";// googleplay支付回调接口
	public static String GOOGLEPLAYV3_CALLBACK_URL = "";// googleplay v3版本支付回调接口
	public static String Google_Verify = "";// google验证
	public static String API_FIND_PW_URL = "";// 找回密码

	public static String WEB_USERCENTER_URL = "";// 个人中心
	public static String SERVER_LIST = "";
	public static String PAY_MARK = "";// 支付密码
	public static String WEB_QUESTION_ASK_URL = "";
	public static String WEB_FORUM_URL = "";
	public static String WEB_FaceBook_URL = "";
	public static String WEB_HOME_URL = "";
	public static String LANG = "";
	
	/**
	 * Sent as the cid field of the Google Play v3 purchase callback in
	 * TalsaRenGooglePlayV3_ConsumeFinish.
	 */
	private static String IAPCID = "13";//adstrack广告

	public static IWebPersonCenterListener web_Person_CenterListener = null;
	public static ILemonLoginCenterListener iLemonLoginCenterListener = null;
	public static ISinaLoginListener iSinaLoginListener = null;
	public static IQQLoginListener iQQLoginListener = null;
	public static ITwitterLoginListener iTwitterLoginListener = null;
	public static ITwitterShareListener iTwitterShareListener = null;
	public static IFaceBookLoginListener iFaceBookLoginListener = null;
	public static IWeixinLoginListener iWeixinLoginListener = null;
	public static IFacebookShareListener iFaceBookShareListener = null;
	public static ISinaShareListener iSinaShareListener = null;
	public static IQQShareListener iQQShareListener = null;
	public static IQQWeiboShareListener iQQWeiboShareListener = null;
	public static ILemonFloatViewListener iLemonFloatViewListener = null;
	public static IWebfaceBookInvateListener facebookInviteListener = null;

	/**
	 * Billing helper. Each googleInAppPurchasev3 call disposes any existing helper and builds a
	 * new one, and lemonSDKonDestory disposes it and sets it to null.
	 */
	public static IabHelper mHelper;

	public static MobileAppTracker mobileAppTracker = null;
	/*
	 * 广告
	 */
	public static String ActionNameOpen = "1";// 打开游戏
	/**
	 * Action codes for ad tracking. init passes the open-game code to
	 * TalsaRenAdstrack.initGet_adsTrack.
	 */
	public static String ActionNameAutoRegist = "2";// 自动注册
	public static String ActionNameRegist = "3";// 注册
	public static String ADS_CONFIGURATION = "";
	public static String UNION_ID = "";
	public static String UNION_SUB_ID = "";
	/**
	 * Default game code; init overwrites it with the caller's gameCode, and every request then
	 * sends it as game_code.
	 */
	public static String GAMECODE = "HaHaPlay_Chian_I";
	public static HashMap<String, HashMap<String, String>> AdHashMapOpen = new HashMap<String, HashMap<String, String>>();
	public static HashMap<String, HashMap<String, String>> AdHashMapAutoRegist = new HashMap<String, HashMap<String, String>>();
	public static HashMap<String, HashMap<String, String>> AdHashMapRegist = new HashMap<String, HashMap<String, String>>();
	/*
	 * 广告
	 */

	public static ProgressDialog mSpinner;// facebook投稿

	// 监听器
	public static Handler TalsaRenHandler;
	/**
	 * Created lazily by lemonSDKonstart and lemonSDKonResume, and cleared of pending messages in
	 * lemonSDKonDestory when non-null.
	 */
	public static Handler TalsaRenHandlerStart;// start方法
	public static Handler TalsaRenHandlerResume;// resume方法
	public static Handler ad_handler = null;
	public static Handler facebook_ad_handler;
	/**
	 * Replaced on every call of handleTwitterHandler, so each instance holds the context, text and
	 * bitmap of the most recent Twitter call.
	 */
	public static Handler twitterHandler;
	/**
	 * Replaced on every call of LemonhandleTwitterHandler, in the same way as twitterHandler.
	 */
	public static Handler lemonTwitterHandler;
	public static Handler chartboost_start_handler; // chartboost
	/**
	 * Cursor opened by logout and closed in its finally block.
	 */
	static Cursor db_account;

	/*
	 * 更新
	 */
	public static String UpdateApk = "";
	/*
	 * 登录验证
	 */
	public static String LOGIN_AUTH_USERID = "";// 登录验证ID
	/**
	 * Together with LOGIN_AUTH_USERID, filled from the user_id and sign fields of login and bind
	 * replies. The token is also sent as sign by bind, changePwd and the purchase callback, and
	 * isLogin only tests that it is non-empty.
	 */
	public static String LOGIN_AUTH_TOKEN = "";// 登录验证TOKEN
	public static String LOGIN_AUTH_DATA = "";// 登录验证DATA

	/*
	 * 漂浮窗
	 */
	public static TalsaRenMyfloatView floatView;
	/**
	 * Set by lemonSDKonStop when a float view was showing, so that lemonSDKonRestart can rebuild
	 * it with floatViewServerID, which createFlowView last set.
	 */
	public static boolean floatViewIsHave = false;
	public static String floatViewServerID;

	public static Chartboost cb;

	// 语言
	public static String NOTICE_LANAGE_1 = "Close the purchase page?";
	/**
	 * English defaults. init replaces each NOTICE_LANAGE_n with
	 * TalsaRenLanguageUtil.getString(ctx, lANG, n), where n is the number in the field name.
	 */
	public static String NOTICE_LANAGE_2 = "Okay";
	public static String NOTICE_LANAGE_3 = "Cancel";
	public static String NOTICE_LANAGE_4 = "Close the page?";
	public static String NOTICE_LANAGE_5 = "Notice";
	public static String NOTICE_LANAGE_6 = "Get product data failed, try again later!";
	public static String NOTICE_LANAGE_7 = "Sharing success!";
	public static String NOTICE_LANAGE_8 = "Exit";
	public static String NOTICE_LANAGE_9 = "Whether to exit?";
	public static String NOTICE_LANAGE_10 = "YES";
	public static String NOTICE_LANAGE_11 = "NO";
	public static String NOTICE_LANAGE_12 = "Sharing failed!";
	public static String NOTICE_LANAGE_13 = "other account login";
	public static String NOTICE_LANAGE_14 = "Whether to delete?";

	/**
	 * 初始化SDK
	 * 
	 * @param lANG
	 * @param productID
	 * @param clientVersion
	 * @param unionId
	 * @param unionSubId
	 * @param gameCode
	 * @param isDebug
	 * @param callbackListener
	 */

	// 语言，产品id，版本号，联盟id，子联盟id，code码

	public static void init(Context ctx, final String lANG,
			final String productID, final String clientVersion,
			final String unionId, final String unionSubId,
			final String gameCode, final boolean isDebug,
			IInitCallbackListener callbackListener) {

		// The identifiers are stored before anything else because every request method reads them
		// from these statics.
		Log.i(TAG, "Init SDK:" + SDK_VERSION);
		LANG = lANG;
		ClientVersion = clientVersion;
		GAME_ID = productID;
		GAMECODE = gameCode;
		UNION_ID = unionId;
		UNION_SUB_ID = unionSubId;
		LM_ctx = ctx;

		// 多语言
		TalsaRenLanguageUtil.init();
		// TalsaRenLanguageUtil.init runs before these lookups, and each index 1 to 14 maps to the
		// field with the same number.
		NOTICE_LANAGE_1 = TalsaRenLanguageUtil.getString(ctx, lANG, 1);
		NOTICE_LANAGE_2 = TalsaRenLanguageUtil.getString(ctx, lANG, 2);
		NOTICE_LANAGE_3 = TalsaRenLanguageUtil.getString(ctx, lANG, 3);
		NOTICE_LANAGE_4 = TalsaRenLanguageUtil.getString(ctx, lANG, 4);
		NOTICE_LANAGE_5 = TalsaRenLanguageUtil.getString(ctx, lANG, 5);
		NOTICE_LANAGE_6 = TalsaRenLanguageUtil.getString(ctx, lANG, 6);
		NOTICE_LANAGE_7 = TalsaRenLanguageUtil.getString(ctx, lANG, 7);
		NOTICE_LANAGE_8 = TalsaRenLanguageUtil.getString(ctx, lANG, 8);
		NOTICE_LANAGE_9 = TalsaRenLanguageUtil.getString(ctx, lANG, 9);
		NOTICE_LANAGE_10 = TalsaRenLanguageUtil.getString(ctx, lANG, 10);
		NOTICE_LANAGE_11 = TalsaRenLanguageUtil.getString(ctx, lANG, 11);
		NOTICE_LANAGE_12 = TalsaRenLanguageUtil.getString(ctx, lANG, 12);
		NOTICE_LANAGE_13 = TalsaRenLanguageUtil.getString(ctx, lANG, 13);
		NOTICE_LANAGE_14 = TalsaRenLanguageUtil.getString(ctx, lANG, 14);
		// Receives the language and the isDebug flag; isDebug is used nowhere else in init.
		TalsaRenURLMessage.getUrlMessage(lANG, isDebug);

		// SQL
		db = TalsaRenDBHelper.getInsatnce(ctx);
		// Each of the six tables is probed through tableIsExist and then through
		// tableIsExistNotCreateTable. The results are only logged, and init continues whatever
		// they return.
		boolean b1 = db.tableIsExist("TABLE_NAME_ACCOUNT");
		boolean b2 = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNT");
		boolean b3 = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNTTWICE");
		boolean b4 = db.tableIsExist("TABLE_NAME_UNIONCONFIG");
		boolean b5 = db.tableIsExist("TABLE_NAME_LEMONJPUSHMSG");
		boolean b6 = db.tableIsExist("TABLE_NAME_GOOGLEPURCHASE");
		TalsaRenLogUtil.i(TAG, b1);
		TalsaRenLogUtil.i(TAG, b2);
		TalsaRenLogUtil.i(TAG, b3);
		TalsaRenLogUtil.i(TAG, b4);
		TalsaRenLogUtil.i(TAG, b5);
		TalsaRenLogUtil.i(TAG, b6);

		boolean _b1 = db
				.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT");
		boolean _b2 = db
				.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNT");
		boolean _b3 = db
				.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNTTWICE");
		boolean _b4 = db
				.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG");
		boolean _b5 = db
				.tableIsExistNotCreateTable("TABLE_NAME_LEMONJPUSHMSG");
		boolean _b6 = db
				.tableIsExistNotCreateTable("TABLE_NAME_GOOGLEPURCHASE");
		TalsaRenLogUtil.i(TAG, "_:" + _b1);
		TalsaRenLogUtil.i(TAG, "_:" + _b2);
		TalsaRenLogUtil.i(TAG, "_:" + _b3);
		TalsaRenLogUtil.i(TAG, "_:" + _b4);
		TalsaRenLogUtil.i(TAG, "_:" + _b5);
		TalsaRenLogUtil.i(TAG, "_:" + _b6);

		// 保存
		Log_instace = TalsaRenPurchaseLogSaveToFile.getInsatnce(ctx);

		// 上传
		instaceManage = TalsaRenPurchaseLogManager.getInsatnce(ctx);
		// 增加handler监听事件
		TalsaRenHandlerManageUtil.TalsaRen_HandlerManage(ctx);
		// The open-game action code "1" and the caller's callback go to ad-tracking setup. init
		// itself never calls callbackListener.
		TalsaRenAdstrack.initGet_adsTrack(ctx, GAME_ID, UNION_ID,
				ActionNameOpen, callbackListener);
		
		//支付宝安全支付检测
		TalsaRenAliPay.getInsatnce(ctx).check(ctx);
		
		// safe.pay
		PPInterface.startSafe(ctx, "YOUR_PAYPALM_APP_ID");
	}

	/**
	 * Builds the handler only on the first call. Later calls keep that handler, which still holds
	 * the context of the first call. Message 103 calls Chartboost.onStart on that context cast to
	 * Activity, and any exception, including a failed cast, is swallowed.
	 */
	public static void lemonSDKonstart(final Context context) {
		if (TalsaRenHandlerStart == null) {
			TalsaRenHandlerStart = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 103:
						try {
							Chartboost.onStart((Activity) context);
							TalsaRenLogUtil.i(TAG, "onstart执行");
							TalsaRenLogUtil.i(TAG,
									"chartboost_thread_start:"
											+ Thread.currentThread().getName());
						} catch (Exception e) {

						}
						break;
					}
				}
			};
		}
	}

	/**
	 * Same lazy, first-call-only construction as lemonSDKonstart. Neither case catches exceptions,
	 * and the captured context must be an Activity for case 111.
	 */
	public static void lemonSDKonResume(final Context context) {
		// facebook广告
		if (TalsaRenHandlerResume == null) {
			TalsaRenHandlerResume = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 106:
						// Facebook app-event logging is activated only when
						// TalsaRenAdstrack.ADKey_fb has been set; otherwise message 106 does
						// nothing.
						if (TalsaRenAdstrack.ADKey_fb != null) {
							TalsaRenLogUtil.i(TAG, "fb ad begin.");
							TalsaRenLogUtil.i(TAG, "fb ad key："
									+ TalsaRenAdstrack.ADKey_fb);
							AppEventsLogger.activateApp(context,
									TalsaRenAdstrack.ADKey_fb);
						}
						break;
					case 111:
						// A MobileAppTracker session is recorded, with the activity as referral
						// source, only when the tracker exists.
						if (mobileAppTracker != null) {
							TalsaRenLogUtil.i(TAG, "进入MobileApp的onResume()方法");
							mobileAppTracker
									.setReferralSources((Activity) context);
							mobileAppTracker.measureSession();
						}
						break;
					}
				}
			};
		}
	}

	/**
	 * Rebuilds the float view hidden by lemonSDKonStop. It posts the same what-10 message that
	 * createFlowView posts, using the saved server id. floatViewIsHave is not reset here, so it
	 * stays true after the first stop that found a view.
	 */
	public static void lemonSDKonRestart(final Context context) {
		try {
			TalsaRenLogUtil.i(TAG, "开始进入onRestart()方法");
			if (floatViewIsHave && floatViewServerID != null) {
				TalsaRenLogUtil.i(TAG, "开始进入重新创建floatView");
				TalsaRenLogUtil.i(TAG, "开始进入重新创建floatView："
						+ floatViewServerID);
				TalsaRenLogUtil.i(TAG, "开始进入重新创建floatView：" + context);
				// Layout for what 10: obj is a raw HashMap with the keys "context" and "serverId",
				// as in createFlowView.
				Message msg = new Message();
				msg.what = 10;
				HashMap floatViewMap = new HashMap();
				floatViewMap.put("context", context);
				floatViewMap.put("serverId", floatViewServerID);
				msg.obj = floatViewMap;
				TalsaRenHandler.sendMessage(msg);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * floatViewIsHave is set only when a view exists, so a restart rebuilds only what was showing.
	 * Chartboost.onStop needs an Activity; a ClassCastException, like any other failure here, is
	 * hidden by the empty catch.
	 */
	public static void lemonSDKonStop(final Context context) {
		try {
			if (floatView != null) {
				floatViewIsHave = true;
				TalsaRenLogUtil.i(TAG, "floatview开始消失");
				floatView.removeView();
				floatView = null;
			}
			TalsaRenLogUtil.i(TAG, "开始进入onStop()方法");
			Chartboost.onStop((Activity) context);

		} catch (Exception e) {

		}
	}

	/**
	 * Only forwards the pause to Chartboost. A non-Activity context or any Chartboost failure is
	 * swallowed.
	 */
	public static void lemonSDKonPause(final Context context) {
		try {
			TalsaRenLogUtil.i(TAG, "开始进入onPause()方法");
			Chartboost.onPause((Activity) context);
		} catch (Exception e) {

		}
	}

	/**
	 * Handler queues are cleared first, so no queued float-view or login-center message runs
	 * against the views, dialogs and database released below. TalsaRenHandler is dereferenced
	 * without a null check, so it must already exist when this runs.
	 */
	public static void lemonSDKonDestory(final Context context) {
		TalsaRenLogUtil.i(TAG, "ondestroy执行");

		TalsaRenHandler.removeMessages(10);
		// removeCallbacksAndMessages(null) drops every pending message and runnable on the
		// handler, not only what 10.
		TalsaRenHandler.removeCallbacksAndMessages(null);
		if (TalsaRenHandlerStart != null)
			TalsaRenHandlerStart.removeCallbacksAndMessages(null);
		if (TalsaRenHandlerResume != null)
			TalsaRenHandlerResume.removeCallbacksAndMessages(null);

		if (floatView != null) {
			TalsaRenLogUtil.i(TAG, "floatview开始移除");
			floatView.removeView();
			floatView = null;
		}

		// 释放数据
		if (TalsaRenLemonLoginCenter.dialogLoginCenter != null) {
			TalsaRenLemonLoginCenter.dialogLoginCenter.dismiss();
		}

		if (TalsaRenLemonLoginCenterTwice.dialog != null) {
			TalsaRenLemonLoginCenterTwice.dialog.dismiss();
		}

		// After this, db stays null until the next init, so later calls that use it throw
		// NullPointerException.
		if (db != null) {
			db.close();
			db = null;
			TalsaRenLogUtil.i(TAG, "此时设置LemonDB为null");
		}

		// google
		// mHelper销毁
		if (mHelper != null) {
			// Disposed and nulled so that a later googleInAppPurchasev3 builds a fresh helper.
			mHelper.dispose();
			mHelper = null;
			TalsaRenLogUtil.i(TAG, "此时设置Lemon的mHelper为null");
		}

		// 广告
		try {
			// Chartboost teardown comes last and inside its own try, so a failure here cannot skip
			// the releases above.
			Chartboost.onDestroy((Activity) context);
		} catch (Exception e) {

		}
	}

	// Lemon Video 显示
	public static void playLemonLogo(Context context,
			Boolean bScreenOrientationVertical) {
		// The context should be an Activity. startActivity from a non-Activity context needs
		// FLAG_ACTIVITY_NEW_TASK, and that flag is not added.
		Intent intent = new Intent(context, TalsaRenVideoViewActivity.class);
		intent.putExtra(TalsaRenVideoViewActivity.KEY_SCREEN_ORIENTATION,
				bScreenOrientationVertical);

		context.startActivity(intent);
	}

	// 漂浮窗
	public static void createFlowView(Context context, String serverId,
			ILemonFloatViewListener floatViewListener) {
		// The listener and server id are stored before posting, so lemonSDKonRestart can repost
		// with the same id. The view itself is handled on TalsaRenHandler's looper thread, not
		// inside this call.
		iLemonFloatViewListener = floatViewListener;
		floatViewServerID = serverId;

		Message msg = new Message();
		msg.what = 10;
		HashMap floatViewMap = new HashMap();
		floatViewMap.put("context", context);
		floatViewMap.put("serverId", serverId);
		msg.obj = floatViewMap;
		TalsaRenHandler.sendMessage(msg);

	}

	public static void removeFlowView(Context context) {
		Message msg = new Message();
		// what 11 carries the bare context as obj, unlike the map used by what 10.
		msg.what = 11;
		msg.obj = context;
		TalsaRenHandler.sendMessage(msg);
	}

	/**
	 * 游戏内登录
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param loginListener
	 */
	public static void login(Context context, String username, String password,
			final ILoginListener loginListener) {
		// Fields sent to API_LOGIN_URL. The password is passed here in plain form and is
		// RSA-encrypted inside asyncRequest before it is sent.
		Bundle parameters = new Bundle();
		parameters.putString("username", username);
		parameters.putString("password", password);
		// udid falls back to the MAC address when the device id is null. getLocalDeviceId is
		// called twice, once for the test and once for the value.
		if(TalsaRenUtil.getLocalDeviceId(context) != null){
			parameters.putString("udid",TalsaRenUtil.getLocalDeviceId(context));
		}
		else{
			parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
		}
		
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("v", SDK_VERSION);
		// device_model carries the http.agent system property, which is null when the property is
		// unset.
		parameters.putString("device_model",
				System.getProperties().getProperty("http.agent"));

		asyncRequest(API_LOGIN_URL, parameters, "POST", new IRequestListener() {

			@Override
			public void onIOException(IOException ex) {
				// Transport failures map to fixed codes with null data: -2 for IOException, -3 for
				// FileNotFoundException and -4 for MalformedURLException.
				loginListener.onComplete(-2, ex.getMessage(), null);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				loginListener.onComplete(-3, ex.getMessage(), null);
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				loginListener.onComplete(-4, ex.getMessage(), null);
			}

			@Override
			public void onComplete(int code, String msg, String data) {
				// Session values are taken before the listener sees the result. If parsing fails
				// or a key is missing, the previous LOGIN_AUTH_* values are kept and the error is
				// only logged.
				try {
					JSONObject jsonObject = TalsaRenUtil.parseJson(data);
					String userid = jsonObject.getString("user_id");
					String token = jsonObject.getString("sign");
					LOGIN_AUTH_USERID = userid;
					LOGIN_AUTH_TOKEN = token;
				} catch (Exception ex) {
					TalsaRenLogUtil.i(TAG, ":Parse Json error:"
							+ ex.getMessage());
				}

				// Called whatever the parse outcome, with the server's code, message and data
				// unchanged.
				loginListener.onComplete(code, msg, data);
			}
		});

	}

	/**
	 * 游戏内注册
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param loginListener
	 */
	public static void regist(final Context context, String username,
			String password, final ILoginListener loginListener) {
		// Same field set as login, sent to API_REGIST_URL. The reply goes to LoginRequestListener,
		// which also receives the context.
		Bundle parameters = new Bundle();
		parameters.putString("username", username);
		parameters.putString("password", password);
		if(TalsaRenUtil.getLocalDeviceId(context) != null){
			parameters.putString("udid",TalsaRenUtil.getLocalDeviceId(context));
		}
		else{
			parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("v", SDK_VERSION);
		parameters.putString("device_model",
				System.getProperties().getProperty("http.agent"));

		asyncRequest(API_REGIST_URL, parameters, "POST", new LoginRequestListener(loginListener, context));

	}

	/**
	 * 游戏内绑定账号
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param udid
	 * @param bind_accountListener
	 */
	public static void bind(Context context, String username, String password,
			String udid, final IBindAccountListener bind_accountListener) {

		// Links mob_id to a username and password. The current LOGIN_AUTH_TOKEN is sent as sign,
		// so a successful login or registration should have filled it first.
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", udid);
		parameters.putString("username", username);
		parameters.putString("password", password);
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("v", SDK_VERSION);
		parameters.putString("sign", LOGIN_AUTH_TOKEN);
		parameters.putString("device_model",
				System.getProperties().getProperty("http.agent"));

		asyncRequest(BIND_ACCOUNT, parameters, "POST", new IRequestListener() {

			@Override
			public void onIOException(IOException ex) {
				bind_accountListener.onComplete(-2, ex.getMessage(), null);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				bind_accountListener.onComplete(-3, ex.getMessage(), null);
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				bind_accountListener.onComplete(-4, ex.getMessage(), null);
			}

			@Override
			public void onComplete(int code, String message, String data) {

				// Same session update as login. A reply without user_id or sign leaves the stored
				// values as they were.
				try {
					JSONObject jsonObject = TalsaRenUtil.parseJson(data);
					String userid = jsonObject.getString("user_id");
					String token = jsonObject.getString("sign");
					LOGIN_AUTH_USERID = userid;
					LOGIN_AUTH_TOKEN = token;
				} catch (Exception ex) {
					TalsaRenLogUtil.i(TAG, ":Parse Json error:"
							+ ex.getMessage());
				}

				// Data is passed on only for code 0; any other code gives the listener an empty
				// string instead of the server's data.
				if (code == 0) {
					bind_accountListener.onComplete(code, message, data);
				} else {
					bind_accountListener.onComplete(code, message, "");
				}
			}

		});

	}

	/**
	 * 游戏内自动注册
	 * 
	 * @param context
	 * @param udid
	 * @param loginListener
	 */
	public static void autoRegist(Context context, final String udid,
			final ILoginListener loginListener) {
		// Registers by device. mob_id is the caller's udid, and udid is the local device id or
		// MAC. Example: udid "abc", GAMECODE "G1" and an empty KEY give sign md5("abcG1").
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", udid);
		// Local IP address, read at call time.
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		if(TalsaRenUtil.getLocalDeviceId(context) != null){
			parameters.putString("udid",TalsaRenUtil.getLocalDeviceId(context));
		}
		else{
			parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		// Here the SDK version goes under clientVersion, where the other account calls send it as
		// v.
		parameters.putString("clientVersion", SDK_VERSION);
		parameters.putString("sign",
				TalsaRenUtil.md5(udid + GAMECODE + KEY));
		parameters.putString("device_model",
				System.getProperties().getProperty("http.agent"));

		// The reply goes to AutoLoginRequestListener, which receives the context as well as the
		// caller's listener.
		asyncRequest(API_FREGIST_URL, parameters, "POST", new AutoLoginRequestListener(context, loginListener));
	}

	/**
	 * 检测用户是否已经登录
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		// True only for a non-null, non-empty token. Nothing is checked with the server, so the
		// answer reflects only what login or bind last stored.
		if (LOGIN_AUTH_TOKEN != null && !LOGIN_AUTH_TOKEN.equals(""))
			return true;
		else
			return false;
	}

	/**
	 * 
	 * @param context
	 * @param user_name
	 * @param password
	 * @param oldpwd
	 * @param change_pwdListener
	 */
	public static void changePwd(Context context, String user_name,
			String password, String oldpwd,
			final IChangePwdListener change_pwdListener) {
		// Both password and oldpwd are RSA-encrypted by asyncRequest, and the stored token is sent
		// as sign. Only code and message reach the listener; the reply's data is dropped.
		Bundle parameters = new Bundle();
		parameters.putString("username", user_name);
		parameters.putString("password", password);
		parameters.putString("oldpwd", oldpwd);
		parameters.putString("sign", LOGIN_AUTH_TOKEN);
		parameters.putString("device_model",
				System.getProperties().getProperty("http.agent"));

		TalsaRenLogUtil.i(TAG, "user_name:" + user_name);

		asyncRequest(CHANGE_PWD, parameters, "POST", new IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				// Each transport failure is printed and then reported with the same negative codes
				// as login, but without a data argument.
				ex.printStackTrace();
				change_pwdListener.onComplete(-4, ex.getMessage());
			}

			@Override
			public void onIOException(IOException ex) {
				ex.printStackTrace();
				change_pwdListener.onComplete(-2, ex.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				ex.printStackTrace();
				change_pwdListener.onComplete(-3, ex.getMessage());
			}

			@Override
			public void onComplete(int code, String message, String data) {
				// An exception thrown by the caller's listener goes to
				// TalsaRenExceptionUtil.handle instead of reaching the request thread.
				try {
					change_pwdListener.onComplete(code, message);
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				}
			}

		});
	}

	/**
	 * 
	 * @param context
	 * @param lemonLoginCenterListener
	 */
	public static void lemonLoginCenter(Context context,
			ILemonLoginCenterListener lemonLoginCenterListener) {
		// The listener is stored statically. Then what 8, with the context as obj, asks
		// TalsaRenHandler to open the login center on its looper thread.
		iLemonLoginCenterListener = lemonLoginCenterListener;
		Message msg = new Message();
		msg.what = 8;
		msg.obj = context;
		TalsaRenHandler.sendMessage(msg);
	}

	/**
	 * 
	 * @param context
	 * @param lemonLogoutListener
	 */
	public static void lemonLoginCenterLogout(Context context, ILogoutListener lemonLogoutListener) {
		// Pure delegation. The result reaches lemonLogoutListener through TalsaRenLemonLogout, not
		// through the db check used by logout below.
		TalsaRenLemonLogout.logout(context, lemonLogoutListener);
	}

	/**
	 * 
	 * @param context
	 */
	public static void lemonNotice(Context context) {
		// Delegates the notice request with the caller's context.
		TalsaRenLemonNotice.talsaRenNotice(context);
	}

	/**
	 * 
	 * @param context
	 */
	public static void LemonUpdateApk(Context context) {
		// Delegates the APK update check with the caller's context.
		EltaTroApkCheck.EltaTroApkCheck(context);
	}

	/**
	 * 
	 * @param context
	 * @param lemonAddEventLog
	 */
	public static void lemonAddEvent(Context context, int event_code,
			ILemonAddEventLogListener lemonAddEventLog) {
		// event_code and the listener pass through unchanged.
		TalsaRenAddEventLog.talsaRenAddEventLog(context, event_code,
				lemonAddEventLog);
	}
	/**
	 * 
	 * @param context
	 * @param choose_skinListener
	 */
	public static void popuowindowLoginCenter(Context context,
			IPopupwindowLoginCenterListener choose_skinListener) {
		// Delegates to the popup login center, which reports through choose_skinListener.
		TalsaRenPopupwindowLoginCenter.popupLoginCenter(context, choose_skinListener);
	}

	/**
	 * 
	 * @param context
	 * @param Logout_Listener
	 */
	static String logout_type;
	/**
	 * Together with logout_type and logout_pwd, filled by logout from the rows of the account
	 * cursor; each row overwrites the previous values.
	 */
	static String logout_name;
	static String logout_pwd;
	/**
	 * Deletes the stored account, then reads the account cursor to see what is left. The listener
	 * gets 0 only when neither an account name nor a password was read, and 1 otherwise.
	 * delete_account runs outside the try, so its failures, including a null db, propagate to the
	 * caller.
	 */
	public static void logout(Context context,ILogoutListener Logout_Listener){
		db.delete_account();	
		try {
			db_account = db.select_account_Cursor();
			for (int i = 0; i < db_account.getCount(); i++) {
				if (db_account != null) {
					// moveToNext advances through every remaining row, so after the loops the
					// three statics hold the last row's values.
					while (db_account.moveToNext()) {
						int nameColumnIndex_type = db_account
								.getColumnIndex("type");
						int nameColumnIndex_name = db_account
								.getColumnIndex("account");
						int nameColumnIndex_pwd = db_account
								.getColumnIndex("pwd");
						logout_type = db_account.getString(nameColumnIndex_type);
						logout_name = db_account.getString(nameColumnIndex_name);
						logout_pwd = db_account.getString(nameColumnIndex_pwd);
						Log.d(TAG, logout_type);
						Log.d(TAG, logout_name);
					}
				}
			}
			if(logout_name == null && logout_pwd == null){
				Logout_Listener.onComplete(0, "注销成功");
			}else{
				Logout_Listener.onComplete(1, "注销失败");
			}

		} catch (Exception e) {
			// An exception while reading reaches TalsaRenExceptionUtil, and the listener is not
			// called.
			TalsaRenExceptionUtil.handle(e);
		} finally {
			if (db_account != null) {
				// The cursor is closed on every path that opened it, including a failed read.
				db_account.close();
			}
		}
	}
	
	/**
	 * Instagram
	 * @param context
	 * @param IinstagramLoginListener
	 */
	public static void InstagramLogin(Context context,IInstagramLoginListener IinstagramLoginListener){

		// The context must be an Activity; the cast throws ClassCastException otherwise. The
		// dialog reports through IinstagramLoginListener.
		new TalsaRenInstagramHttpAuthorinObject((Activity) context,IinstagramLoginListener).show();

	}
	
	/**
	 * facebook登陆
	 * @param context
	 * @param facebook_loginListener
	 */
	public static void facebookLogin(Context context,IFaceBookLoginListener facebook_loginListener){
		// The keys are needed before either flow. When AppId_fb is unset and db.isHaveColumn
		// returns false, number1, number2 and number3 of the default union-config row become the
		// app id, secret and callback URL. When AppId_fb is unset and isHaveColumn returns true,
		// no flow starts and the listener is never called.
		if (TalsaRenAdstrack.AppId_fb == null) {
			if(!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.facebook_channel)){
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.facebook_channel);
				// A missing key in the row map makes toString throw NullPointerException, which
				// nothing here catches.
				TalsaRenAdstrack.AppId_fb = map.get("number1").toString();
				TalsaRenAdstrack.APPSecret_fb = map.get("number2").toString();
				TalsaRenAdstrack.callbackurl_fb = map.get("number3").toString();
				
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number3").toString());
				
				judgeHttpOrSdkFacebook(context, facebook_loginListener);
			}
			
			
		} else {
			judgeHttpOrSdkFacebook(context, facebook_loginListener);
		}
	}

	/**
	 * HTTPORSDK 0 opens a Facebook SDK session for the listener. 1 first stores the listener in
	 * iFaceBookLoginListener and then shows the HTTP authorization dialog, so only the HTTP branch
	 * writes the static field.
	 */
	private static void judgeHttpOrSdkFacebook(Context context,IFaceBookLoginListener facebook_loginlistener) {
		if (HTTPORSDK == 0) {
			TalsaRenFacebookAuthForPublish facebookAuthForPublish = new TalsaRenFacebookAuthForPublish((Activity) context, facebook_loginlistener);
			facebookAuthForPublish.openSession();
		} else if (HTTPORSDK == 1) {
			iFaceBookLoginListener = facebook_loginlistener;
			new TalsaRenFaceBookHttpAuthorizationObject((Activity) context,
					facebook_loginlistener).show();
		}
	}

	/**
	 * facebook分享文字
	 * @param context
	 * @param text
	 * @param fb_shareListener
	 */
	public static void facebookShare(Context context, String text,IFacebookShareListener fb_shareListener) {
		// Same key rule as facebookLogin. With no key in TalsaRenAdstrack and isHaveColumn true,
		// nothing is shared and the listener is not called.
		if (TalsaRenAdstrack.AppId_fb == null) {
			if(!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.facebook_channel)){
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.facebook_channel);
				TalsaRenAdstrack.AppId_fb = map.get("number1").toString();
				TalsaRenAdstrack.APPSecret_fb = map.get("number2").toString();
				TalsaRenAdstrack.callbackurl_fb = map.get("number3").toString();
				
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number3").toString());
				
				judgeHttpOrSdkFacebookShare(context, text, fb_shareListener);
			}
			
			
		} else {
			judgeHttpOrSdkFacebookShare(context, text, fb_shareListener);
		}
	}

	/**
	 * 0 shares through the SDK helper. 1 stores the listener in iFaceBookShareListener before
	 * showing the HTTP share dialog with the text.
	 */
	private static void judgeHttpOrSdkFacebookShare(Context context, String text, IFacebookShareListener facebook_sharelistener) {
		if (HTTPORSDK == 0) {
			TalsaRenFaceBookShare.facebook_share(context, text, facebook_sharelistener);
		} else if (HTTPORSDK == 1) {
			iFaceBookShareListener = facebook_sharelistener;
			new TalsaRenFaceBookHttpShareObject((Activity) context, text,iFaceBookShareListener).show();
		}
	}
	
	/**
	 * facebook分享图片-SDK
	 * @param context
	 * @param text
	 * @param bitmap
	 * @param bitmapName
	 * @param fbShareListener
	 */
	public static void facebookSharePicWithSdkDialog(final Context context,
			final String text, final Bitmap bitmap, final String bitmapName,
			IFacebookShareListener fbShareListener) {
		// A final copy is made so that the anonymous upload listener can reach it.
		final IFacebookShareListener facebookshareListener = fbShareListener;

		// A new spinner is built when none exists or when the current one belongs to another
		// context. The dialog's ContextWrapper base context is compared by identity, so the reused
		// dialog always belongs to the caller's context.
		if (mSpinner == null || ((ContextWrapper) mSpinner.getContext()).getBaseContext() != context) {
			mSpinner = new ProgressDialog(context);
			mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner.setMessage("Loading...");

		}
		mSpinner.show();

		// The bitmap is uploaded to PURCHASE_LOG_FILE first, and the Facebook share then uses the
		// returned link, not the bitmap.
		TalsaRenUploadBitmapFile.asyncRequestUpload(context, PURCHASE_LOG_FILE,bitmap, bitmapName,
				new IRequestUploadFbListener() {
					@Override
					public void onComplete(String response) {
						// what 4 is posted as soon as the upload replies, before the body is
						// parsed.
						Message pd_msg = new Message();
						pd_msg.what = 4;
						TalsaRenHandler.sendMessage(pd_msg);

						try {
							// code is read as a string and parsed to int, and data is read as text
							// and parsed a second time to reach file_link.
							JSONObject jsonObject = new JSONObject(response);
							String codeString = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							Log.i("TalsaRen", "uploadimageFile code="
									+ codeString + ",message=" + message);

							// A non-numeric code throws NumberFormatException. The JSONException
							// catch below does not handle it, so it leaves onComplete.
							int code = Integer.parseInt(codeString);
							if (code == 0) {
								String data = jsonObject.getString("data");
								JSONObject jsonObject2 = new JSONObject(data);
								String imageLink = jsonObject2
										.getString("file_link");

								Log.i("TalsaRen", "uploadimageFile imageLink="
										+ imageLink);
								// 以sdk弹出dialog形式调用facebook分享接口
								TalsaRenFacebookShareDialogForPublish facebookShareDialogForPublish = new TalsaRenFacebookShareDialogForPublish(
										(Activity) context,
										text, imageLink, facebookshareListener);
								facebookShareDialogForPublish.openSession();

							} else {
								// A non-zero upload code goes straight to the listener with the
								// server's message, and no share is attempted.
								facebookshareListener.onComplete(code, message);
							}

						} catch (JSONException e) {
							// For malformed JSON a second what-4 message follows the one already
							// posted, and the listener is not called.
							Message exception_msg = new Message();
							exception_msg.what = 4;
							TalsaRenHandler.sendMessage(exception_msg);
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * facebook分享图片
	 * @param context
	 * @param text
	 * @param bitmap
	 * @param bitmapName
	 * @param fbShareListener
	 */
	public static void facebookSharePicWithApi(final Context context,final String text, final Bitmap bitmap, final String bitmapName,IFacebookShareListener fbShareListener) {
		// Same upload and parse as facebookSharePicWithSdkDialog, but with no spinner and no
		// what-4 messages. On code 0 the link goes to TalsaRenFacebookShareForPublish instead of
		// the dialog class, and malformed JSON is only printed.
		final IFacebookShareListener facebookshareListener = fbShareListener;
		TalsaRenUploadBitmapFile.asyncRequestUpload(context,PURCHASE_LOG_FILE, bitmap, bitmapName,
				new IRequestUploadFbListener() {
					@Override
					public void onComplete(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							String codeString = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							Log.i("TalsaRen", "uploadimageFile code="
									+ codeString + ",message=" + message);

							int code = Integer.parseInt(codeString);
							if (code == 0) {
								String data = jsonObject.getString("data");
								JSONObject jsonObject2 = new JSONObject(data);
								String imageLink = jsonObject2
										.getString("file_link");

								Log.i("TalsaRen", "uploadimageFile imageLink="
										+ imageLink);
								// 调用facebook分享接口
								TalsaRenFacebookShareForPublish facebookShareForPublish = new TalsaRenFacebookShareForPublish(
										(Activity) context, text, imageLink,
										facebookshareListener);
								facebookShareForPublish.openSession();

							} else {
								facebookshareListener.onComplete(code, message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * qq登陆
	 * @param context
	 * @param qq_loginListener
	 */
	public static void qqLogin(Context context,IQQLoginListener qq_loginListener){
		// Same key rule as facebookLogin, using the qq channel. When qq_key is unset and
		// isHaveColumn returns true, no login starts.
		if(TalsaRenAdstrack.qq_key == null){
			if(!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.qq_channel)){
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.qq_channel);
				TalsaRenAdstrack.qq_key = map.get("number1").toString();;
				TalsaRenAdstrack.qq_secret = map.get("number2").toString();;
				TalsaRenAdstrack.qq_callbackurl = map.get("number3").toString();;
				TalsaRenLogUtil.i(TAG, "从数据库中取qq数据："+map.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库中取qq数据："+map.get("number3").toString());
				
				judgeHttpOrSdkQQ(context, qq_loginListener);
			}

		}else{
			judgeHttpOrSdkQQ(context, qq_loginListener);
		}
	}

	/**
	 * 0 runs the QQ SDK login. 1 stores the listener in iQQLoginListener, then shows the HTTP
	 * authorization dialog.
	 */
	private static void judgeHttpOrSdkQQ(Context context,IQQLoginListener qq_loginListener) {
		if (HTTPORSDK == 0) {
			TalsaRenQQAuthorization.QQ_login(context, qq_loginListener);
		} else if (HTTPORSDK == 1) {
			iQQLoginListener = qq_loginListener;
			new TalsaRenQQHttpAuthorizationObject((Activity)context, qq_loginListener).show();
		}
	}

	/**
	 * sina登陆
	 * @param context
	 * @param sina_loginlistener
	 */
	public static void sinaLogin(Context context,ISinaLoginListener sina_loginlistener){
		// A stored sina account takes priority. When isHaveColumnFromAccount("sina") returns
		// false, the saved uid (number1) and token (number2) go straight to Sina_autoRegist
		// without any dialog. Otherwise the keys are resolved like the other providers and a flow
		// is chosen by HTTPORSDK.
		if(!db.isHaveColumnFromAccount("sina")){
			HashMap map = TalsaRenDBHelper.select_account_valueBaseType("sina");
			String uid = map.get("number1").toString();
			String token = map.get("number2").toString();
			TalsaRenSinaAuthorization.Sina_autoRegist(context, uid, token, sina_loginlistener);
		}else{

			if(TalsaRenAdstrack.sina_key == null){
				if(!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.sina_channel)){
					HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.sina_channel);
					TalsaRenAdstrack.sina_key = map.get("number1").toString();
					TalsaRenAdstrack.sina_secret = map.get("number2").toString();
					TalsaRenAdstrack.sina_callbackurl = map.get("number3").toString();
					TalsaRenLogUtil.i(TAG, "从数据库取sina数据："+map.get("number1").toString());
					TalsaRenLogUtil.i(TAG, "从数据库取sina数据："+map.get("number3").toString());
					
					judgeHttpOrSdkSina(context, sina_loginlistener);
				}

			}else{
				judgeHttpOrSdkSina(context, sina_loginlistener);
			}
		}

	}

	/**
	 * 0 runs the Sina SDK login. 1 stores the listener in iSinaLoginListener, then shows the HTTP
	 * dialog.
	 */
	private static void judgeHttpOrSdkSina(Context context,ISinaLoginListener sina_loginlistener) {

		if (HTTPORSDK == 0) {
			TalsaRenSinaAuthorization.sina_login(context, sina_loginlistener);
		} else if (HTTPORSDK == 1) {
			iSinaLoginListener = sina_loginlistener;
			new TalsaRenSinaHttpAuthorizationObject((Activity) context,sina_loginlistener).show();
		}

	}
	
	/**
	 * sina分享文字
	 * @param context
	 * @param content
	 * @param sina_shareListener
	 */
	public static void sinaShare(Context context,String content,ISinaShareListener sina_shareListener){
		// Same key rule as sinaLogin's second branch, but no stored-account shortcut applies to
		// sharing.
		if(TalsaRenAdstrack.sina_key == null){
			if(!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.sina_channel)){
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.sina_channel);
				TalsaRenAdstrack.sina_key = map.get("number1").toString();
				TalsaRenAdstrack.sina_secret = map.get("number2").toString();
				TalsaRenAdstrack.sina_callbackurl = map.get("number3").toString();
				TalsaRenLogUtil.i(TAG, "从数据库取sina数据："+map.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取sina数据："+map.get("number3").toString());
				judgeHttpOrSdkSinaShare(context, content, sina_shareListener);
			}

		}else{
			judgeHttpOrSdkSinaShare(context, content, sina_shareListener);
		}
	}

	/**
	 * 0 shares through the Sina SDK helper. 1 stores the listener in iSinaShareListener and shows
	 * the HTTP share dialog with the content.
	 */
	private static void judgeHttpOrSdkSinaShare(Context context,
			String content, ISinaShareListener sina_sharelistener) {

		if (HTTPORSDK == 0) {
			TalsaRenSinaShare.sina_share(context, content, sina_sharelistener);
		} else if (HTTPORSDK == 1) {
			iSinaShareListener = sina_sharelistener;
			new TalsaRenSinaHttpShareObject((Activity) context, content,
					sina_sharelistener).show();
		}

	}

	/**
	 * sina分享图片
	 * @param context
	 * @param status
	 * @param bitmap
	 * @param bitmapName
	 * @param sinaShareListener
	 */
	public static void sinaSharePic(Context context,String status, final Bitmap bitmap,final String bitmapName,ISinaShareListener sinaShareListener){
		// The handler setup runs before the share action, and both get the same arguments. No key
		// lookup happens here, unlike sinaShare.
		TalsaRenSinaHttpShare.manageSinaHandler(context,status,bitmap, bitmapName,sinaShareListener);
		TalsaRenSinaHttpShare.sinaShareAction(context,status,bitmap, bitmapName,sinaShareListener);
	}
	
	/**
	 * qq微博登陆
	 * @param context
	 * @param qq_loginListener
	 */
	public static void qqWeiboHTTPLogin(Context context,IQQLoginListener qq_loginListener){
		// Unlike qqLogin there is no HTTPORSDK choice: whenever a login starts, it is the HTTP
		// weibo dialog. The keys come from the database only when qqweibo_key is unset and
		// isHaveColumn returns false.
		if(TalsaRenAdstrack.qqweibo_key == null){
			if(!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.qqweibo_channel)){
				TalsaRenLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.qqweibo_channel);
				TalsaRenAdstrack.qqweibo_key = map.get("number1").toString();
				TalsaRenAdstrack.qqweibo_secret = map.get("number2").toString();
				TalsaRenAdstrack.qqweibo_callbackurl = map.get("number3").toString();
				TalsaRenLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number3").toString());
				
				iQQLoginListener = qq_loginListener;
				new TalsaRenQQWeiboHttpAuthorizationObject((Activity) context,qq_loginListener).show();
			}
			
		}else{
			iQQLoginListener = qq_loginListener;
			new TalsaRenQQWeiboHttpAuthorizationObject((Activity) context,qq_loginListener).show();
		}
	}

	/**
	 * qq微博分享
	 * @param context
	 * @param text
	 * @param qqweibo_shareListener
	 */
	public static void qqWeiboHTTPShare(Context context,String text,IQQWeiboShareListener qqweibo_shareListener){
		// No key lookup here; the dialog uses whatever weibo keys TalsaRenAdstrack already holds.
		iQQWeiboShareListener = qqweibo_shareListener;
		new TalsaRenQQWeiboHttpShareObject((Activity) context, text, iQQWeiboShareListener).show();
	}

	/**
	 * qq微博分享图片
	 * @param context
	 * @param shareText
	 * @param bitmap
	 * @param bitmapName
	 * @param qqWeiboShareListener
	 */
	public static void qqWeiboSharePic(final Context context,String shareText,Bitmap bitmap, final String bitmapName,final IQQWeiboShareListener qqWeiboShareListener){
		// Loading the keys does not gate the share: the handler setup and the share action run
		// even when no key was found.
		if (TalsaRenAdstrack.qqweibo_key == null) {
			if (!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.qqweibo_channel)) {
				
				TalsaRenLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(
						TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.qqweibo_channel);
				TalsaRenAdstrack.qqweibo_key = map.get("number1").toString();
				TalsaRenAdstrack.qqweibo_secret = map.get("number2")
						.toString();
				TalsaRenAdstrack.qqweibo_callbackurl = map.get("number3")
						.toString();
				TalsaRenLogUtil.i(TAG,
						"从数据库取qqweibo数据："
								+ map.get("number1").toString());
				TalsaRenLogUtil.i(TAG,
						"从数据库取qqweibo数据："
								+ map.get("number3").toString());

			}
		}
		// Handler setup comes before the action. An empty link is passed, because this call shares
		// a bitmap.
		TalsaRenQQWeiboHttpShare.manageTecentHandler(context,shareText,bitmap,
				bitmapName,"",qqWeiboShareListener);
		TalsaRenQQWeiboHttpShare.qqWeiboSharePicAction(context, shareText,
				bitmap, bitmapName, qqWeiboShareListener);
	}
	
	/**
	 * qq微博分享图像链接
	 * @param context
	 * @param shareText
	 * @param bitmapUrl
	 * @param qqWeiboShareListener
	 */
	public static void qqWeiboSharePicLink(final Context context,
			String shareText, final String bitmapUrl,
			final IQQWeiboShareListener qqWeiboShareListener) {
		if (TalsaRenAdstrack.qqweibo_key == null) {
			if (!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.qqweibo_channel)) {
				
				TalsaRenLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(
						TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.qqweibo_channel);
				TalsaRenAdstrack.qqweibo_key = map.get("number1").toString();
				TalsaRenAdstrack.qqweibo_secret = map.get("number2")
						.toString();
				TalsaRenAdstrack.qqweibo_callbackurl = map.get("number3")
						.toString();
				TalsaRenLogUtil.i(TAG,
						"从数据库取qqweibo数据："
								+ map.get("number1").toString());
				TalsaRenLogUtil.i(TAG,
						"从数据库取qqweibo数据："
								+ map.get("number3").toString());

			}
		}
		// The link variant passes a null bitmap and an empty name, with the URL in place of the
		// link argument.
		TalsaRenQQWeiboHttpShare.manageTecentHandler(context,shareText,null,
				"",bitmapUrl,qqWeiboShareListener);
		TalsaRenQQWeiboHttpShare.qqWeiboSharePicLinkAction(context, shareText,
				bitmapUrl, qqWeiboShareListener);

	}
	
	/**
	 * twitterHandler管理消息队列
	 * @param context
	 * @param shareText
	 * @param bitmap
	 */
	public static void handleTwitterHandler(final Context context,final String shareText,final Bitmap bitmap){
			// A new Handler replaces twitterHandler on every call and captures this call's
			// context, text and bitmap. The what codes 1, 2 and 3 match the number that the three
			// Twitter methods below pass to twitterRequestForToken. msg.obj must be a String URL
			// in each case, and the log line is written whatever the previous handler was.
			TalsaRenLogUtil.i(TAG, "twitter_handler is NULL");
			twitterHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						String url = (String) msg.obj;
						new TalsaRenTwitterHttpAuthorizationObject(
								(Activity) context, url, iTwitterLoginListener)
								.show();
						break;
					case 2:
						String urlShare = (String) msg.obj;
						new TalsaRenTwitterHttpSharePicObject(
								(Activity) context, urlShare, shareText,
								bitmap, iTwitterShareListener).show();
						break;

					case 3:
						String urlShareText = (String) msg.obj;
						new TalsaRenTwitterHttpShareStatusObject(
								(Activity) context, urlShareText, shareText,
								iTwitterShareListener).show();
						break;
					}
				}
			};
	}
	/**
	 * Same as handleTwitterHandler, except that what 1 opens the login-center Twitter
	 * authorization and reports to TalsaRenLemonLoginCenter.ilemonLoginCenterListener instead of
	 * iTwitterLoginListener.
	 */
	public static void LemonhandleTwitterHandler(final Context context,final String shareText,final Bitmap bitmap){
			TalsaRenLogUtil.i(TAG, "lemonTwitterHandler is NULL");
			lemonTwitterHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						String url = (String) msg.obj;
						TalsaRenLogUtil.i(TAG, "进入twitter授权");
						TalsaRenLogUtil.i(TAG, "进入授权url:" + url);
						new TalsaRenLemonTwitterHttpAuthorizationObject(
								(Activity) context, url,
								TalsaRenLemonLoginCenter.ilemonLoginCenterListener)
								.show();
						break;
					case 2:
						String urlShare = (String) msg.obj;
						new TalsaRenTwitterHttpSharePicObject(
								(Activity) context, urlShare, shareText,
								bitmap, iTwitterShareListener).show();
						break;

					case 3:
						String urlShareText = (String) msg.obj;
						new TalsaRenTwitterHttpShareStatusObject(
								(Activity) context, urlShareText, shareText,
								iTwitterShareListener).show();
						break;
					
					}
				}
			};
	}

	
	/**
	 * twitter登陆
	 * @param context
	 * @param twitterLoginListener
	 */
	public static void twitterHttpLogin(Context context,ITwitterLoginListener twitterLoginListener){
		// Order: keys resolved, listener stored, handler built, then the token request started
		// with 1, the same number as the handler's authorization case.
		twitterKeysFromDb();
		iTwitterLoginListener = twitterLoginListener;
		handleTwitterHandler(context,"", null);
		TalsaRenTwitterHttpRequest.twitterRequestForToken(context, 1);

	}

	// the twitter keys kept in the database, when the config has not filled them
	private static void twitterKeysFromDb() {
		// Unlike the other key loaders, this one never starts or blocks a flow itself, so callers
		// go on even when no key was loaded.
		if(TalsaRenAdstrack.oauthConsumerKey_twitter == null){
			if(!db.isHaveColumn(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.twitter_channel)){
				TalsaRenLogUtil.i(TAG, "sqlite中有twitter对应的数据");
				HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,TalsaRenUnionConfig.twitter_channel);
				TalsaRenAdstrack.oauthConsumerKey_twitter = map.get("number1").toString();
				TalsaRenAdstrack.oauthConsumerSecret_twitter = map.get("number2").toString();
				TalsaRenAdstrack.oauthCallback_twitter = map.get("number3").toString();
				TalsaRenLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number3").toString());
			}

		}
	}

	/**
	 * twitter分享图片
	 * @param context
	 * @param shareText
	 * @param bitmap
	 * @param twitterShareListener
	 */
	public static void twitterHttpSharePic(Context context,String shareText,Bitmap bitmap,ITwitterShareListener twitterShareListener) {
		// Same order as twitterHttpLogin. The handler captures the text and bitmap, and the
		// request is tagged 2 for the picture-share case.
		twitterKeysFromDb();
		iTwitterShareListener = twitterShareListener;
		handleTwitterHandler(context,shareText, bitmap);
		TalsaRenTwitterHttpRequest.twitterRequestForToken(context, 2);

	}

	/**
	 * twitter分享文字
	 * @param context
	 * @param shareText
	 * @param twitterShareListener
	 */
	public static void twitterHttpShareText(Context context,String shareText,ITwitterShareListener twitterShareListener){
		// Same order, with a null bitmap, and the request is tagged 3 for the text-share case.
		twitterKeysFromDb();
		iTwitterShareListener = twitterShareListener;
		handleTwitterHandler(context,shareText, null);
		TalsaRenTwitterHttpRequest.twitterRequestForToken(context, 3);
	}
	
	/**
	 * googlePlus登录
	 * @param context
	 * @param googlePlusLoginListener
	 */
	public static void googlePlusHttpLogin(Context context,IGooglePlusLoginListener googlePlusLoginListener){
		// Keys load only when googleClientId is unset and isHaveColumn returns false, and the
		// login goes ahead either way. The URL from requestForCode is shown in the authorization
		// dialog, and both receive the same listener.
		if (TalsaRenAdstrack.googleClientId == null && !db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.googleplus_channel)) {
			HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.googleplus_channel);
			TalsaRenAdstrack.googleClientId = map.get("number1").toString();
			TalsaRenAdstrack.googleApiKey = map.get("number2").toString();
		}
        String url = TalsaRenGoogleHttpRequest.requestForCode(context,googlePlusLoginListener);
        new TalsaRenGoogleHttpAuthoOjbect((Activity)context,url,googlePlusLoginListener).show();
        
	}
	
	//googleplay支付v3
	public static IGoogleInAppPurchaseV3Listener googleplayv3Listener;
	public static void googlePlayV3(final Context context,String pay_ext,final String productId,final String serverId,IGoogleInAppPurchaseV3Listener googleplayv3Listener2){	
		// Stored statically so that the started activity can reach it. productId, pay_ext and
		// serverId travel as extras under those names.
		googleplayv3Listener = googleplayv3Listener2;
		Intent intent = new Intent(context,TalsaRenGooglePlayV3Activity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("pay_ext", pay_ext);
		intent.putExtra("serverId", serverId);
		context.startActivity(intent);
	}

	//页面树图支付
	public static void webPurchase(Activity context,String pay_ext,String item,String server_id,IPurchaseListener web_purchaseListener) {
		// PURCHASE_LISTENER is shared with the Google Play v3 callback, so the purchase flow
		// started last is the one told about the next result.
		PURCHASE_LISTENER = web_purchaseListener;
		String mcc = TalsaRenUtil.getLocalSimOperator(context);
		String network = TalsaRenUtil.getLocalNetwordTypeName(context);
		String mac = TalsaRenUtil.getLocalMacAddress(context);

		Bundle parameters = new Bundle();
		parameters.putString("item", item);
		parameters.putString("pid", GAME_ID);
		parameters.putString("sid", server_id);
		parameters.putString("mcc", mcc);
		parameters.putString("mac", mac);
		parameters.putString("network", network);
		parameters.putString("pay_ext", pay_ext);
		parameters.putString("v", SDK_VERSION);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("lang", LANG);
		// The isTable field is sent as the text "true" or "false".
		parameters.putString("isTable", String.valueOf(TalsaRenUtil.isTablet(context)));

		// equals on LANG throws NullPointerException if init received a null language. is_mut is
		// sent only for "zh-cn".
		if (LANG.equals("zh-cn")) {
			String is_mut = TalsaRenUtil.getLocalSimOperator(context);
			TalsaRenLogUtil.i(TAG, "当前设备的SIM卡提供商：" + is_mut);
			// Operator codes are rewritten: "46001" becomes "10010", "46002" becomes "10086" and
			// "46003" becomes "10000". Any other value, including null or empty, is sent
			// unchanged.
			if (is_mut != null && !is_mut.equals("")
					&& is_mut.equals("46001")) {
				is_mut = "10010";
			} else if (is_mut != null && !is_mut.equals("")
					&& is_mut.equals("46002")) {
				is_mut = "10086";
			} else if (is_mut != null && !is_mut.equals("")
					&& is_mut.equals("46003")) {
				is_mut = "10000";
			}
			parameters.putString("is_mut", is_mut);
		}
		// Example: WEB_USERCENTER_URL "B", user id 7 and token t give
		// B?uid=7&token=t&jumpto=/pay/mpay&item=... The uid and token are appended raw, while the
		// Bundle fields go through encodeUrl.
		String url = new StringBuilder().append(WEB_USERCENTER_URL)
				.append("?uid=").append(LOGIN_AUTH_USERID).append("&token=")
				.append(LOGIN_AUTH_TOKEN).append("&jumpto=/pay/mpay&")
				.append(TalsaRenUtil.encodeUrl(parameters)).toString();
		TalsaRenLogUtil.i(TAG, "purchase_url:" + url);
		
		// The finished URL goes to the purchase web view as the purchase_url extra.
		Intent intent = new Intent(context,TalsaRenWebviewPurchase.class);
		intent.putExtra("purchase_url", url);
		context.startActivity(intent);
	}
	/**
	 * 个人中心页面树图
	 * @param context
	 * @param serverId
	 * @param rid
	 * @param person_centerListener 回调状态提示
	 */
	public static void webPersonCenter(Context context,String serverId,String rid,IWebPersonCenterListener person_centerListener){
		// Unlike webPurchase, uid and token travel inside the encoded Bundle, and jumpto is
		// /user/email. pid and product_id both carry GAME_ID.
		web_Person_CenterListener = person_centerListener;
		String network = TalsaRenUtil.getLocalNetwordTypeName(context);
		Bundle parameters = new Bundle();
		parameters.putString("pid",GAME_ID);
		parameters.putString("uid", LOGIN_AUTH_USERID);
		parameters.putString("serverId",serverId);
		parameters.putString("token", LOGIN_AUTH_TOKEN);
		parameters.putString("clientVersion",ClientVersion);
		parameters.putString("SDKVersion",SDK_VERSION);
		parameters.putString("rid", rid);
		parameters.putString("network",network);
		parameters.putString("product_id",GAME_ID);
		
		parameters.putString("jumpto", "/user/email");
		String url = new StringBuilder().append(WEB_USERCENTER_URL).append("?")
				.append(TalsaRenUtil.encodeUrl(parameters)).toString();

		
		Intent intent = new Intent(context,TalsaRenWebviewPersonCenter.class);
		intent.putExtra("personcenter_url", url);
		context.startActivity(intent);
	}
	
	/**
	 * jpush
	 * @param context
	 */
	public static void  talsaRenJpush(Context context){
		// what 22 carries no payload, and the context argument is not used.
		Message JpushMsg = new Message();
		JpushMsg.what = 22;
		TalsaRenHandler.sendMessage(JpushMsg);

	}
	
	/**
	 * facebook邀请
	 * @param context
	 * @param serverId
	 * @param rid
	 * @param facebookInvateListener
	 */
	public static void facebookInvite(Context context,String serverId,String rid,IWebfaceBookInvateListener facebookInvateListener){
		
		// Same parameters as webPersonCenter, but jumpto is /fbinvite and the URL goes to the
		// invite web view under the fbInvite_url extra.
		facebookInviteListener = facebookInvateListener;
		String network = TalsaRenUtil.getLocalNetwordTypeName(context);
		Bundle parameters = new Bundle();
		parameters.putString("pid",GAME_ID);
		parameters.putString("uid", LOGIN_AUTH_USERID);
		parameters.putString("serverId",serverId);
		parameters.putString("token", LOGIN_AUTH_TOKEN);
		parameters.putString("clientVersion",ClientVersion);
		parameters.putString("SDKVersion",SDK_VERSION);
		parameters.putString("rid", rid);
		parameters.putString("network",network);
		parameters.putString("product_id",GAME_ID);
		
		parameters.putString("jumpto", "/fbinvite");
		String url = new StringBuilder().append(WEB_USERCENTER_URL).append("?")
				.append(TalsaRenUtil.encodeUrl(parameters)).toString();

		
		Intent intent = new Intent(context,TalsaRenWebviewFacebookInvite.class);
		intent.putExtra("fbInvite_url", url);
		context.startActivity(intent);
	}
	
	//golglev3注单出单
	static ProgressDialog gpSpinner = null;
	/**
	 * pay_amount and pay_currency are read by TalsaRenGooglePlayV3_ConsumeFinish for the AppsFlyer
	 * and Facebook purchase events, and are null until assigned. gpSpinner is shown by
	 * googleInAppPurchasev3 and dismissed by that callback.
	 */
	static String pay_amount;//appsflyer
	static String pay_currency;//appsflyer
		
	/**
	 * Starts a Google Play v3 purchase: shows the spinner, replaces any previous billing helper,
	 * resolves the public key, then hands productId, context, pay_ext and serverId to
	 * PurchaseSetupListener, which continues once setup ends. Any exception, including a null db
	 * during the key lookup, goes to TalsaRenExceptionUtil, and the spinner is not dismissed here.
	 */
	public static void googleInAppPurchasev3(final Context context,final String productId, final String serverId, String pay_ext) {
		try {
			gpSpinner = new ProgressDialog(context);
			gpSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			gpSpinner.setMessage("Loading...");
			gpSpinner.show();

			// Because any existing helper is disposed and nulled here, the mHelper == null test
			// below always builds a fresh helper with the current key.
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
				TalsaRenLogUtil.i(TAG, "此时设置Lemon的mHelper为null");
			}
			
			Log.d(TAG, "Creating IAB helper."+productId);

			// The key is read from the database only when TalsaRenAdstrack has none and
			// isHaveColumn returns false. If neither source supplies one, the helper is built with
			// a null key.
			if (TalsaRenAdstrack.google_play_key == null) {
				if (!db.isHaveColumn(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.googleplay_channel)) {
					TalsaRenLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
					HashMap map = TalsaRenDBHelper
							.select_defaultunionConfig_allvalue(
									TalsaRenUnionConfig.segment,
									TalsaRenUnionConfig.googleplay_channel);
					TalsaRenAdstrack.google_play_key = map.get("number1")
							.toString();

					TalsaRenLogUtil.i(TAG, "从数据库取googleplay数据："
							+ map.get("number1").toString());

				}

			} else {
				TalsaRenLogUtil.i(TAG, "从网络取googleplay对应的数据");
				TalsaRenLogUtil.i(TAG, "从网络取googleplay对应的数据："
						+ TalsaRenAdstrack.google_play_key);
			}

			if(mHelper == null){
				TalsaRenLogUtil.i(TAG, "New mhelper begin.");
				mHelper = new IabHelper(context,
						TalsaRenAdstrack.google_play_key);
			}
			mHelper.enableDebugLogging(true);
			Log.d(TAG, "Starting setup.");
			// Setup is asynchronous, so this method returns before the purchase flow begins.
			mHelper.startSetup(new PurchaseSetupListener(productId, context, pay_ext, serverId));
		
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}

	}
	
	/**
	 * TalsaRenPlay回调
	 * @param context
	 * @param serverId
	 * @param purchase
	 * @param pay_ext
	 */
	public static void TalsaRenGooglePlayV3_ConsumeFinish(final Context context,final String serverId,final Purchase purchase,final String pay_ext){

		// Reports a consumed purchase to GOOGLEPLAYV3_CALLBACK_URL. The session id and stored
		// token identify the user; the purchase's SKU, package name, order id and token identify
		// the order; and cid, pay_amount and pay_currency feed the ad-tracking fields.
		Log.d(TAG, "Consumption successful. Provisioning.");
		Bundle parameters = new Bundle();
		parameters.putString("uid", LOGIN_AUTH_USERID);
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("v", SDK_VERSION);
		parameters.putString("sign", LOGIN_AUTH_TOKEN);
		parameters.putString("pay_ext", pay_ext);

		parameters.putString("cid", IAPCID);//广告参数cid
		parameters.putString("pay_amount", pay_amount);//广告参数，过来的时候手机端加上
		parameters.putString("pay_currency", pay_currency);//广告参数，过来的时候手机端加上

		parameters.putString("server_id", serverId);
		parameters.putString("item", purchase.getSku());
		parameters.putString("package_name", purchase.getPackageName());
		parameters.putString("orderId", purchase.getOrderId());
		parameters.putString("token", purchase.getToken());
		Log.i("TalsaRen", "2222222222");
		Log.i("TalsaRen", "uid:"+LOGIN_AUTH_USERID);
		Log.i("TalsaRen", "product_id:"+GAME_ID);
		Log.i("TalsaRen", "union_id:"+UNION_ID);
		Log.i("TalsaRen", "child_union_id:"+UNION_SUB_ID);
		Log.i("TalsaRen", "game_code:"+GAMECODE);
		Log.i("TalsaRen", "sdk:"+SDK_VERSION);
		Log.i("TalsaRen", "server_id:"+serverId);
		Log.i("TalsaRen", "item:"+purchase.getSku());
		Log.i("TalsaRen", "package_name:"+purchase.getPackageName());
		Log.i("TalsaRen", "orderId:"+purchase.getOrderId());
		Log.i("TalsaRen", "token:"+purchase.getToken());

		try {
			asyncRequest(GOOGLEPLAYV3_CALLBACK_URL, parameters, "POST",
					new IRequestListener() {

						@Override
						public void onIOException(IOException ex) {
							ex.printStackTrace();
							// gpSpinner is dismissed on every reply path, so googleInAppPurchasev3
							// must have created it. PURCHASE_LISTENER must also be non-null.
							gpSpinner.dismiss();
							PURCHASE_LISTENER.onComplete(1, "支付失败");
						}

						@Override
						public void onFileNotFoundException(
								FileNotFoundException ex) {
							// FileNotFoundException and MalformedURLException are both IOException
							// subclasses, so they reuse the same failure path: dismiss the
							// spinner, then report code 1.
							onIOException(ex);
						}

						@Override
						public void onMalformedURLException(
								MalformedURLException ex) {
							onIOException(ex);
						}

						@Override
						public void onComplete(int code, String msg, String data) {
							gpSpinner.dismiss();
							try {
								// Code 0 finishes the purchase context when it is non-null,
								// reports success, then sends the AppsFlyer and Facebook events
								// with the amount. Double.parseDouble throws on a null or
								// non-numeric pay_amount; the catch below hands that to
								// TalsaRenExceptionUtil after success was already reported.
								if(code == 0){
									if(context!= null){
									   ((Activity)context).finish();
									}
									PURCHASE_LISTENER.onComplete(0, "支付成功");
									TalsaRenLogUtil.i(TAG, "appsflyer货币类型："+pay_currency);
									TalsaRenLogUtil.i(TAG, "appsflyer货币钱数："+pay_amount);
									AppsFlyerLib.setCurrencyCode(pay_currency);
									AppsFlyerLib.sendTrackingWithEvent(context.getApplicationContext(),
																	   "purchase",
																	   pay_amount);
									
									//fb监测
									// 创建data bunble
									AppEventsLogger logger = AppEventsLogger.newLogger(context);
									Bundle parameters = new Bundle();
									// 货币类型
									parameters.putString("fb_currency", pay_currency);
									// 商品类型
									parameters.putString("fb_content_type", purchase.getSku());
									// 商品ID 为了验证准确性，应该定义一个id当作支付事件的id
									parameters.putString("fb_content_id", "HDFU-8452");
									// log
									logger.logEvent("fb_mobile_add_to_cart",Double.parseDouble(pay_amount), parameters);
								
								}
								else if(code == 104 || code == 105){
									// Codes 104 and 105 report failure and then start server-side
									// verification with the SKU, package name and token.
									PURCHASE_LISTENER.onComplete(1, "支付失败");
									//google验证push
									TalsaRenGooglePurchaseVerify.TalsaRenGooglePurchaseVerify(purchase.getSku(),purchase.getPackageName(),purchase.getToken());
								}
								
								else{
									// Any other server code reports failure, with no verification
									// step.
									PURCHASE_LISTENER.onComplete(1, "支付失败");
								}

							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
							}
						}

					});
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}

		
		
	}
	
	
	/** Verifies the developer payload of a purchase. */
	public static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}
	
	/**
	 * 请求，码
	 * @param requestUrl
	 * @param parameters
	 * @param httpMethod
	 * @param requestListener
	 */
	public static void asyncRequest(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final IRequestListener requestListener) {
		// With an empty requestUrl the call only logs and returns: no thread starts and the
		// listener is never called. A null requestUrl throws NullPointerException on the calling
		// thread.
		if (requestUrl.equals("")) {
			TalsaRenLogUtil.i(TAG, "Async request url is empty.");
		} else {
			// Every callback below runs on this new background thread, not the caller's thread.
			// Listeners that touch views must post to the UI thread themselves.
			new Thread() {
				@Override
				public void run() {

					try {

						TalsaRenTicket ticket = new TalsaRenTicket();

						if (parameters != null) {
							// The ticket carries the uid only when the Bundle has a non-empty one;
							// callers without a uid field send the ticket without it.
							String uid = parameters.getString("uid");
							if (!TextUtils.isEmpty(uid)) {
								ticket.setUid(uid);
							}

							// RSA加密
							String password = parameters.getString("password");
							if (!TextUtils.isEmpty(password)) {
								String Pwd64base = TalsaRenRsa
										.rsaEncrypt(password);
								parameters.remove("password");
								parameters.putString("password", Pwd64base);
							}
							String oldpwd = parameters.getString("oldpwd");
							if (!TextUtils.isEmpty(oldpwd)) {
								parameters.putString("oldpwd", TalsaRenRsa.rsaEncrypt(oldpwd));
							}
						}

						// The ticket wraps all the fields, and the request body has just one
						// field, ticket, holding the ticket's JSON.
						ticket.setParams(parameters);

						Bundle ticketBundle = new Bundle();
						ticketBundle.putString("ticket",
								ticket.toJson());

						String response = TalsaRenUtil.openUrl(requestUrl,
								httpMethod, ticketBundle, "");
						TalsaRenLogUtil.i(TAG, "sendTicket Response:"
								+ (response == null ? "null" : "received"));

						try {

							// The reply must hold a ticket object with code, msg, ticket_sdata and
							// ticket_sign. A missing key or a null response throws, and the call
							// ends in onComplete(-1, message, "").
							JSONObject jsonObject = new JSONObject(response);
							JSONObject jsonObjectTicket = jsonObject
									.getJSONObject("ticket");

							// 解析服务器数据
							int _code = jsonObjectTicket.getInt("code");
							String _message = jsonObjectTicket.getString("msg");
							String _sdata = jsonObjectTicket
									.getString("ticket_sdata");
							String sign = jsonObjectTicket
									.getString("ticket_sign");

							// Code 130 skips the signature check and returns the code and msg with
							// empty data.
							if (_code == 130) {
								requestListener.onComplete(_code, _message, "");
							} else {

								// 校验签名
								String sDataToSign = TalsaRenTicket
										.extractTicketSdata(response);
								String mySign = TalsaRenUtil.md5(ticket.cert
										+ sDataToSign + _code + _message);

								TalsaRenLogUtil
										.i(TAG, "服务器 code/msg："
												+ _code + _message);
								TalsaRenLogUtil.i(TAG, "服务器sign：" + sign);
								TalsaRenLogUtil.i(TAG, "客户端sign：" + mySign);

								if (sign.equals(mySign)) {
									TalsaRenLogUtil.i(TAG, "验证签名成功");
									JSONObject json_sdata = new JSONObject(
											_sdata);
									String data = json_sdata.getString("data");
									TalsaRenLogUtil.i(TAG, "解析之后得到的data: length="
											+ data.length());
									// A data value of "[]" is reported as empty data; anything
									// else must parse as a JSON object, or the call ends with -1.
									if (data.equals("[]")) {
										requestListener.onComplete(_code,
												_message, "");
									} else {
										JSONObject json_s = new JSONObject(data);
										TalsaRenLogUtil.i(TAG, "json_s: keys="
												+ json_s.names());

										requestListener.onComplete(_code,
												_message, json_s.toString());
									}
								} else {
									// A signature mismatch is reported as code -1 with empty data,
									// whatever code the server sent.
									_code = -1;
									_message = "验证签名失败";
									TalsaRenLogUtil.i(TAG, "验证签名失败");
									requestListener.onComplete(_code, _message,"");
								}

								TalsaRenLogUtil.i(TAG, "ticket response："
										+ _code);
								TalsaRenLogUtil.i(TAG, "ticket response："
										+ _message);
								TalsaRenLogUtil.i(TAG, "ticket response: sdata length="
										+ _sdata.length());
							}

						} catch (Exception e) {
							// Any parse error in the reply ends here, with code -1 and the
							// exception's message.
							requestListener.onComplete(-1, e.getMessage(), "");
						}

					} catch (FileNotFoundException ex) {
						TalsaRenLogUtil.i(TAG, "onFileNotFoundException:"
								+ ex.getMessage());
						// FileNotFoundException and MalformedURLException are caught before
						// IOException because they are its subclasses; each reaches its own
						// listener method.
						requestListener.onFileNotFoundException(ex);

					} catch (MalformedURLException ex) {
						TalsaRenLogUtil.i(TAG, "MalformedURLException:"
								+ ex.getMessage());
						requestListener.onMalformedURLException(ex);

					} catch (IOException ex) {
						TalsaRenLogUtil.i(TAG, "IOException:" + ex.getMessage());
						requestListener.onIOException(ex);
					}

				}
			}.start();
		}
	}
	
	/**
	 * 登录，页面树图
	 * @param requestUrl
	 * @param parameters
	 * @param httpMethod
	 * @param requestListener
	 */
	public static void asyncRequestWithoutTicket(final String requestUrl,
			final Bundle parameters, final String httpMethod,
			final IRequestWithoutTicketListener requestListener) {
		// Plain variant: the fields go to openUrl as they are, with no ticket, no encryption and
		// no signature check, and the raw response text reaches the listener. An empty URL is
		// skipped the same way as in asyncRequest.
		if (requestUrl.equals("")) {
			TalsaRenLogUtil.i(TAG, "Async request url is empty.");
		} else {
			new Thread() {
				@Override
				public void run() {

					try {
						String resp = TalsaRenUtil.openUrl(requestUrl, httpMethod, parameters, "");
						requestListener.onComplete(resp);

					} catch (FileNotFoundException ex) {
						TalsaRenLogUtil.i(TAG, "onFileNotFoundException:"
								+ ex.getMessage());
						requestListener.onFileNotFoundException(ex);

					} catch (MalformedURLException ex) {
						TalsaRenLogUtil.i(TAG, "MalformedURLException:"
								+ ex.getMessage());
						requestListener.onMalformedURLException(ex);

					} catch (IOException ex) {
						TalsaRenLogUtil.i(TAG, "IOException:" + ex.getMessage());
						requestListener.onIOException(ex);
					}

				}
			}.start();
		}
	}

	/**
	 * Toast
	 * @param context
	 * @param str
	 */
	public static void ShowToast(Context context, String str) {
		// Toast.makeText needs a thread with a Looper, such as the UI thread, so the request
		// threads above cannot call this directly.
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Here msg is a string resource id, resolved by Toast.
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * time is a Toast duration such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}

	//-------------------开放接口-------------------//
	public interface ILoginListener {
		/**
		 * code is the server's ticket code, -1 for a reply parse or signature failure, or -2, -3
		 * or -4 for the transport errors mapped in login.
		 */
		public void onComplete(int code, String message, String data);
	}

	public interface IChangePwdListener {
		public void onComplete(int code, String message);		 
	} 

	public interface IPurchaseListener {
		public void onComplete(int code, String message);
	}

	public interface IInitCallbackListener {
		public void onComplete(int code, String message);
	}

	public interface ITicketRequestListener {
		public void onComplete(TalsaRenTicket sdata);

		public void onIOException(IOException ex);

		public void onFileNotFoundException(FileNotFoundException ex);

		public void onMalformedURLException(MalformedURLException ex);

		public void onJSONException(JSONException ex);
	}

	public interface IRequestListener {
		/**
		 * Implemented by each asyncRequest caller and called on the request thread. onComplete
		 * covers server replies and reply failures, and the other three methods cover transport
		 * errors.
		 */
		public void onComplete(int code, String message, String data);

		public void onIOException(IOException ex);

		public void onFileNotFoundException(FileNotFoundException ex);

		public void onMalformedURLException(MalformedURLException ex);
	}

	public interface IRequestUploadListener {
		public void onComplete(int code, String message);

	}

	public interface IRequestUploadFbListener {
		/**
		 * Receives the raw upload response text, which the Facebook picture-share methods parse
		 * for code, message and data.
		 */
		public void onComplete(String response);

	}

	public interface IRequestWithoutTicketListener {
		/**
		 * Receives the raw response text from asyncRequestWithoutTicket, which performs no
		 * signature check.
		 */
		public void onComplete(String response);

		public void onIOException(IOException ex);

		public void onFileNotFoundException(FileNotFoundException ex);

		public void onMalformedURLException(MalformedURLException ex);
	}

	public interface ILogoutListener {
		public void onComplete(int code, String message);

	}

	public interface ILemonLoginCenterListener {
		/**
		 * lang comes first, ahead of the usual code, message and data.
		 */
		public void onComplete(String lang, int code, String message, String data);
	}
	public interface IWebPersonCenterListener {//页面树图，个人中心
		/**
		 * Stored statically by webPersonCenter for the person-center web view.
		 */
		public void oncomplete(int code,String authorization_url);
	}
	
	public interface IWebfaceBookInvateListener {//页面树图，facebook invite
		/**
		 * Stored statically by facebookInvite for the invite web view.
		 */
		public void oncomplete(int code,String msg);
	}

	public interface IPopupwindowLoginCenterListener {
		public void onComplete(String lang, int code, String message, String data);
	}

	public interface IBindAccountListener {
		public void onComplete(int code, String message, String data);
	}

	public interface ILemonRegCodeListener {
		public void oncomplete(int code,String msg);
	}

	public interface ILemonRoleList {
		public void onComplete(int code, String message);

	}

	public interface IServerListListener {
		public void oncomplete(int code, String message);

	}

	public interface ILemonAddEventLogListener {
		public void onComplete(int code, String message);

	}
	public interface ILemonFloatViewListener{
		/**
		 * Stored by createFlowView for the float view handled through what 10.
		 */
		public void oncomplete(int code,String message);
	}

	//--------------------------facebook开放接口---------------------//
	public interface IFaceBookLoginListener{
		/**
		 * Held in iFaceBookLoginListener only by the HTTP branch of judgeHttpOrSdkFacebook.
		 */
		public void onComplete(int code,String message,String open_id,String state);
	}

	public interface IFacebookShareListener{
		/**
		 * Also receives non-zero upload codes and messages from the picture-share methods.
		 */
		public void onComplete(int code, String message);
	}

	//--------------------------Google开放接口---------------------//
	
	public interface IGoogleInAppPurchaseV3Listener {
		/**
		 * Stored by googlePlayV3 for the purchase activity. The consume callback reports through
		 * PURCHASE_LISTENER instead.
		 */
		public void onComplete(int code, String message);

	}
	
	//--------------------------Instagram开放接口---------------------//
	
	public interface IInstagramLoginListener {
		public void onComplete(int code,String message,String user,String token);

	}
	
	//--------------------------googlePlus+开放接口---------------------//
	
	public interface IGooglePlusLoginListener {
		public void onComplete(int code, String message, String open_id, String state);

	}

	//--------------------------QQ开放接口---------------------//
	public interface IQQLoginListener{
		/**
		 * Shared by qqLogin and qqWeiboHTTPLogin, both of which store it in iQQLoginListener on
		 * their HTTP paths.
		 */
		public void onComplete(int code,String message,String open_id,String state);
	}

	public interface IQQShareListener{
		public void onComplete(int code, String message);
	}

	//--------------------------新浪微博开放接口---------------------//
	public interface ISinaLoginListener{
		/**
		 * Also used by the stored-account shortcut in sinaLogin through Sina_autoRegist.
		 */
		public void onComplete(int code,String message,String open_id,String state);
	}

	public interface ISinaShareListener{
		public void onComplete(int code, String message);	
	}
	//--------------------------qqweibo开放接口---------------------//
	public interface IQQWeiboShareListener{
		public void onComplete(int code,String message);
	}
	//--------------------------微信开放接口---------------------//
	public interface IWeixinLoginListener{
		public void onComplete(int code,String message,String open_id,String state);
	}

	//--------------------------twitter开放接口---------------------//
	public interface ITwitterLoginListener {
		/**
		 * Stored in iTwitterLoginListener by twitterHttpLogin and read by case 1 of
		 * twitterHandler.
		 */
		public void onComplete(int code, String message, String open_id,
				String state);

	}

	public interface ITwitterShareListener {
		/**
		 * Stored in iTwitterShareListener by the two Twitter share methods and read by cases 2 and
		 * 3 of both Twitter handlers.
		 */
		public void onComplete(int code, String message);

	}

}
