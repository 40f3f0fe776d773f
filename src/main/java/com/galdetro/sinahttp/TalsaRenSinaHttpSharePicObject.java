/*
 * Runs the same OAuth-in-a-WebView dialog as the text share but posts a picture with status text,
 * and keeps its share data in instance fields. The authorize URL and the token URL come from
 * TalsaRenSinaRequest. Once the callback page yields a code, a background thread exchanges it for
 * an access token and saves the token with TalsaRenSharedPreferencesUtil. It then hands the text,
 * bitmap and bitmap name to TalsaRenSinaRequest.sinaSharePic, whose upload listener passes the
 * result on to iShareListener.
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
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.galdeno.TalsaRenSharedPreferencesUtil;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenSinaHttpSharePicObject extends Dialog{
	
	private static final String TAG = "TalsaRenSinaHttpSharePicObject";
	
	// 函数参数
	private Activity mContext;
	/**
	 * The status text, image and image name, stored at construction and passed to sinaSharePic
	 * once a token has been obtained.
	 */
	private String mStatusShare;
	private Bitmap mBitmapShare;
	private String mBitmapName;

	private WebView mWebView;
	private FrameLayout mContent;
	private ProgressDialog mSpinner;
	private TalsaRen.ISinaShareListener iShareListener;
	
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	public TalsaRenSinaHttpSharePicObject(Activity context, String content,
			Bitmap bitmap, String bitmapName, TalsaRen.ISinaShareListener sinaShareListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		
		mContext = context;
		mStatusShare = content;
		mBitmapShare = bitmap;
		mBitmapName = bitmapName;
		iShareListener = sinaShareListener;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());

		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		// This authorize URL also carries scope=all, which the text-share dialog's URL lacks.
		String url = TalsaRenSinaRequest.requestForSinaCode();
		
		mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Stays hidden until onPageFinished, so the page appears only after it has loaded.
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
			// Letting the WebView handle every URL sends the redirect to the callback URL through
			// onPageStarted.
			return false; // 在该方法中返回true就不会载入到网页
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load failure closes the dialog and reports -1 to iShareListener.
			dismiss();
			iShareListener.onComplete(-1, "Network error");
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			// The spinner is created once, on the first page start, and shown again on each later
			// one.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			// Catches the redirect to the callback URL; getQueryParameter returns null when the
			// URL has no code, and that case is reported as cmd_Denied.
			if (url.startsWith(TalsaRenAdstrack.sina_callbackurl)) {
				view.cancelLongPress();
				view.stopLoading();
				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				Log.e(TAG, "code=" + TalsaRenHttpConstant.SINA_ACCESS_TOKEN + code);
				new Thread() {
					@Override
					public void run() {
						// 获取token
						if (code != null) {
							// Here the code travels inside the encoded token URL, and the POST
							// body is empty.
							String result = TalsaRenHttpsUtil.HttpsPost(TalsaRenSinaRequest.requestForAccessToken(code), "");
							try {
								// 将获取的token保存
								String access_token = new JSONObject(result).getString("access_token");
								// The token is saved before sharing, so it is stored even if the
								// picture post fails.
								TalsaRenSharedPreferencesUtil.setSinaAccessToken(mContext, access_token);

								// The share result reaches iShareListener through the upload
								// listener set up in sinaSharePic, not through this thread.
								TalsaRenSinaRequest.sinaSharePic(mContext, access_token, mStatusShare, mBitmapShare , mBitmapName, iShareListener);

							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
								iShareListener.onComplete(-1, e.getMessage());
							}
						} else {
							iShareListener.onComplete(1, "cmd_Denied");
						}
						// Closes the dialog after every branch of the exchange.
						dismiss();
					}
				}.start();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageStarted for this same load has already created mSpinner.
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
			// Cancels the load on any SSL error.
			handler.cancel();
		}

	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation; only the positive button closes the dialog and reports
		// cmd_OnBackPressed with code 1.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						TalsaRenSinaHttpSharePicObject.this.dismiss();
						iShareListener.onComplete(1,
								"cmd_OnBackPressed");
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

}
