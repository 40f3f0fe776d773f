/*
 * Shows a web page in a transparent activity and lets that page close the activity through a
 * JavaScript bridge; the page address arrives in the fbInvite_url intent extra. onCreate stores
 * the URL and the activity in static fields. setUpWebView then starts the load, attaches the page
 * client and the bridge, and sizes the WebView to 90% of the screen height at a 16:10 ratio. The
 * WebView stays invisible while a progress dialog is shown and appears only when the client
 * reports that the page has finished.
 */
package com.talsaren.android.webview.facebookinvite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

public class TalsaRenWebviewFacebookInvite extends Activity {

	private final static String TAG = "TalsaRenWebviewFacebookInvite";

	/**
	 * Fill-parent params given to the WebView first; the sizing step in setUpWebView later reads
	 * them back and overwrites their height and width.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	static String pageUrl;
	static String funcJs;
	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		pageUrl = intent.getStringExtra("fbInvite_url");
		TalsaRenLogUtil.i(TAG, "url:" + pageUrl);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		setUpWebView();

		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void setUpWebView() {
		RelativeLayout webViewContainer = new RelativeLayout(this);
		mWebView = new WebView(this);
		webViewContainer.setBackgroundColor(Color.TRANSPARENT);
		mWebView.loadUrl(pageUrl);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach doClose and doFinish through the object name _script_2_java_; the
		// JavaScript setting above must be on for this to work.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");

		mWebView.setLayoutParams(FILL);
		// Hidden until onPageFinished makes it visible, so a half-loaded page is never shown.
		mWebView.setVisibility(View.INVISIBLE);

		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(PluginState.ON);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		

		mWebView.requestFocus();


		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int width = dm.widthPixels;         
		int height = dm.heightPixels;
		TalsaRenLogUtil.i(TAG, "width:" + width  );
		TalsaRenLogUtil.i(TAG, "height:" + height );
		TalsaRenLogUtil.i(TAG, "width:" + width * 8 / 10);
		TalsaRenLogUtil.i(TAG, "height:" + height * 95 / 100 );
		// 高取屏幕高的9/10，宽按16:10比例
		android.widget.FrameLayout.LayoutParams  linearParams =(android.widget.FrameLayout.LayoutParams)mWebView.getLayoutParams();
		linearParams.height = height * 9 / 10;
		int webViewHeight =height * 9 / 10;
		// On a display 1080 pixels high, the height is 1080*9/10 = 972 and the width is 972*16/10
		// = 1555 after integer division.
		linearParams.width = webViewHeight * 16 / 10;
		TalsaRenLogUtil.i(TAG, "height:" + height * 9 / 10);
		TalsaRenLogUtil.i(TAG, "width:" + webViewHeight * 16 / 10);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.setLayoutParams(linearParams); 		
		

		webViewContainer.setGravity(Gravity.CENTER);
		webViewContainer.setBackgroundColor(Color.TRANSPARENT);
		mContent.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);

	}

	final class JavaScriptInterface {
		JavaScriptInterface() {
		}

		// 关闭打开的webview
		@JavascriptInterface
		public void doClose() {
			finish();
			TalsaRen.facebookInviteListener.oncomplete(0, "cmd_close");

		}

		@JavascriptInterface
		public void doFinish() {
			finish();
			TalsaRen.facebookInviteListener.oncomplete(0, "cmd_close");
		}
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, inside this same view.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The dialog is built once and reused, because onPageStarted can fire for each page or
			// redirect.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(TalsaRenWebviewFacebookInvite.this);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		/**
		 * Cancelling refuses any page whose certificate fails, so that load does not go ahead.
		 */
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

	}

}
