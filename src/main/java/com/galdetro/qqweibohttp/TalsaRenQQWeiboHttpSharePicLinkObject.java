/*
 * Runs the same OAuth 2 authorization-code login in a full-screen dialog as the text-only share,
 * then shares text together with a picture URL. After the callback redirect, a worker thread posts
 * the code for a token, reshapes the form-encoded reply into JSON and reads the token fields from
 * it. It saves openid, creation time, access token, expiry and refresh token through
 * TalsaRenSharedPreferencesUtil before calling share. share hands the work to
 * TalsaRenQQWeiboRequest.qqWeiboSharePicWithLink. Every outcome in this class reaches the listener
 * passed to the constructor, with code 1 for back, refusal and parse failure.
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
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.galdeno.TalsaRenSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenQQWeiboHttpSharePicLinkObject extends Dialog{
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	private ProgressDialog mSpinner;
	protected String mShareText;
	private String mSharePicUrl;
	private WebView mWebView;
	private FrameLayout mContent;
	protected Activity mContext;
	protected TalsaRen.IQQWeiboShareListener iShareListener;
	private static final String TAG = "TalsaRenQQWeiboHttpSharePicLinkOjbect";
	
	/**
	 * Only stores the arguments; the login page is loaded in onCreate.
	 */
	public TalsaRenQQWeiboHttpSharePicLinkObject(Activity con,String text,String bitmapUrl,TalsaRen.IQQWeiboShareListener qqWeiboShareListener) {
		super(con, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = con;
		mShareText = text;
		mSharePicUrl = bitmapUrl;
		iShareListener = qqWeiboShareListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// mContent must be created first, because setUpWebView adds the WebView's container to it.
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private void setUpWebView(){
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		String url = TalsaRenQQWeiboRequest.requestForQQWeiboCode();
		mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Shown again by onPageFinished once a page has loaded.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	/**
	 * Asks for confirmation before leaving. Confirming closes the dialog and reports 1 with
	 * "cmd_OnBackPressed"; cancelling keeps the login page open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						TalsaRenQQWeiboHttpSharePicLinkObject.this.dismiss();
						iShareListener.onComplete(1,"cmd_OnBackPressed");
					}
				});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 登录后分享：文字和图片链接
	 */
	protected void share(String openid, String accessToken) {
		TalsaRenQQWeiboRequest.qqWeiboSharePicWithLink(mContext, openid, accessToken, mShareText, mSharePicUrl, iShareListener);
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// false lets the WebView load redirects itself, so the callback address reaches
			// onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);

			// A load error closes the dialog without notifying the listener.
			TalsaRenQQWeiboHttpSharePicLinkObject.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

			Log.e("onPageStarted", url + "开始加载界面。。。。。");

			if (mSpinner == null) {

				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}

			mSpinner.show();

			// Loading stops at the callback address, so only its query parameters are used and the
			// page is never displayed.
			if (url.startsWith(TalsaRenAdstrack.qqweibo_callbackurl)) {

				view.cancelLongPress();
				view.stopLoading();

				Uri uri = Uri.parse(url);

				// A missing code yields null, which the worker thread reports as "cmd_Denied".
				final String code = uri.getQueryParameter("code");
				final String openid = uri.getQueryParameter("openid");

				TalsaRenLogUtil.i(TAG, "code:" + code);
				TalsaRenLogUtil.i(TAG, "openid:" + openid);
				Log.i(TAG, TalsaRenHttpConstant.qqweiboRequestForaccesstoken
						+ code);
				new Thread() {
					@Override
					public void run() {
						if (code != null) {
							// 拼接地址获取参数
							String final_url =  TalsaRenQQWeiboRequest.requestForQQWeiboAccessToken(code);
							String result = TalsaRenHttpsUtil.HttpsPost(
									final_url, "");
							Log.i(TAG, "Https地址:" + final_url);
							// For a reply "access_token=T&expires_in=60&refresh_token=R", wrapping
							// gives {"access_token=T&expires_in=60&refresh_token=R"}, and the
							// replacements give
							// {"access_token":"T","expires_in":"60","refresh_token":"R"}. A null
							// reply becomes {"null"}, which does not parse.
							String strResponse = "{\"" + result + "\"}"; // 拼接来构造json
							// 把拼完的字符串全部换成",这样就变成了json格式
							String strResult = strResponse.replaceAll("=",
									"\":\"").replaceAll("&", "\",\"");
							
							try {
								// getString throws JSONException when any of the three keys is
								// missing, which sends control to the catch below.
								JSONObject jsonObject = new JSONObject(strResult);
								// 获取参数
								String accessToken = jsonObject
										.getString("access_token");
								String expiresIn = jsonObject
										.getString("expires_in");
								String refreshToken = jsonObject
										.getString("refresh_token");
								long expiresInLong = Long
										.parseLong(expiresIn);
								// 利用从1970年到现在的毫秒数来得到当前的秒数
								long currentTime = System.currentTimeMillis() / 1000;
								Log.i(TAG, "当前时间："+ System.currentTimeMillis() / 1000);
								// The tokens are saved before share runs, so they stay stored
								// whatever the share's outcome.
								TalsaRenSharedPreferencesUtil
										.setTecentOpenId(mContext, openid);
								TalsaRenSharedPreferencesUtil
										.setTecentCreateTime(mContext,
												currentTime);
								TalsaRenSharedPreferencesUtil
										.setTecentAccessToken(mContext,
												accessToken);
								TalsaRenSharedPreferencesUtil
										.setTecentExpiresIn(mContext,
												expiresInLong);
								TalsaRenSharedPreferencesUtil
										.setTecentRefreshToken(mContext,
												refreshToken);
								//下面就可以写分享所需要的代码了。
								share(openid, accessToken);
								
							} catch (JSONException e) {
								e.printStackTrace();
								// On a parse failure, the raw token reply, possibly null, is
								// passed to the listener as the message.
								iShareListener.onComplete(1, result);
							}
						} else { // the player denied the app
							iShareListener.onComplete(1, "cmd_Denied");
						}
							// Closes the dialog after the share, a refusal or a parse failure.
							TalsaRenQQWeiboHttpSharePicLinkObject.this.dismiss();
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

			// A certificate error cancels the load instead of proceeding.
			handler.cancel();
		}
	}
	
}
