/*
 * Runs a Facebook OAuth sign-in inside a full-screen dialog and turns its result into a game
 * account login. setUpWebView loads the authorize page; TYWebViewClient watches each page start,
 * and when one begins with the redirect URI it closes the dialog, swaps the returned code for an
 * access token on a background thread and fetches the user profile. FaceBook_autoRegist then posts
 * a signed registration request, stores the account in TalsaRen.db, closes the open login center
 * dialog and runs the activation check. Every outcome reaches an ILemonLoginCenterListener as
 * "facebook" plus an integer code, and the static nick_name carries the profile name into the
 * database writes.
 */
package com.quavoto.authorization;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galdetro.sinahttp.TalsaRenHttpsUtil;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.IInitCallbackListener;
import com.talsaren.android.TalsaRen.ILemonLoginCenterListener;
import com.talsaren.android.TalsaRen.ILemonRegCodeListener;
import com.talsaren.android.TalsaRen.IRequestListener;
import com.talsaren.android.TalsaRen.IRequestWithoutTicketListener;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled") public class TalsaRenLemonFaceBookHttpAuthorizationObject extends Dialog {

	private WebView mWebView;
	/**
	 * Receives the results of the WebView, token and profile steps; the back-button path reports
	 * through TalsaRenLemonLoginCenter.ilemonLoginCenterListener instead.
	 */
	private TalsaRen.ILemonLoginCenterListener loginListener;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;
	/**
	 * Kept as an Activity so it can be handed to FaceBook_autoRegist, which uses it for device id,
	 * IP address and as the object of handler message 7.
	 */
	private Activity mContext;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	/**
	 * Static, so it is shared by all instances: the profile callback sets it just before
	 * FaceBook_autoRegist, whose success path reads it, and a later login overwrites it.
	 */
	static String nick_name;
	private static final String TAG = "LemonGamefbHttpObject";

	public TalsaRenLemonFaceBookHttpAuthorizationObject(Activity context, ILemonLoginCenterListener fb_LoginListener) {

		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		loginListener = fb_LoginListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		addContentView(mContent, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/**
	 * The WebView starts invisible and is revealed only in onPageFinished, so the spinner covers
	 * the blank view until the first page has loaded.
	 */
	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(PluginState.ON);
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.AppId_fb);
		parameters.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
		parameters.putString("scope", "email,read_stream,status_update");
		// The authorize URL is fb_Token followed by the encoded client_id, redirect_uri and scope;
		// the same redirect_uri must be sent again in the token exchange.
		String url = new StringBuilder().append(TalsaRenHttpConstant.fb_Token)
				.append(TalsaRenUtil.encodeUrl(parameters)).toString();
		mWebView.loadUrl(url);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

		
			// Returning false lets the WebView load every URL itself, including the redirect,
			// which is what lets onPageStarted see the redirect URI.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error closes the dialog, sends handler message 4 and reports code -1 with
			// "Network error." to loginListener.
			dismiss();
			Message exception_msg = new Message();
			exception_msg.what = 4;
			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
			loginListener.onComplete("facebook", -1,	
					"Network error.", "");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			// Shown on every page start, the redirect included; onPageFinished dismisses it.
			mSpinner.show();
			// The redirect is recognised by prefix, so callbackurl_fb followed by any query string
			// matches.
			if (url.startsWith(TalsaRenAdstrack.callbackurl_fb)) {
				view.cancelLongPress();
				// Stopping the load keeps the redirect target from being rendered; only its URL is
				// needed.
				view.stopLoading();
				Uri allurl = Uri.parse(url);
				// Null when the redirect carries no code parameter, which the branch at the end of
				// the thread reports as code 1 with "cmd_Denied".
				final String code = allurl.getQueryParameter("code");
				Log.e(TAG, new StringBuilder().append(
						TalsaRenHttpConstant.fb_ACCESS_TOKEN).append(code)
						.toString());
				dismiss();
				// The token exchange blocks on HttpsPost, so it runs on a new thread rather than
				// the WebView callback thread.
				new Thread() {
					public void run() {
						if (code != null) {
							Bundle parameters = new Bundle();
							parameters.putString("client_id",
									TalsaRenAdstrack.AppId_fb);
							parameters.putString("redirect_uri",
									TalsaRenAdstrack.callbackurl_fb);
							parameters.putString("client_secret",
									TalsaRenAdstrack.APPSecret_fb);
							String post_url = new StringBuilder()
									.append(TalsaRenHttpConstant.fb_ACCESS_TOKEN)
									.append(TalsaRenUtil.encodeUrl(parameters))
									.append("&code=").append(code).toString();
							// Everything travels in the query string: fb_ACCESS_TOKEN, encoded
							// client_id, redirect_uri and client_secret, then "&code=" and the
							// code; the body is empty.
							String result = TalsaRenHttpsUtil.HttpsPost(post_url,"");
							try {
							// The reply is read as &-separated key=value pairs, and it must
							// contain at least one '&' because sp[1] is logged. For
							// "access_token=ABC&expires=60", sp[0] is "access_token=ABC" and
							// access_token[1] is "ABC"; a null or differently shaped reply throws
							// and is reported as -1 below.
							String[] sp = result.split("&");
							TalsaRenLogUtil.i(TAG, sp[1]);
							String[] access_token = sp[0]
									.split("=");
							TalsaRenLogUtil.i(TAG, access_token[0]);
							Bundle parameters2 = new Bundle();
							parameters2.putString("access_token",
									access_token[1]);
							// The profile request sends only the access token; transport failures
							// map to -4 for a malformed URL, -2 for I/O and -3 for file not found.
							TalsaRen.asyncRequestWithoutTicket(
									TalsaRenHttpConstant.fb_user, parameters2,
									"GET",
									new IRequestWithoutTicketListener() {

										@Override
										public void onMalformedURLException(
												MalformedURLException ex) {
											TalsaRenLemonLogin.socialLoginFailed(loginListener, "facebook", -4, ex.getMessage());
										}

										@Override
										public void onIOException(IOException ex) {
											TalsaRenLemonLogin.socialLoginFailed(loginListener, "facebook", -2, ex.getMessage());
										}

										@Override
										public void onFileNotFoundException(
												FileNotFoundException ex) {
											TalsaRenLemonLogin.socialLoginFailed(loginListener, "facebook", -3, ex.getMessage());
										}

										@Override
										public void onComplete(String response) {
											TalsaRenLogUtil.i(TAG, response);
											try {
												// The profile must contain both "id" and "name"; if
												// either is missing, the error is reported as -1 and
												// registration never starts.
												JSONObject response_user = new JSONObject(
														response);
												String id = response_user
														.getString("id");
												nick_name = response_user
														.getString("name");
												FaceBook_autoRegist(
														mContext, id,
														access_token[1],
														loginListener);
											} catch (Exception e) {
												TalsaRenExceptionUtil
														.handle(e);
												TalsaRenLemonLogin.socialLoginFailed(loginListener, "facebook", -1, e.getMessage());
											}
										}
									});
							} catch (Exception e) {
								TalsaRenLemonLogin.socialLoginFailed(loginListener, "facebook", -1, e.getMessage());
							}
						} else {
							TalsaRenLemonLogin.socialLoginFailed(loginListener, "facebook", 1, "cmd_Denied");
						}
					};
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			TalsaRenLogUtil.i(TAG, "11111");
			// Clearing the background and showing the WebView together swaps the loading state for
			// the finished page.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, and this callback reports nothing to the
			// listener.
			handler.cancel();
		}

	}

	/**
	 * super.onBackPressed is never called, so Back only opens a confirmation. The positive button
	 * closes the dialog, sends message 4 and reports code 1 "cmd_OnBackPressed"; the negative
	 * button leaves everything open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
						TalsaRenLemonLoginCenter.ilemonLoginCenterListener.onComplete(
								"facebook", 1, "cmd_OnBackPressed", "");
						Message exception_msg = new Message();
						exception_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(exception_msg);

					}
				});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Static, so it takes its context and listener as arguments and uses no instance fields; it
	 * reads only the static nick_name.
	 */
	public static void FaceBook_autoRegist(final Context context,
			String user_id, String access_token,final ILemonLoginCenterListener facebook_listener) {
		Bundle params = new Bundle();
		params.putString("mob_id", user_id);
		params.putString("access_token", access_token);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "facebook");
		// The device id is used as udid when it is non-null; otherwise the MAC address takes its
		// place.
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			params.putString("udid", TalsaRenUtil.getLocalDeviceId(context));

		} else {
			params.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
		}
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("v", TalsaRen.SDK_VERSION);
		// The signature is md5 of user_id, GAMECODE and KEY concatenated in that order; for
		// user_id "123", GAMECODE "g1" and KEY "k" it hashes "123g1k".
		String auto_sign = TalsaRenUtil.md5(new StringBuilder().append(user_id)
				.append(TalsaRen.GAMECODE).append(TalsaRen.KEY).toString());
		params.putString("sign", auto_sign);
		// The device model is taken from the http.agent system property.
		params.putString("device_model",
				System.getProperties().getProperty("http.agent"));
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, params, "POST",
				new IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						// Each transport failure sends message 4 and reports the same -4, -2 and
						// -3 codes used in the profile step.
						Message exception_msg = new Message();
						exception_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
						facebook_listener.onComplete("facebook", -4,
								ex.getMessage(), "");

					}

					@Override
					public void onIOException(IOException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
						facebook_listener.onComplete("facebook", -2,
								ex.getMessage(), "");

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
						facebook_listener.onComplete("facebook", -3,
								ex.getMessage(), "");

					}

					@Override
					public void onComplete(int code, String message,
							final String data) {
						TalsaRenLogUtil.i(TAG, "code:" + code);
						TalsaRenLogUtil.i(TAG, "msg:" + message);
						TalsaRenLogUtil.i(TAG, "data:" + data);
						Message pd_msg = new Message();
						pd_msg.what = 4;
						// Message 4 goes out for every server reply, before its code is checked.
						TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
						// Only code 0 continues; any other code is passed on unchanged with its
						// message and data, and the early return skips the activation check.
						if (code == 0) {
							TalsaRenLemonLogin.dismissSocialStartScreens();
							// 向ads统计传参数
							TalsaRenAdstrack.initGet_adsTrack(context,
									TalsaRen.GAME_ID, TalsaRen.UNION_ID,
									TalsaRen.ActionNameAutoRegist,
									new IInitCallbackListener() {

										@Override
										public void onComplete(int code,
												String msg) {
											TalsaRenLogUtil
													.i(TAG,
															"google注册unionconfig：code="
																	+ code
																	+ ";msg:"
																	+ msg);
										}
									});

							// Message 7 is sent with the context as its object.
							Message noticeMsg = new Message();
							noticeMsg.what = 7;
							noticeMsg.obj = context;
							TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);

							TalsaRenLogUtil.i(TAG, "消失参数"
									+ TalsaRen.db.select_lemonaccount()
											.getCount());
							TalsaRenLogUtil.i(TAG, "消失参数"
									+ TalsaRen.db.select_lemonaccount_Cursor()
											.getCount());

							TalsaRenLogUtil.i(
									TAG,
									"消失参数"
											+ TalsaRen.db
													.select_lemonaccountTwice_Cursor()
													.getCount());

							// The dialog to close depends on the first accounts table: if it is
							// empty, message 2 carries dialogLoginCenter; otherwise it carries
							// TalsaRenLemonLoginCenterTwice.dialog.
							if (TalsaRenLemonLoginCenter.dialogLoginCenter != null
									|| TalsaRenLemonLoginCenterTwice.dialog != null) {
								if (TalsaRen.db.select_lemonaccount()
										.getCount() == 0) {

									TalsaRenLogUtil.i(TAG, "让popup消失");
									Message msg = new Message();
									msg.what = 2;

									msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
								} else if (TalsaRen.db.select_lemonaccount()
										.getCount() != 0) {
									TalsaRenLogUtil.i(TAG, "让dialog消失");

									Message msg = new Message();
									msg.what = 2;
									msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
								}
							}

							try {
								// 获取code登录返回的json数据
								JSONObject json_data = new JSONObject(data);
								final String userid = json_data
										.getString("user_id");
								final String token = json_data
										.getString("sign");
								// 保存自动登录参数
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
								TalsaRen.LOGIN_AUTH_DATA = data;
								// isHaveLemonColumn returning true leads to an insert and false to
								// an update, each storing the platform, nick_name, Facebook id,
								// access token and server user id.
								if (TalsaRen.db.isHaveLemonColumn(userid)) {
									TalsaRenLogUtil.i(TAG, userid);
									TalsaRenLogUtil.i(TAG, "进行插入");
									TalsaRen.db.insert_lemonaccount_pwd(
											"facebook", nick_name, user_id,
											access_token, userid);
								} else if (!TalsaRen.db
										.isHaveLemonColumn(userid)) {
									TalsaRenLogUtil.i(TAG, "进行修改");
									TalsaRen.db.updateLemonData("facebook",
											nick_name, user_id, access_token,
											userid);
								}
								// 第二张 已登录列表
								if (TalsaRen.db
										.select_lemonaccountTwice()
										.getCount() == 0) {
									// The second table gets an insert only while it has no rows;
									// after that the same five values update it.
									TalsaRen.db
											.insert_lemonaccount_pwdTwice(
													"facebook", nick_name,
													user_id, access_token,
													userid);
								} else {
									TalsaRen.db.updateLemonDataTwice(
											"facebook", nick_name, user_id,
											access_token, userid);
								}

							} catch (Exception e) {

								// A JSON or database failure sends message 4 and is logged but not
								// reported to the listener, and execution still falls through to
								// the activation check.
								Message exception_msg = new Message();
								exception_msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(exception_msg);

								TalsaRenExceptionUtil.handle(e);

							}

						} else {
							facebook_listener.onComplete("facebook", code, message, data);
							return;
						}
						// 进行提交注册码
						TalsaRenCheckActivated.TalsaRenCheckActivated(data, new ILemonRegCodeListener() {
									
									// An activation code of 0 forwards 0; any other code forwards
									// -1. Both pass on the registration message and data rather
									// than the activation msg.
									@Override
									public void oncomplete(int code, String msg) {
										if (code == 0 ) {
											facebook_listener.onComplete("facebook", code,
													message, data);
										} else {
											facebook_listener.onComplete("facebook", -1,
													message, data);
										}
										
									}
								});
					}
				});
	}

}
