/*
 * Runs an OAuth 2 authorization-code login in a full-screen dialog and then posts the stored text
 * as a share. The WebView loads the address from TalsaRenQQWeiboRequest.requestForQQWeiboCode and
 * watches for a redirect to TalsaRenAdstrack.qqweibo_callbackurl, whose code and openid query
 * parameters it reads. A worker thread trades the code for an access token with an HTTPS POST, and
 * QQWeibo_share then posts the text with that token. Outcomes reach share listeners as 0 for
 * success and 1 for each other case. The WebView stays hidden behind a progress spinner until a
 * page finishes loading.
 */
package com.galdetro.qqweibohttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galdetro.sinahttp.TalsaRenHttpsUtil;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenQQWeiboHttpShareObject extends Dialog {

	/**
	 * Shared by every instance and applied to the WebView so that it fills its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * Static because the static QQWeibo_share reads it without an instance, so it holds the text
	 * of the most recently constructed dialog.
	 */
	private static String text_share;
	private Activity mContext;
	private TalsaRen.IQQWeiboShareListener qqWeiboShareListener;
	private static final String TAG="TalsaRenQQWeiboHttpshareObject";
	
	public TalsaRenQQWeiboHttpShareObject(Activity context, String shareText,
			TalsaRen.IQQWeiboShareListener qqweibo_shareListener) {
		// The full-screen theme makes the login page cover the whole screen; nothing is loaded
		// until onCreate.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext =context;
		text_share = shareText;
		qqWeiboShareListener = qqweibo_shareListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// mContent must exist before this call, because setUpWebView adds the WebView's container
		// to it.
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private void setUpWebView() {
		Context context = getContext();

		LinearLayout webViewContainer = new LinearLayout(context);

		mWebView = new WebView(context);
		String url=TalsaRenQQWeiboRequest.requestForQQWeiboCode();
		mWebView.loadUrl(url);

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Kept hidden until onPageFinished shows it, so the spinner is seen instead of a blank
		// page.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();

		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	/**
	 * Back does not close the dialog directly but asks for confirmation. The positive button
	 * closes it and reports 1 with "cmd_OnBackPressed"; the negative button does nothing, so the
	 * login page stays open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				getContext());
		dialogBuilder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		dialogBuilder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						TalsaRenQQWeiboHttpShareObject.this.dismiss();

						TalsaRen.iQQWeiboShareListener.onComplete(1,
								"cmd_OnBackPressed");
					}
				});
		dialogBuilder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});
		AlertDialog dialog = dialogBuilder.create();

		dialog.show();
	}
	
	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false lets the WebView follow every link and redirect itself, so the
			// callback redirect also arrives in onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error closes the dialog without calling a listener.
			TalsaRenQQWeiboHttpShareObject.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

			Log.e("onPageStarted", url + "开始加载界面。。。。。");

			// The spinner is created once and reused for every later page start.
			if (mSpinner == null) {

				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}

			mSpinner.show();

			// The callback page is never shown: loading stops as soon as its address starts, and
			// only its query string is used.
			if (url.startsWith(TalsaRenAdstrack.qqweibo_callbackurl)) {

				view.cancelLongPress();
				view.stopLoading();

				Uri uri = Uri.parse(url);

				// getQueryParameter returns null for a missing parameter. For example,
				// callback?code=abc&openid=xyz gives code "abc" and openid "xyz", while a redirect
				// without code is treated as a refusal.
				final String code = uri.getQueryParameter("code");
				final String openid = uri.getQueryParameter("openid");

				TalsaRenLogUtil.i(TAG, "code:"+code);
				TalsaRenLogUtil.i(TAG, "openid:"+openid);
				Log.e(TAG, TalsaRenHttpConstant.qqweiboRequestForaccesstoken+code);
				// The token exchange and the share are blocking HTTPS calls, so they run off the
				// UI thread.
				new Thread() {

					@Override
					public void run() {

						if (code != null) {

							//拼接地址获取参数
							String final_url = TalsaRenQQWeiboRequest.requestForQQWeiboAccessToken(code);

							String result = TalsaRenHttpsUtil.HttpsPost(
									final_url, "");
							Log.e("Https地址", TalsaRenHttpConstant.qqweiboRequestForaccesstoken
									+ code);
							// The token reply is expected in form encoding, beginning with
							// "access_token="; a null reply or any other text counts as failure.
							if (result == null || !result.startsWith("access_token=")) { // an error or nothing
								qqWeiboShareListener.onComplete(1, "qq微博分享失败");
								TalsaRenQQWeiboHttpShareObject.this.dismiss();
								return;
							}
							// The reply must have at least five &-separated fields, because
							// indices 1, 3 and 4 are read. For "access_token=T&…", field 0 split
							// on "=" gives ["access_token", "T"], so tokenPair[1] is the token T.
							String[] replyFields = result
									.split("&");
							TalsaRenLogUtil.i(TAG, replyFields[1]);
							TalsaRenLogUtil.i(TAG, replyFields[3]);
							TalsaRenLogUtil.i(TAG, replyFields[4]);
							String[] tokenPair = replyFields[0]
									.split("=");
							// The share runs on this same worker thread and finishes before the
							// dialog is closed below.
							QQWeibo_share(mContext, openid,tokenPair[1], qqWeiboShareListener);
						} else { // the player denied the app
							qqWeiboShareListener.onComplete(1, "cmd_Denied");
						}
						// Reached after both the share and a refusal.
						TalsaRenQQWeiboHttpShareObject.this.dismiss();
					}
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// An SSL certificate error cancels the load rather than continuing with it.
			handler.cancel();
		}
	}

	/**
	 * 微博分享
	 */
	public static void QQWeibo_share(Context con, String openid,
			String access_token,
			TalsaRen.IQQWeiboShareListener iQQWeiboShareListener) {

		// Builds a form body in which only the trimmed share text is URL-encoded; every other
		// value is added as it is.
		String strData = "format=json" + "&access_token=" + access_token
				+ "&oauth_consumer_key=" + TalsaRenAdstrack.qqweibo_key 
				+ "&clientip=" + TalsaRenUtil.getLocalIpAddress(con) 
				+ "&openid=" + openid + "&oauth_version=2.a"
				+ "&scope=all" 
				+ "&content=" + URLEncoder.encode(text_share.trim());

		// The share endpoint's reply is expected to be JSON.
		String result = TalsaRenHttpsUtil.HttpsPost(TalsaRenHttpConstant.qqweiboRequestForShare, strData);

		TalsaRenLogUtil.i(TAG, result);

		// Only an errcode of "0" counts as success. getString turns a numeric {"errcode":0} into
		// "0". A missing errcode, any other value, or a reply that does not parse, including null,
		// reports 1.
		try {
			JSONObject data = new JSONObject(result);
			if (data.has("errcode")) {
				if (data.getString("errcode").equals("0")) {
					TalsaRen.iQQWeiboShareListener.onComplete(0, "qq微博分享成功");
				} else {
					TalsaRen.iQQWeiboShareListener.onComplete(1, "qq微博分享失败");
				}
			} else {
				TalsaRen.iQQWeiboShareListener.onComplete(1, "qq微博分享失败");
			}

		} catch (Exception e) {
			TalsaRen.iQQWeiboShareListener.onComplete(1, "qq微博分享失败");
		}
	}
}
