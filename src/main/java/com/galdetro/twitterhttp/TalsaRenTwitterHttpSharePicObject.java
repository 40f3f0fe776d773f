/*
 * Shows the Twitter login page in a full-screen dialog, then completes the OAuth 1.0a access-token
 * exchange and posts text together with a picture. TYWebViewClient keeps the WebView invisible
 * behind a spinner until a page finishes loading. When a page start matches the
 * TalsaRenAdstrack.oauthCallback_twitter prefix, it takes oauth_token and oauth_verifier from the
 * query and sends a signed GET to TalsaRenTwitterHttpRequest.twitterAccessTokenUrl. The parsed
 * access token and secret, shareText and shareBitmap then go to
 * TalsaRenTwitterHttpRequest.updateStatusWithMedia. Code 1 reports a user denial or back-key
 * cancel; -1 reports a failed request or an unreadable reply.
 */
package com.galdetro.twitterhttp;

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

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

// 分享图片对话框
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenTwitterHttpSharePicObject extends Dialog {

	private static final String TAG = "TalsaRenTwitterHttpSharePicObject";

	/**
	 * Receives 1 on denial and -1 with a message on request or parse failure; it is also handed to
	 * updateStatusWithMedia.
	 */
	private TalsaRen.ITwitterShareListener iTwitterShareListener; // ITwitterShareListener
	/**
	 * Login page URL that setUpWebView loads.
	 */
	private String url; // 访问信息
	private Activity mContext; // 上下文
	/**
	 * Text posted with the picture after the access token arrives.
	 */
	private String shareText;
	/**
	 * Picture uploaded by updateStatusWithMedia together with shareText.
	 */
	private Bitmap shareBitmap;

	/**
	 * Built on the first page start and reused afterwards; onPageFinished dismisses it.
	 */
	private ProgressDialog mSpinner;
	private WebView mWebView;
	/**
	 * Root layout for the WebView container; onCreate adds it as the dialog content.
	 */
	private FrameLayout mContent;

	/**
	 * A full-screen light theme without a title bar lets the login page take the whole screen.
	 */
	public TalsaRenTwitterHttpSharePicObject(Activity context, String url,
			String shareText, Bitmap pic,
			TalsaRen.ITwitterShareListener twitterShareListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		this.url = url;
		this.shareText = shareText;
		this.shareBitmap = pic;
		iTwitterShareListener = twitterShareListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must be created before setUpWebView runs, because that method adds the WebView container
		// to it.
		mContent = new FrameLayout(getContext());
		// 设置webview
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Match-parent params so the WebView fills its container; static, so one instance is shared by
	 * all dialogs of this class.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);

	// webview设置
	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		Context myApp = this.getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// Routes page events, including the redirect to the callback URL, into this dialog.
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Kept invisible until onPageFinished, so the spinner shows in place of a blank page.
		mWebView.setVisibility(View.INVISIBLE);
		// The WebView does not remember the password typed into the login form.
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * Reacts to page events: spinner and callback check on start, reveal on finish, and closing
	 * the dialog on load errors.
	 */
	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link and redirect inside this WebView, so the callback
			// redirect still reaches onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any page load error closes the dialog.
			TalsaRenTwitterHttpSharePicObject.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");
			// Made once per dialog; later page starts only show it again.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			// Only the callback prefix starts the token exchange; other pages load as usual.
			if (url.startsWith(TalsaRenAdstrack.oauthCallback_twitter)) {
				view.cancelLongPress();
				// Stops the callback address from being fetched, since only its query values are
				// used.
				view.stopLoading();
				Uri uri = Uri.parse(url);
				final String oauthToken = uri.getQueryParameter("oauth_token");
				final String oauthVerifier = uri
						.getQueryParameter("oauth_verifier");
				Log.i(TAG, "oauthVerifier:" + oauthVerifier);
				// Missing either value means no access was granted: the dialog closes and code 1
				// "cmd_Denied" is reported with no network request.
				if (oauthToken == null || oauthVerifier == null) { // the player denied the app
					TalsaRenTwitterHttpSharePicObject.this.dismiss();
					iTwitterShareListener.onComplete(1, "cmd_Denied");
					return;
				}
				// 获取access_token
				String oauthNonce = TalsaRenUtil.RandomString(32);
				// OAuth wants seconds, so milliseconds are divided by 1000; 12345678 ms gives
				// 12345.
				String oauthTimestamp = String.valueOf((System
						.currentTimeMillis() / 1000));
				// Signature parameter string, with names in alphabetical order as OAuth 1.0
				// signing requires; names and values are URL-encoded, pairs joined by "&", none
				// after the last pair.
				String oauthParams = "";
				oauthParams += URLEncoder.encode("oauth_consumer_key") + "="
						+ URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthConsumerKey) + "&";
				oauthParams += URLEncoder.encode("oauth_nonce") + "="
						+ URLEncoder.encode(oauthNonce) + "&";
				oauthParams += URLEncoder.encode("oauth_signature_method")
						+ "=" + URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthSignatureMethod) + "&";
				oauthParams += URLEncoder.encode("oauth_timestamp") + "="
						+ URLEncoder.encode(oauthTimestamp) + "&";
				oauthParams += URLEncoder.encode("oauth_token") + "="
						+ URLEncoder.encode(oauthToken) + "&";
				oauthParams += URLEncoder.encode("oauth_verifier") + "="
						+ URLEncoder.encode(oauthVerifier) + "&";
				oauthParams += URLEncoder.encode("oauth_version") + "="
						+ URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthVersion);
				// base string
				String baseString = URLEncoder.encode("GET")
						+ "&"
						+ URLEncoder.encode(TalsaRenTwitterHttpRequest.twitterAccessTokenUrl)
						+ "&"
						+ URLEncoder.encode(oauthParams);

				// Each of the three parts of the base string above is encoded once more, so within
				// the parameter part "oauth_version=1" becomes "oauth_version%3D1" and every "&"
				// becomes %26.
				Log.i(TAG, "twitter access_token baseString = " + baseString);
				// The key is the consumer secret and the request-token secret joined by "&"; both
				// static fields of TalsaRenTwitterHttpRequest must be set before this callback
				// arrives.
				String signKey = TalsaRenTwitterHttpRequest.oauthConsumerSecret + "&"
						+ TalsaRenTwitterHttpRequest.oauthSecretForRequestToken;
				try {
					String sign = TalsaRenHMACSHA1.computeHmac(
							baseString, signKey);
					Log.i(TAG, "authorize sign=" + sign);
					// 获取access_token
					Bundle parameters = new Bundle();
					// Carries exactly the nonce, timestamp and values that were signed, plus the
					// signature; altering any of them after signing makes the signature not match.
					parameters.putString("oauth_consumer_key",
							TalsaRenTwitterHttpRequest.oauthConsumerKey);
					parameters.putString("oauth_nonce", oauthNonce);
					parameters.putString("oauth_signature_method",
							TalsaRenTwitterHttpRequest.oauthSignatureMethod);
					parameters.putString("oauth_timestamp",
							oauthTimestamp);
					parameters.putString("oauth_token", oauthToken);
					parameters.putString("oauth_version", TalsaRenTwitterHttpRequest.oauthVersion);
					parameters.putString("oauth_signature", sign);
					parameters.putString("oauth_verifier", oauthVerifier);
					// The access-token GET runs asynchronously; each callback closes this dialog
					// first.
					TalsaRen
							.asyncRequestWithoutTicket(
									TalsaRenTwitterHttpRequest.twitterAccessTokenUrl, parameters, "GET",
									new TalsaRen.IRequestWithoutTicketListener() {

										@Override
										public void onMalformedURLException(
												MalformedURLException ex) {
											TalsaRenTwitterHttpSharePicObject.this.dismiss();
											// Failures become code -1 with the exception message.
											iTwitterShareListener.onComplete(-1, ex.getMessage());
										}

										@Override
										public void onIOException(IOException ex) {
											TalsaRenTwitterHttpSharePicObject.this.dismiss();
											iTwitterShareListener.onComplete(-1, ex.getMessage());
										}

										@Override
										public void onFileNotFoundException(
												FileNotFoundException ex) {
											TalsaRenTwitterHttpSharePicObject.this.dismiss();
											iTwitterShareListener.onComplete(-1, ex.getMessage());
										}

										@Override
										public void onComplete(String response) {
											
											Log.i(TAG,
													"access_token response received");
											// Closing happens before parsing, so the login page is
											// gone even if the reply cannot be read.
											TalsaRenTwitterHttpSharePicObject.this
													.dismiss(); // 实现功能后关闭登录页面
											// 将 key=value&key=value 形式的响应转换为JSON
											String strResult = "{\"" + response + "}";
											// Rewrites the form-encoded reply as JSON text;
											// "oauth_token=a&user_id=1" becomes
											// {"oauth_token=a&user_id=1}, then
											// {"oauth_token":a&user_id":1}, then
											// {"oauth_token":a,"user_id":1}.
											strResult = strResult.replaceAll(
													"=", "\":");
											strResult = strResult.replaceAll(
													"&", ",\"");
											JSONObject jsonObject;
											try {

												// getString throws JSONException when oauth_token,
												// user_id or oauth_token_secret is absent, ending in
												// the -1 report below.
												jsonObject = new JSONObject(
														strResult);
												String oauthToken = jsonObject
														.getString("oauth_token");
												String oauthUserId = jsonObject
														.getString("user_id");
												String oauthTokenSecret = jsonObject
														.getString("oauth_token_secret");
												Log.i(TAG,
														"accessTokenUrl oauthToken:"
																+ oauthToken);
												Log.i(TAG,
														"accessTokenUrl oauthUserId:"
																+ oauthUserId);

												Log.i(TAG,
														"accessTokenUrl oauthTokenSecret received");
												
												
												// Second step: the access token and secret sign the
												// media post that carries shareText and shareBitmap;
												// the same listener goes along for its result.
												TalsaRenTwitterHttpRequest.updateStatusWithMedia(oauthToken, oauthTokenSecret, shareText, shareBitmap, iTwitterShareListener);
												
											} catch (JSONException e) {
												e.printStackTrace();
												// Reports -1 with the raw response so the caller can
												// see what the server returned.
												iTwitterShareListener.onComplete(-1, response);
											}
										}
									});

				} catch (InvalidKeyException e2) {
					e2.printStackTrace();
				} catch (NoSuchAlgorithmException e2) {
					e2.printStackTrace();
				} catch (IllegalStateException e2) {
					e2.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
			super.onPageFinished(view, url);
			// Hides the spinner after each finished page and makes the WebView visible.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancels the load on any SSL certificate error, so that page is not displayed.
			handler.cancel();
		}

	}

	// 返回键确认关闭
	@Override
	public void onBackPressed() {
		// The back key opens a confirmation alert whose title and labels come from TalsaRen text
		// constants.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						TalsaRenTwitterHttpSharePicObject.this.dismiss();
						// Confirming closes the dialog and reports code 1 "cmd_OnBackPressed"
						// through the static TalsaRen.iTwitterShareListener.
						TalsaRen.iTwitterShareListener
								.onComplete(1, "cmd_OnBackPressed");
					}
				});
		// The negative button's handler is empty, so the alert closes and the login page stays.
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
