/*
 * Drives a Twitter OAuth 1.0a sign-in inside a full-screen dialog. A WebView loads the given
 * authorization URL, and its client watches each page start for the configured callback prefix.
 * When the callback arrives, it reads the token and verifier, signs an access-token GET with
 * HMAC-SHA1, and turns the query-string reply into JSON. It then passes the Twitter user id and
 * access token to twitterAutoRegister, which registers the account with the TalsaRen backend and
 * stores it in the local account tables. Static fields carry the callback values and screen name
 * between these stages, and every outcome is reported through a login listener as a platform tag,
 * an integer code and a message.
 */
package com.quavoto.authorization.twitter;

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
import android.os.Message;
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

import com.galdetro.twitterhttp.TalsaRenHMACSHA1;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonTwitterHttpAuthorizationObject extends Dialog {
	private final static String TAG = "TalsaRenTwitterHttpAuthorizationObject";
	private String url;
	private Activity mContext;
	/**
	 * Static, so the values are shared by every instance and outlive the dialog; each callback URL
	 * overwrites them.
	 */
	static String oauthToken;
	static String oauthVerifier;
	static Uri uri;
	/**
	 * Set from the access-token reply before twitterAutoRegister runs, which reads it for the
	 * database writes; any other caller of that method gets whatever name was stored last.
	 */
	static String nick_name;
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;
	/**
	 * One shared match-parent layout object, reused as the WebView's layout params.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * Receives every result this dialog reports, except the back-button cancel, which goes to
	 * TalsaRenLemonLoginCenter's static listener.
	 */
	private TalsaRen.ILemonLoginCenterListener iTwitterLoginListener;

	/**
	 * Keeps the Activity separately because twitterAutoRegister needs it as a Context after the
	 * dialog closes.
	 */
	public TalsaRenLemonTwitterHttpAuthorizationObject(Activity context,
			String url, TalsaRen.ILemonLoginCenterListener twitterloginListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		this.url = url;
		this.iTwitterLoginListener = twitterloginListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate but before addContentView, since window features must be
		// requested before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		mContent = new FrameLayout(getContext());
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Wraps the WebView in a LinearLayout inside mContent; onCreate must create mContent before
	 * this runs.
	 */
	private void setUpWebView() {
		Context myApp = this.getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Hidden until onPageFinished makes it visible, so the user sees the spinner rather than a
		// half-drawn page.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * Asks for confirmation instead of closing at once; only the positive button ends the login.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
						// Code 1 with the "cmd_OnBackPressed" message marks a user cancel, not a
						// failure.
						TalsaRenLemonLoginCenter.ilemonLoginCenterListener.onComplete("twitter", 1,
								"cmd_OnBackPressed", "");
						Message pd_msg=new Message();
						pd_msg.what=4;
						TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
					}

				});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {

					// Empty, so the alert simply closes and the authorization page stays open.
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Implements the callback detection; every terminal path dismisses the dialog and posts
	 * message 4 to TalsaRenHandler.
	 */
	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow every redirect itself, so the callback URL
			// reaches onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error ends the whole flow with code -1, including an error on a sub-page.
			dismiss();
			Message pd_msg=new Message();
			pd_msg.what=4;
			TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
			iTwitterLoginListener.onComplete("twitter", -1, "Network error.",
					"");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");

			// The spinner is created once and shown again at every page start; onPageFinished
			// hides it.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();

			// Only a URL that starts with the configured callback prefix is treated as the OAuth
			// redirect; it is stopped so the callback page itself never loads.
			if (url.startsWith(TalsaRenAdstrack.oauthCallback_twitter)) {
				view.cancelLongPress();
				view.stopLoading();
				uri = Uri.parse(url);
				if (uri != null) {
					// getQueryParameter returns null for a missing key; only the case where both
					// are missing counts as a denial, reported as code 1 "cmd_Denied".
					oauthToken = uri.getQueryParameter("oauth_token");
					oauthVerifier = uri.getQueryParameter("oauth_verifier");
					Log.i(TAG, "oauthVerifier:" + oauthVerifier);
					if (oauthToken == null && oauthVerifier == null) {
						mSpinner.dismiss();
						Message pd_msg=new Message();
						pd_msg.what=4;
						TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
						iTwitterLoginListener.onComplete("twitter", 1, "cmd_Denied", "");
						dismiss();
						return;
					} else {
						// 获取 Access_Token
						String oauthNonce = TalsaRenUtil.RandomString(32);
						// OAuth timestamps are in whole seconds, so 1700000000123 ms becomes
						// "1700000000".
						String oauthTimestamp = String.valueOf(System
								.currentTimeMillis() / 1000);

						// The pairs are written in alphabetical key order, as the OAuth signature
						// base string requires; a new parameter must be placed in order.
						String baseParams = URLEncoder.encode("oauth_consumer_key")
								+ "="+URLEncoder.encode(TalsaRenAdstrack.oauthConsumerKey_twitter)+"&"
								+URLEncoder.encode("oauth_nonce")+"="+URLEncoder.encode(oauthNonce)+"&"
								+URLEncoder.encode("oauth_signature_method")+"="+URLEncoder.encode(TalsaRenUnionConfig.oauthSignatureMethod)+"&"
								+URLEncoder.encode("oauth_timestamp")+"="+URLEncoder.encode(oauthTimestamp)+"&"
								+URLEncoder.encode("oauth_token")+"="+URLEncoder.encode(oauthToken)+"&"
								+URLEncoder.encode("oauth_verifier")+"="+URLEncoder.encode(oauthVerifier)+"&"
								+URLEncoder.encode("oauth_version")+"="+URLEncoder.encode(TalsaRenUnionConfig.oauthVersion);


						// Base string is METHOD&encoded-URL&encoded-params. The params are encoded
						// a second time, so an "=" inside them appears as %3D.
						String baseString = URLEncoder.encode("GET")+"&"
								+URLEncoder.encode(TalsaRenHttpConstant.twitterAccessTokenUrl)+"&"
								+URLEncoder.encode(baseParams);


						Log.i(TAG, "twitter access_token baseString = "+baseString);

						// The signing key is the consumer secret joined by "&" to the
						// request-token secret saved earlier by TalsaRenLemonTwitterHttpRequest,
						// so that request must have completed first.
						String signKey = TalsaRenAdstrack.oauthConsumerSecret_twitter
								+ "&"
								+ TalsaRenLemonTwitterHttpRequest.oauthSecretForRequestToken;
						try {
							String sign = TalsaRenHMACSHA1.computeHmac(baseString, signKey);

							Log.i(TAG, "authorize sign=" + sign);

							// Sends the same oauth values that were signed, plus the signature;
							// any value that differs from the base string fails verification.
							Bundle parameters = new Bundle();
							parameters.putString("oauth_consumer_key",
									TalsaRenAdstrack.oauthConsumerKey_twitter);
							parameters.putString("oauth_nonce", oauthNonce);
							parameters.putString("oauth_signature_method",
									TalsaRenUnionConfig.oauthSignatureMethod);
							parameters.putString("oauth_timestamp",
									oauthTimestamp);
							parameters.putString("oauth_token", oauthToken);
							parameters.putString("oauth_version",
									TalsaRenUnionConfig.oauthVersion);
							parameters.putString("oauth_signature", sign);
							parameters.putString("oauth_verifier",
									oauthVerifier);

							// Transport failures map to codes -4 (malformed URL), -2 (I/O) and -3
							// (not found) through socialLoginFailed.
							TalsaRen.asyncRequestWithoutTicket(
									TalsaRenHttpConstant.twitterAccessTokenUrl,
									parameters, "GET",
									new TalsaRen.IRequestWithoutTicketListener() {

										public void onMalformedURLException(MalformedURLException ex) {
											TalsaRenLemonLogin.socialLoginFailed(iTwitterLoginListener, "twitter", -4, ex.getMessage());
										}

										public void onIOException(IOException ex) {
											TalsaRenLemonLogin.socialLoginFailed(iTwitterLoginListener, "twitter", -2, ex.getMessage());
										}

										public void onFileNotFoundException(
												FileNotFoundException ex) {
											TalsaRenLemonLogin.socialLoginFailed(iTwitterLoginListener, "twitter", -3, ex.getMessage());
										}

										public void onComplete(String response) {
											Log.i(TAG, "access_token response received");
											// Closes the dialog as soon as a reply arrives;
											// registration continues without any UI from this
											// dialog.
											dismiss();

											// response is a query string; turn it into a JSON object
											String strResult = "{\"" + response+ "}";
											// Worked example: "oauth_token=ab&user_id=12" becomes
											// {"oauth_token=ab&user_id=12}, then
											// {"oauth_token":ab&user_id":12}, then
											// {"oauth_token":ab,"user_id":12}. The values stay
											// unquoted, which org.json parses as bare strings and
											// numbers.
											strResult = strResult.replaceAll("=", "\":");
											strResult = strResult.replaceAll("&", ",\"");

											try {
												JSONObject jsonObject = new JSONObject(strResult);
												// required fields; a missing one aborts the login
												String accessToken = jsonObject.getString("oauth_token");
												String userId = jsonObject.getString("user_id");
												String accessTokenSecret = jsonObject.getString("oauth_token_secret");
												nick_name = jsonObject.getString("screen_name");
												Log.i(TAG, "accessTokenUrl oauthUserId:"+ userId);
												// oauth_token_secret is parsed but not passed on;
												// only the user id and access token go to
												// registration.
												twitterAutoRegister(mContext, userId, accessToken, iTwitterLoginListener);

											} catch (JSONException e) {
												// A reply that does not parse, or lacks a field, is
												// handed back unchanged as the message, with code
												// -1.
												Message pd_msg = new Message();
												pd_msg.what = 4;
												TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
												dismiss();
												e.printStackTrace();
												iTwitterLoginListener.onComplete("twitter", -1, response, "");
											}
										}
									});
						} catch (InvalidKeyException e) {
							// Signing failures only close the dialog and print the trace; the
							// listener gets no callback on these paths.
							dismiss();
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
							dismiss();
							e.printStackTrace();
						} catch (IllegalStateException e) {
							dismiss();
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							dismiss();
							e.printStackTrace();
						}
					}
				} else {
					// Drops the dialog without notifying the listener.
					mSpinner.dismiss();
					Message pd_msg=new Message();
					pd_msg.what=4;
					TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
					dismiss();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
			super.onPageFinished(view, url);

			// Assumes onPageStarted has already created mSpinner for this load.
			mSpinner.dismiss();

			// Clears the container background only once content is ready to show.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels that load; the page is never shown over an unverified
			// connection.
			handler.cancel();
		}

	}

	/**
	 * 应用Twitter账号自动注册
	 * 
	 * @param context
	 * @param uid
	 * @param access_token
	 * @param twitterLoginListener
	 */
	public static void twitterAutoRegister(final Context context,
			final String uid, final String access_token,
			final TalsaRen.ILemonLoginCenterListener twitterLoginListener) {
		// Sends the Twitter uid and token, with device and product identifiers, as a POST to
		// API_FREGIST_URL.
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "twitter");
		// Falls back to the MAC address when no device id is available, so "udid" is always
		// filled.
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					TalsaRenUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", TalsaRen.GAME_ID);// 产品id
		parameters.putString("union_id", TalsaRen.UNION_ID);// 联运渠道
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);// 子渠道
		parameters.putString("game_code", TalsaRen.GAMECODE);// 游戏代号
		parameters.putString("v", TalsaRen.SDK_VERSION);// 版本
		// Request signature is the MD5 of uid, game code and key joined in that order; the backend
		// must use the same order.
		parameters.putString("sign", TalsaRenUtil.md5(uid+TalsaRen.GAMECODE+TalsaRen.KEY));
		// Reports the JVM's "http.agent" user-agent string as the device model.
		parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL,parameters, "POST", new TalsaRen.IRequestListener() {

			public void onIOException(IOException ex) {
				Message pd_msg=new Message();
				pd_msg.what=4;
				TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
				twitterLoginListener.onComplete("twitter", -2, ex.getMessage(), "");
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				Message pd_msg=new Message();
				pd_msg.what=4;
				TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
				twitterLoginListener.onComplete("twitter", -3, ex.getMessage(), "");
			}

			public void onComplete(final int code, final String message,
					final String data) {
					Message pd_msg=new Message();
					pd_msg.what=4;
					TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
				// Any code other than 0 is forwarded unchanged and skips storage and the
				// activation check.
				if (code==0) {
					TalsaRenLemonLogin.dismissSocialStartScreens();
					TalsaRenAdstrack.initGet_adsTrack(context,TalsaRen.GAME_ID,TalsaRen.UNION_ID,
							TalsaRen.ActionNameAutoRegist, new TalsaRen.IInitCallbackListener() {
						
						@Override
						public void onComplete(int code, String msg) {
							TalsaRenLogUtil.i(TAG, "google注册unionconfig：code="+code+";msg:"+msg);
						}
					});
					// Picks which login dialog to close from whether the first account table is
					// empty; message 2 carries that dialog object.
					if (TalsaRen.db.select_lemonaccount().getCount()==0) {
						TalsaRenLogUtil.i(TAG, "让popup消失");
						Message msg=new Message();
						msg.what=2;
						msg.obj=TalsaRenLemonLoginCenter.dialogLoginCenter;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
					}else if(TalsaRen.db.select_lemonaccount().getCount()!=0){
						TalsaRenLogUtil.i(TAG, "让dialog消失");
						Message msg=new Message();
						msg.what=2;
						msg.obj=TalsaRenLemonLoginCenterTwice.dialog;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
					}
				// Message 7 carries the context and is posted before the reply data is parsed,
				// whether parsing later succeeds or not.
				Message noticeMsg=new Message();
				noticeMsg.what=7;
				noticeMsg.obj=context;
				TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
					try {
						// The server's "user_id" and "sign" become the global login id and token,
						// and the raw data is kept alongside them.
						final JSONObject json_data = new JSONObject(data);
						final String userid = json_data.getString("user_id");
						final String  token= json_data.getString("sign");
						TalsaRen.LOGIN_AUTH_USERID=userid;
						TalsaRen.LOGIN_AUTH_TOKEN=token;
						TalsaRen.LOGIN_AUTH_DATA=data;
						// Chooses between insert and update in the first account table by
						// isHaveLemonColumn's result; the second table gets an insert only when it
						// is empty, and an update otherwise.
						if (TalsaRen.db.isHaveLemonColumn(userid)) {
							TalsaRen.db.insert_lemonaccount_pwd( "twitter", nick_name, uid,access_token,userid);
						}else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
							TalsaRen.db.updateLemonData("twitter",nick_name,uid,access_token,userid);
						}
						if (TalsaRen.db.select_lemonaccountTwice()
								.getCount()==0) {
							TalsaRen.db.insert_lemonaccount_pwdTwice("twitter", nick_name, uid,access_token,
									userid);
						}else {
							TalsaRen.db.updateLemonDataTwice("twitter",nick_name,uid,access_token,userid);
						}
					} catch (Exception e) {
						// Parse or database errors are only logged; the flow still goes on to the
						// activation check below.
						Message exception_msg=new Message();
						exception_msg.what=4;
						TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
						e.printStackTrace();
					}
				} else {
					// The return keeps a failed registration from reaching the activation check.
					twitterLoginListener.onComplete("twitter", code, message, data);
					return;
				}
				// Final result: code 0 only when activation also returns 0; otherwise -1, each
				// time with the registration's message and data.
				TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
					
					@Override
					public void oncomplete(int code, String msg) {
						if (code==0) {
							twitterLoginListener.onComplete("twitter", code, message, data);
						}else {
							twitterLoginListener.onComplete("twitter", -1, message, data);
						}
					}
				});
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
					// Mirrors the other transport failures, posting message 4 and then reporting
					// -4.
					Message pd_msg=new Message();
					pd_msg.what=4;
					TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
				    twitterLoginListener.onComplete("twitter", -4, ex.getMessage(), "");
			}
		});

	}
}
