/*
 * Hosts a purchase page, loaded from the "purchase_url" intent extra, in a WebView and lets that
 * page start payments through a JavaScript bridge. Bridge methods either finish the activity and
 * report to TalsaRen.PURCHASE_LISTENER, or hand the order to a payment SDK, in some cases by
 * posting to Handlers created in onCreate. Results come back through the Easy2Pay listener
 * methods, the PP responseData callback and the static AliPayHandler. Across these paths
 * onComplete gets code 0 on the success paths and 1 on closes, back-press and load errors. Static
 * value and purchaseCtx are set in onCreate and read by code that has no instance, so onCreate
 * must run first.
 */
package com.talsaren.android.webview.webpurchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import com.android.easy2pay.Easy2Pay;
import com.android.easy2pay.Easy2PayListener;
import com.appsflyer.AppsFlyerLib;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.alipay.TalsaRenAliPay;
import com.talsaren.android.alipay.TalsaRenAliPayResult;
import com.talsaren.android.easy2pay.TalsaRenEasy2PayPurchase;
import com.talsaren.android.pp.TalsaRenPPMerchant;
import com.talsaren.android.pp.TalsaRenPPpurchaseConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * Hosts the pay center web page. The page calls back into Java through the
 * "_script_2_java_" JavaScript interface, e.g.
 * 
 * _script_2_java_.doClose();
 * _script_2_java_.alipayInAppPurchase(orderid, amount, itemname, itemdesc);
 */
public class TalsaRenWebviewPurchase extends Activity implements
		Easy2PayListener, ResponseDataToMerchant {

	private static final String TAG = "TalsaRenPurchaseObject";

	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * Created lazily by the first onPageStarted and reused for later loads; the Easy2Pay error
	 * dialogs also dismiss it.
	 */
	private ProgressDialog mSpinner;

	/**
	 * Fields are initialised here in an order the rest of the class relies on: the URL before the
	 * WebView loads it, and the handlers and e2p before any bridge call or lifecycle callback uses
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Stored statically because TYWebViewClient compares every navigated host with the host of
		// this URL.
		value = getIntent().getStringExtra("purchase_url");
		TalsaRenLogUtil.i(TAG, "url:" + value);

		// Created on the thread running onCreate, so Runnables posted to it from the JavaScript
		// bridge thread or from Easy2Pay callbacks run on that thread instead.
		Easy2PayHandler = new Handler();
		
		TalsaRenLogUtil.i(TAG, "当前线程 create："+Thread.currentThread().getName());

		// Static context read by AliPayHandler to show its Toasts; it points at the most recently
		// created instance.
		purchaseCtx = this;

		if (null == ppHandler) {
			ppHandler = new Handler();
		}
		e2p = new Easy2Pay(this, TalsaRenEasy2PayPurchase.merchantId,
				TalsaRenEasy2PayPurchase.secret,
				TalsaRenEasy2PayPurchase.maxPurchaseWaitingTime,
				TalsaRenEasy2PayPurchase.isFullScreen, "520", "18",
				Easy2Pay.Language.TH);

		// Routes Easy2Pay results to onError, onEvent and onPurchaseResult below.
		e2p.setEasy2PayListener(this);

		// Window features must be requested before any content is added, so this precedes
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContent = new FrameLayout(this);
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Disposes the shared TalsaRen.mHelper and clears it, so later onActivityResult calls see null
	 * and skip the helper.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (TalsaRen.mHelper != null) {
			TalsaRen.mHelper.dispose();
			TalsaRen.mHelper = null;
			TalsaRenLogUtil.i(TAG, "此时设置Lemon的mHelper为null");
		}

	}

	/**
	 * Sets up the web view.
	 */
	private void setUpWebView() {
		// The WebView sits in a LinearLayout, which in turn is the single child of mContent.
		LinearLayout webViewContainer = new LinearLayout(this);

		mWebView = new WebView(this);
		mWebView.loadUrl(value);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// TYWebViewClient decides which links leave the app, manages the loading spinner and
		// reveals this view once a page finishes.
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes the bridge to page scripts under this name; JavaScript must be enabled first for
		// the page to call it.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Kept hidden until onPageFinished, so a partly loaded page is never shown.
		mWebView.setVisibility(View.INVISIBLE);

		mWebView.getSettings().setSavePassword(false);
		// Plugin state，设置是否支持Flash等插件
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		mWebView.requestFocus();

		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	/**
	 * Asks for confirmation instead of closing at once; only the positive button finishes and
	 * reports code 1, the negative one just dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
	    		new DialogInterface.OnClickListener() {
	    	     public void onClick(DialogInterface dialog, int whichButton) {
	    	    	 TalsaRenWebviewPurchase.this.finish();
	    	    	 TalsaRen.PURCHASE_LISTENER.onComplete(1, "onBackPressed");
	    	     }
	     });
	    builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
	    		new DialogInterface.OnClickListener() {
	    	     public void onClick(DialogInterface dialog, int whichButton) {}
	    });
	    builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The shared TalsaRen.mHelper gets the first chance at the result; a null helper or an
		// unhandled result falls through to the platform handler.
		super.onActivityResult(requestCode, resultCode, data);

		// Pass on the activity result to the helper for handling
		if (TalsaRen.mHelper == null || !TalsaRen.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * PP Purchase callback
	 */
	@Override
	public void responseData(int resultCode, String responseContent) {
		// Only codes 1 and -2 are handled; 1 closes the page and reports 0, while -2 and any other
		// code leave the activity open with nothing reported.
		switch (resultCode) {
		case 1:
			TalsaRenLogUtil.i(TAG, "支付成功");
			TalsaRenLogUtil.i(TAG, "支付成功的金额：" + responseContent);
			finish();
			TalsaRen.PURCHASE_LISTENER.onComplete(0, "支付成功");
			break;
		case -2:
			TalsaRenLogUtil.i(TAG, "支付失败");
			TalsaRenLogUtil.i(TAG, "支付失败的原因：" + responseContent);
			break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Any exception from restoring saved state is printed and swallowed so the activity keeps
		// running.
		try {
			super.onRestoreInstanceState(savedInstanceState);
			Log.d("restule", "onRestoreInstanceState");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * JavaScript Interface
	 */
	final class JavaScriptInterface {

		public JavaScriptInterface() {
		}

		/**
		 * Close the window.
		 */
		@JavascriptInterface
		public void doClose() {
			// Finishes first, then reports code 1 to the listener.
			TalsaRenWebviewPurchase.this.finish();
			TalsaRen.PURCHASE_LISTENER.onComplete(1, "cmd_close");
		}

		/**
		 * Close the window and report the purchase to AppsFlyer.
		 */
		@JavascriptInterface
		public void doFinish(String jsonString) {
			// Success is reported before the JSON is parsed, so a malformed payload still counts
			// as finished and only the tracking step is skipped.
			TalsaRenWebviewPurchase.this.finish();
			TalsaRen.PURCHASE_LISTENER.onComplete(0, "cmd_finish");
			
			TalsaRenLogUtil.i(TAG, "mycard_str："  + jsonString);

			// The JSON needs string fields oid, amount and currency; a missing one throws into the
			// catch and no tracking event is sent. oid is only logged.
			try {
				JSONObject json = new JSONObject(jsonString);
				String oid = json.getString("oid");
				String amount = json.getString("amount");
				String currency = json.getString("currency");

				TalsaRenLogUtil.i(TAG, "mycard_appsflyer货币订单号："  + oid);
				TalsaRenLogUtil.i(TAG, "mycard_appsflyer货币类型："  + currency);
				TalsaRenLogUtil.i(TAG, "mycard_appsflyer货币钱数："  + amount );
				
				// The currency code is set before the event so the amount is recorded in that
				// currency.
				AppsFlyerLib.setCurrencyCode(currency);
				AppsFlyerLib
						.sendTrackingWithEvent(
								TalsaRenWebviewPurchase.this
										.getApplicationContext(),
								"purchase", amount);
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			}
		}

		@JavascriptInterface
		public void alipayInAppPurchase(String orderid, String amount,
				String itemname, String itemdesc) {
			Log.e("info", "AliPay begin");
			TalsaRenLogUtil.i(TAG, "orderid:" + orderid);
			TalsaRenLogUtil.i(TAG, "amount:" + amount);
			TalsaRenLogUtil.i(TAG, "itemname:" + itemname);
			TalsaRenLogUtil.i(TAG, "itemdesc:" + itemdesc);

			// Hands the order to the Alipay wrapper; its result is not returned here, and
			// AliPayHandler below decodes result messages.
			TalsaRenAliPay.getInsatnce(TalsaRenWebviewPurchase.this).pay(
					TalsaRenWebviewPurchase.this, orderid, amount, itemname,
					itemdesc);

		}

		@JavascriptInterface
		public void ppsdkInAppPurchase(String orderId, String amount) {
			Log.e("info", "PP Purchase begin");
	
			TalsaRenLogUtil.i(TAG, "PP钱包订单号："+orderId);
			TalsaRenLogUtil.i(TAG, "PP钱包金额："+amount);
			
			// The progress dialog is built once and reused by every later PP purchase; it is
			// dismissed after startPP returns.
			if (null == ppbar) {
				ppbar = new ProgressDialog(TalsaRenWebviewPurchase.this);
				ppbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				ppbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ppbar.setMessage("Loading...");
			}
			ppbar.show();

			// Every user detail is sent as an empty string.
			HashMap<String, String> userInfo = new HashMap<String, String>();
			userInfo.put("phone", ""); // 手机号
			userInfo.put("cardnum", ""); // 银行卡号
			userInfo.put("idcard", ""); // 身份证号
			userInfo.put("name", ""); // 姓名
			userInfo.put("creditphone", ""); // 信用卡绑定号

			final String order = orderId; // 订单号
			final String strAmt = amount; // 金额
			String UserId;
			// With no logged-in user ID, the first ten digits of the current time in milliseconds
			// are used; for example 1234567890123 gives "1234567890".
			if (TalsaRen.LOGIN_AUTH_USERID.equals("")) {
				String mUserId = String.valueOf(System.currentTimeMillis());
				UserId = mUserId.substring(0, 10);
			} else {
				UserId = TalsaRen.LOGIN_AUTH_USERID;
			}
			final String strUsername = UserId; // 用户帐号
			final String strReserve = TalsaRenAdstrack.PPReserve;
			TalsaRenLogUtil.i(TAG, "PP钱包保留字段：" + TalsaRenAdstrack.PPReserve);
			// The new thread only posts to ppHandler, so startPP and the dismiss both run on the
			// thread that created ppHandler in onCreate.
			new Thread() {
				public void run() {
					ppHandler.post(new Runnable() {
						public void run() {
							TalsaRenPPMerchant.startPP(
									TalsaRenWebviewPurchase.this, order, "",
									TalsaRenPPpurchaseConstant.MERCHANT_ID, strUsername, strAmt,
									"100001", "BANKCARD_PAY",
									"http://pay.example/pay/ppsdkback",
									"游戏充值", userInfo, strReserve,
									TalsaRenWebviewPurchase.this);
							// Dismissed after startPP returns, so the spinner covers only the call
							// into the PP SDK.
							ppbar.dismiss();
						}
					});
				}
			}.start();
		}

		@JavascriptInterface
		public void doGoogle(String productId, String serverId, String pay_ext) {
			Log.e("info", "Google IAB begin");
			// The purchase is started before the parameters are logged; TalsaRen.mHelper receives
			// the resulting activity result in onActivityResult.
			TalsaRen.googleInAppPurchasev3(TalsaRenWebviewPurchase.this,
					productId, serverId, pay_ext);
			TalsaRenLogUtil.i(TAG, "item:" + productId);
			TalsaRenLogUtil.i(TAG, "sid:" + serverId);
			TalsaRenLogUtil.i(TAG, "pay_ext:" + pay_ext);
		}

		@JavascriptInterface
		public void doEasy2Pay(String ptxid, String priceId) {
			Log.e("info", "Easy2Pay begin");
			TalsaRenLogUtil.i(TAG, "当前线程 js："+Thread.currentThread().getName());
			TalsaRenLogUtil.i(TAG, "orderId:" + ptxid);
			TalsaRenLogUtil.i(TAG, "item:" + priceId);
			
			// Bridge methods are called off the UI thread, so the purchase is posted to
			// Easy2PayHandler to run on the thread that created it in onCreate.
			Easy2PayHandler.post(new Runnable() {

				@Override
				public void run() {
					TalsaRenLogUtil.i(TAG, "当前线程 js1："+Thread.currentThread().getName());
					e2p.purchase(ptxid, TalsaRen.LOGIN_AUTH_USERID, priceId);
				}
			});
			
		}

	}

	private static Context purchaseCtx;

	/**
	 * Shared match-parent layout params applied to the WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	/**
	 * WebViewClient that opens market links and other sites' pages outside and shows a spinner while loading
	 */
	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself; false lets it navigate
			// in place.
			boolean isHandled = false;

			/**
			 * Try to open a market page, and another site's page outside, away from the pay bridge
			 */
			if ((url != null) && (url.startsWith("market://")
					|| !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(value).getHost()))) {
				// Market links and any URL whose host differs from the initial purchase URL's host
				// open in another app through ACTION_VIEW; same-host links stay in the WebView.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				isHandled = true;
			}

			return isHandled;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error ends the activity and reports code 1.
			TalsaRenWebviewPurchase.this.finish();
			TalsaRen.PURCHASE_LISTENER.onComplete(1, "onReceivedError");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

			// Shows the shared spinner at the start of every page load, building it on first use.
			if (mSpinner == null) {

				mSpinner = new ProgressDialog(TalsaRenWebviewPurchase.this);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}

			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

			// Dismisses the spinner and shows the WebView, which stays invisible from setUpWebView
			// until the first load completes.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load; the page is not shown.
			handler.cancel();
		}
	}

	/**
	 * Set from the intent extra in onCreate; TYWebViewClient reads its host for the same-site
	 * check.
	 */
	static String value;

	// Easy2Pay
	private Easy2Pay e2p;
	/**
	 * Bound in onCreate; every Easy2Pay callback posts its UI work here.
	 */
	private Handler Easy2PayHandler = null;

	@Override
	public void onError(final String ptxId, final String userId,
			final String txId, final int errCode, final String description) {
		// Codes 301 to 306 each dismiss the spinner, show a non-cancelable alert and log the
		// details; 301 and 304 share a message, and any other code does nothing.
		switch (errCode) {
		case 301:
			Easy2PayHandler.post(new Runnable() {
				public void run() {
					mSpinner.dismiss();

					AlertDialog.Builder alert = new AlertDialog.Builder(
							TalsaRenWebviewPurchase.this);
					alert.setCancelable(false);

					alert.setMessage(
							"Price ID is invalid or your mobile network does not support!")
							.setPositiveButton("OK", null).show();

					Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ");\n\n" + "Error("
							+ errCode + ") -- " + description);
				}
			});
			break;

		case 302:
			Easy2PayHandler.post(new Runnable() {
				public void run() {
					mSpinner.dismiss();

					AlertDialog.Builder alert = new AlertDialog.Builder(
							TalsaRenWebviewPurchase.this);
					alert.setCancelable(false);

					alert.setMessage("SDK internal error (error code: 302)!")
							.setPositiveButton("OK", null).show();

					Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ");\n\n" + "Error("
							+ errCode + ") -- " + description);
				}
			});
			break;

		case 303:
			Easy2PayHandler.post(new Runnable() {
				public void run() {
					
					TalsaRenLogUtil.i(TAG, "当前线程："+Thread.currentThread().getName());
					
					mSpinner.dismiss();

					AlertDialog.Builder alert = new AlertDialog.Builder(
							TalsaRenWebviewPurchase.this);
					alert.setCancelable(false);

					alert.setMessage(
							"Sorry! I can not detect your mobile country and network code. It may cause of you are not inserted a sim card.")
							.setPositiveButton("OK", null).show();

					Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ");\n\n" + "Error("
							+ errCode + ") -- " + description);
				}
			});
			break;

		case 304:
			Easy2PayHandler.post(new Runnable() {
				public void run() {
					mSpinner.dismiss();

					AlertDialog.Builder alert = new AlertDialog.Builder(
							TalsaRenWebviewPurchase.this);
					alert.setCancelable(false);

					alert.setMessage(
							"Price ID is invalid or your mobile network does not support!")
							.setPositiveButton("OK", null).show();

					Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ");\n\n" + "Error("
							+ errCode + ") -- " + description);
				}
			});
			break;

		case 305:
			Easy2PayHandler.post(new Runnable() {
				public void run() {
					mSpinner.dismiss();

					AlertDialog.Builder alert = new AlertDialog.Builder(
							TalsaRenWebviewPurchase.this);
					alert.setCancelable(false);

					alert.setMessage("SNS sending fail!").setPositiveButton(
							"OK", null).show();

					Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ");\n\n" + "Error("
							+ errCode + ") -- " + description);
				}
			});
			break;

		case 306:
			Easy2PayHandler.post(new Runnable() {
				public void run() {
					mSpinner.dismiss();

					AlertDialog.Builder alert = new AlertDialog.Builder(
							TalsaRenWebviewPurchase.this);
					alert.setCancelable(false);

					alert.setMessage("Charging fail! Please try again later.")
							.setPositiveButton("OK", null).show();

					Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ");\n\n" + "Error("
							+ errCode + ") -- " + description);
				}
			});
		}

	}

	@Override
	public void onEvent(final String ptxId, final String userId, final String txId,
			int eventCode, final String description) {
		// Events 201 to 203 are only logged on Easy2PayHandler's thread; no dialog is shown and
		// nothing is reported to the listener.
		switch (eventCode) {
		case 201:
			Easy2PayHandler.post(new Runnable() {
				public void run() {

					Log.w("Easy2Pay", "onEvent:201");
					Log.w("Easy2Pay", "onEvent(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ") -- \n\n"
							+ description);
				}
			});
		case 202:
			Easy2PayHandler.post(new Runnable() {
				public void run() {

					Log.w("Easy2Pay", "onEvent:202");
					Log.w("Easy2Pay", "onEvent(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ") -- \n\n"
							+ description);
				}
			});
		case 203:
			Easy2PayHandler.post(new Runnable() {
				public void run() {

					Log.w("Easy2Pay", "onEvent:203");
					Log.w("Easy2Pay", "onEvent(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ") -- \n\n"
							+ description);
				}
			});
			break;

		}
	}

	@Override
	public void onPurchaseResult(final String ptxId, final String userId,
			final String txId, final String priceId, final int purchaseCode,
			final String description) {
		// Every result, whatever its purchaseCode, shows the raw transaction fields in a dialog;
		// neither the activity nor PURCHASE_LISTENER is notified here.
		Easy2PayHandler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						TalsaRenWebviewPurchase.this);

				alert.setCancelable(false);

				String msg = "[Technical info]\n" + "ptxId  = " + ptxId + "\n"
						+ "userId = " + userId + "\n" + "txId   = " + txId
						+ "\n" + "priceId      = " + priceId + "\n"
						+ "purchaseCode = " + purchaseCode + "\n"
						+ "description  = " + description + "\n";

				alert.setMessage(msg).setPositiveButton("OK", null).show();

				Log.w("Easy2Pay", "onPurchaseResult(ptxId=" + ptxId
						+ ", userId=" + userId + ", txId=" + txId
						+ ", priceId=" + priceId + ");\n\n" + "PurchareCode("
						+ purchaseCode + ") -- " + description);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards pause and resume to Easy2Pay; e2p is set in onCreate, which always runs before
		// these callbacks.
		e2p.onActivityPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		e2p.onActivityResume();
	}

	/**
	 * ppHandler is created in onCreate and used by ppsdkInAppPurchase to run startPP; ppbar is its
	 * lazily built progress dialog.
	 */
	Handler ppHandler;
	ProgressDialog ppbar;

	/**
	 * Static handler bound to the looper of whichever thread first initialises this class; it
	 * reads purchaseCtx, so an instance must have passed onCreate before a message arrives.
	 */
	public static Handler AliPayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For what 1, obj is the raw Alipay result string, parsed by TalsaRenAliPayResult; its
			// resultStatus picks one of three Toasts.
			case 1: {
				TalsaRenAliPayResult aliPayResult = new TalsaRenAliPayResult(
						(String) msg.obj);

				String resultStatus = aliPayResult.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(purchaseCtx, "支付成功", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// “8000”代表支付结果还在等待确认
					Toast.makeText(purchaseCtx, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(purchaseCtx, "支付失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			// For what 2, obj is shown as-is after the check-result label.
			case 2: {
				Toast.makeText(purchaseCtx, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

}
