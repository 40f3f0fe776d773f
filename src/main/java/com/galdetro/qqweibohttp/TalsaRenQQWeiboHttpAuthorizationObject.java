/*
 * Runs an OAuth authorization-code sign-in inside a full-screen dialog. onCreate builds a hidden
 * WebView that loads the code endpoint with client_id, response_type=code and redirect_uri.
 * TYWebViewClient checks every page start, and once a URL begins with the callback URL it stops
 * loading, reads code and openid from the query, and exchanges the code at the token endpoint on a
 * background thread. The access token and openid then go to QQ_autoRegist, which posts them to the
 * game server and stores the returned user id and sign in TalsaRen before reporting to the
 * listener. The listener gets 1 for back-out or denial and negative codes for network or request
 * failures.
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

import com.galdetro.sinahttp.TalsaRenHttpsUtil;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenQQWeiboHttpAuthorizationObject extends Dialog {
	private static final String TAG = "TalsaRenQQWeiboHttpObject";

	private Activity mContext;

	/**
	 * Fills the parent in both directions; setUpWebView gives it to the WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	private TalsaRen.IQQLoginListener qqLoginListener;

	/**
	 * Created lazily on the first page start and reused for later loads; onPageFinished dismisses
	 * it.
	 */
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;

	// the Tencent app and OAuth endpoints this dialog signs in with
	private String key, secret, callbackurl, codeUrl, tokenUrl;

	public TalsaRenQQWeiboHttpAuthorizationObject(Activity context,
			TalsaRen.IQQLoginListener qq_LoginListener) {
		this(context, qq_LoginListener, TalsaRenAdstrack.qqweibo_key, TalsaRenAdstrack.qqweibo_secret,
				TalsaRenAdstrack.qqweibo_callbackurl, TalsaRenHttpConstant.qqweiboRequestForCode,
				TalsaRenHttpConstant.qqweiboRequestForaccesstoken);
	}

	/**
	 * Lets callers supply their own app key, secret, callback and endpoints; the public
	 * constructor takes them from TalsaRenAdstrack and TalsaRenHttpConstant.
	 */
	protected TalsaRenQQWeiboHttpAuthorizationObject(Activity context, TalsaRen.IQQLoginListener qq_LoginListener,
			String key, String secret, String callbackurl, String codeUrl, String tokenUrl) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.qqLoginListener = qq_LoginListener;
		this.key = key;
		this.secret = secret;
		this.callbackurl = callbackurl;
		this.codeUrl = codeUrl;
		this.tokenUrl = tokenUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before addContentView, because window features must be set before any content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContent = new FrameLayout(getContext());
		setUpWebView();
		addContentView(mContent,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * codeUrl is concatenated with the encoded parameters as-is, so it must already end where a
	 * query string may begin.
	 */
	private void setUpWebView() {
		Context myApp = this.getContext();

		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);

		Bundle parameters = new Bundle();
		parameters.putString("client_id", key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri",
				callbackurl);

		mWebView.loadUrl(codeUrl
				+ TalsaRenUtil.encodeUrl(parameters));
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Stays invisible until onPageFinished reveals it, so the user sees the spinner rather
		// than a blank page while loading.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * Back asks for confirmation instead of closing. The positive button dismisses and reports
	 * status 1 with "cmd_OnBackPressed" to the static TalsaRen.iQQLoginListener, not to the
	 * listener given to the constructor. The negative button leaves the sign-in open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TalsaRenQQWeiboHttpAuthorizationObject.this.dismiss();
						TalsaRen.iQQLoginListener.onComplete(1,
								"cmd_OnBackPressed", "", "");
					}
				});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	public static void QQ_autoRegist(final Context context,
			final String uid, final String access_token,
			final TalsaRen.IQQLoginListener qq_loginListener) {
		Bundle regist_params = new Bundle();
		regist_params.putString("mob_id", uid);
		regist_params.putString("access_token", access_token);
		regist_params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		regist_params.putString("expand_mark", "qq");
		regist_params.putString("product_id", TalsaRen.GAME_ID);
		regist_params.putString("union_id", TalsaRen.UNION_ID);
		regist_params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		regist_params.putString("game_code", TalsaRen.GAMECODE);
		regist_params.putString("v", TalsaRen.SDK_VERSION);
		// The sign is the MD5 of uid, game code and key concatenated in that order.
		regist_params.putString("sign",
				TalsaRenUtil.md5(uid + TalsaRen.GAMECODE + TalsaRen.KEY));
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, regist_params, "POST",
				new TalsaRen.IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						qq_loginListener.onComplete(-4, ex.getMessage(),
								null, uid);
					}

					@Override
					public void onIOException(IOException ex) {
						qq_loginListener.onComplete(-2, ex.getMessage(),
								null, uid);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						qq_loginListener.onComplete(-3, ex.getMessage(),
								null, uid);
					}

					@Override
					public void onComplete(int status, String statusMessage,
							String data) {
						// Only status 0 is parsed. The user id and sign are stored in TalsaRen's
						// login fields, and a parse failure goes to TalsaRenExceptionUtil. The
						// listener is still called once afterwards with the original status,
						// message, raw data and uid.
						if (status == 0) {
							try {
								JSONObject json_data = new JSONObject(data);
								String userid = json_data.getString("user_id");
								String token = json_data.getString("sign");
								// 自动登录成功
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
							}
						}
						qq_loginListener.onComplete(status, statusMessage, data,
								uid);
					}
				});
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow every URL itself, so the callback redirect
			// is caught in onPageStarted instead.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error closes the dialog, sends what=4 to TalsaRenHandler and reports -1
			// "Network error".
			super.onReceivedError(view, errorCode, description, failingUrl);
			TalsaRenQQWeiboHttpAuthorizationObject.this.dismiss();
			Message pd_msg = new Message();
			pd_msg.what = 4;
			TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
			qqLoginListener.onComplete(-1, "Network error", "", "");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(mContext);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			// Prefix match: any URL that starts with the callback is treated as the redirect, and
			// stopLoading keeps the WebView from fetching it.
			if (url.startsWith(callbackurl)) {
				view.cancelLongPress();
				view.stopLoading();
				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				final String openid = uri.getQueryParameter("openid");
				TalsaRenLogUtil.i(TAG, "code:" + code);
				TalsaRenLogUtil.i(TAG, "openid:" + openid);
				Log.e(TAG,
						tokenUrl
								+ code);
				// The token request runs off the main thread because Android forbids network I/O
				// on it, so the listener calls below happen on this background thread.
				new Thread() {
					public void run() {
						if (code != null) {
							Bundle parameters = new Bundle();
							parameters.putString("client_id",
									key);
							parameters.putString("client_secret",
									secret);
							parameters.putString("redirect_uri",
									callbackurl);
							parameters.putString("grant_type",
									"authorization_code");
							// The code is appended after the encoded parameters as "&code=", and
							// the POST body is empty.
							String result = TalsaRenHttpsUtil
									.HttpsPost(
											tokenUrl
													+ TalsaRenUtil
															.encodeUrl(parameters)
													+ "&code=" + code, "");
							// the response is a query string whose first pair is access_token=...
							if (result == null || !result.startsWith("access_token=")) {
								qqLoginListener.onComplete(-1, result == null ? "Network error" : result, "", "");
								TalsaRenQQWeiboHttpAuthorizationObject.this.dismiss();
								return;
							}
							// Example: "access_token=XYZ&expires_in=60" splits on & to
							// "access_token=XYZ", and then on = to give tokenPair[1] = "XYZ".
							String[] replyFields = result.split("&");
							String[] tokenPair = replyFields[0]
									.split("=");
							QQ_autoRegist(mContext, openid,
									tokenPair[1], qqLoginListener);
						} else { // the player denied the app
							qqLoginListener.onComplete(1, "cmd_Denied", "", "");
						}
						// Reached after registration starts or after a denial; the error path
						// above has already dismissed the dialog and returned.
						TalsaRenQQWeiboHttpAuthorizationObject.this.dismiss();
					}
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each finished page hides the spinner and reveals the WebView on a transparent
			// background.
			mSpinner.dismiss();

			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Every SSL error cancels the load instead of proceeding.
			handler.cancel();
		}
	}
}
