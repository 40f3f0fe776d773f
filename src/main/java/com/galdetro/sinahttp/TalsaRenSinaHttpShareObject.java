/*
 * Shows a full-screen dialog that runs the Sina OAuth authorization page in a WebView and then
 * posts a text status. setUpWebView loads the authorize URL; TYWebViewClient checks every page
 * start, and once the callback URL appears it stops the load, reads the code parameter and, on a
 * new thread, exchanges it for an access token. The token is passed to Sina_HTTP_share, which
 * posts the text kept in the static content_share. Results are reported through onComplete codes:
 * -1 for network or parsing failures, 1 for denial, cancel or a rejected post, and 0 for success.
 */
package com.galdetro.sinahttp;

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
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenSinaHttpShareObject extends Dialog{
	
	private static final String TAG = "TalsaRenSinaHttphshareObject";
	/**
	 * Static, so every instance shares one value: each constructor call overwrites it, and the
	 * static Sina_HTTP_share reads it when posting.
	 */
	private static String content_share;
	// 函数参数
	private Activity mContext;
	private TalsaRen.ISinaShareListener shareListener;

	private WebView mWebView;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;

	/**
	 * Match-parent in both directions; applied to the WebView so it fills its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	public TalsaRenSinaHttpShareObject(Activity context, String content,
			TalsaRen.ISinaShareListener sina_shareListener) {
		// The full-screen theme with no title bar lets the authorization page cover the whole
		// activity.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		content_share = content;
		shareListener = sina_shareListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before addContentView, because window features must be set before any content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());

		// setUpWebView adds its views into mContent, so mContent has to be created first.
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.sina_key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri", TalsaRenAdstrack.sina_callbackurl);
		parameters.putString("display", "mobile");
		// Loads the authorize page with client_id, response_type=code, redirect_uri and
		// display=mobile as its query string.
		mWebView.loadUrl(TalsaRenHttpConstant.SINA_TOKEN
				+ TalsaRenUtil.encodeUrl(parameters));
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Hidden until onPageFinished makes it visible, so a half-loaded page stays out of view
		// while the spinner shows.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With false, the WebView loads every redirect itself, so the redirect to the callback
			// URL still reaches onPageStarted.
			return false; // 在该方法中返回true就不会载入到网页
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load failure ends the flow: the dialog closes and the listener receives -1.
			dismiss();
			shareListener.onComplete(-1, "Network error");
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			// One spinner is created on the first page start and reused for every later load.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			// A URL that begins with the callback URL carries the result; for example, the
			// callback URL followed by ?code=abc gives code "abc", and a URL with no code
			// parameter gives null.
			if (url.startsWith(TalsaRenAdstrack.sina_callbackurl)) {
				view.cancelLongPress();
				// Keeps the WebView from loading the callback page itself.
				view.stopLoading();
				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				Log.e("code", TalsaRenHttpConstant.SINA_ACCESS_TOKEN + code);
				// The token exchange and the status post are network calls, so they run off the UI
				// thread.
				new Thread() {
					@Override
					public void run() {
						
						// 获取token
						if (code != null) {

							Bundle parameters = new Bundle();
							parameters.putString("client_id",
									TalsaRenAdstrack.sina_key);
							parameters.putString("client_secret",
									TalsaRenAdstrack.sina_secret);
							parameters.putString("grant_type",
									"authorization_code");
							parameters.putString("redirect_uri",
									TalsaRenAdstrack.sina_callbackurl);
							// The code is appended raw as &code= after the encoded parameters, and
							// the POST body is empty.
							String result = TalsaRenHttpsUtil.HttpsPost(
									TalsaRenHttpConstant.SINA_ACCESS_TOKEN
											+ TalsaRenUtil.encodeUrl(parameters)
											+ "&code=" + code, "");
							Log.e("Https地址",
									TalsaRenHttpConstant.SINA_ACCESS_TOKEN);
							try {
								// A null or non-JSON reply throws here and falls into the catch,
								// which reports -1 with the exception message.
								JSONObject json = new JSONObject(result);

								String access_token = json
										.getString("access_token");
								// fails when the response carries no uid
								json.getString("uid");
								
								Sina_HTTP_share(mContext, access_token, shareListener);
								

							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
								shareListener.onComplete(-1, e.getMessage());
							}
						} else {
							// A callback with no code is reported as the user refusing access.
							shareListener.onComplete(1, "cmd_Denied");
						}
						// Runs after each branch, so the dialog closes on success, failure or
						// denial.
						dismiss();
					}
				}.start();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// mSpinner exists here, because onPageStarted for the same load created it.
			mSpinner.dismiss();
			/*
			 * Once webView is fully loaded, set the mContent background to be
			 * transparent and make the web view visible.
			 */
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load instead of continuing.
			handler.cancel();
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not close the dialog at once; it first asks for confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						TalsaRenSinaHttpShareObject.this.dismiss();
						// Confirming closes the dialog, then reports code 1 with
						// cmd_OnBackPressed.
						shareListener.onComplete(1, "cmd_OnBackPressed");
					}
				});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User clicked Cancel */
					}
				});
		builder.create().show();

	}
	

	
	// 向新浪微博http请求
	public static void Sina_HTTP_share(final Context context,String access_token, final TalsaRen.ISinaShareListener sina_sharelistener){
		
				// Builds a form body in which only the trimmed status text is URL-encoded;
				// content_share must already be set by a constructor, or trim throws a
				// NullPointerException.
				String data = "format=json"+"&access_token="+access_token+"&status="+URLEncoder.encode(content_share.trim());
				String res = TalsaRenHttpsUtil.HttpsPost(TalsaRenHttpConstant.SINA_UPDATE, data);
				TalsaRenLogUtil.i(TAG, "sina分享结果："+res);
				try {
					JSONObject json = new JSONObject(res);
					// Any error key in the JSON reply counts as failure (1), and otherwise the
					// result is success (0); an unparsable reply goes to the catch and also
					// reports 1.
					if(json.has("error")){
						TalsaRen.iSinaShareListener.onComplete(1, "sina分享失败");
					}else{
						TalsaRen.iSinaShareListener.onComplete(0, "sina分享成功");
					}
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
					TalsaRen.iSinaShareListener.onComplete(1, "sina分享失败");
				}

	}	
	

}
