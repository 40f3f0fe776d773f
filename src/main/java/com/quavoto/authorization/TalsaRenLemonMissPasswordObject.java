/*
 * Full-screen dialog that shows the TalsaRen.API_FIND_PW_URL page in a WebView. A ProgressDialog
 * is shown while a page loads, and the WebView stays invisible until a page finishes. A load error
 * closes the dialog and reports -1 to the listener passed in. Pressing back asks for confirmation
 * before closing.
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

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.TalsaRenLemonLoginCenter;

/**
 * 玩家忘记密码界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonMissPasswordObject extends Dialog {
	private static final String TAG = "LemonGamefbHttpObject";
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;
	private Activity mContext;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	private TalsaRen.ILemonLoginCenterListener loginCenterListener;

	/**
	 * The listener is kept only for load errors; the back confirmation reports through
	 * TalsaRenLemonLoginCenter's static listener instead.
	 */
	public TalsaRenLemonMissPasswordObject(Activity context, TalsaRen.ILemonLoginCenterListener loginCenterListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		this.loginCenterListener = loginCenterListener;
	}

	/**
	 * The spinner and mContent must exist before setUpWebView runs, because it adds the WebView to
	 * mContent and loadUrl leads to onPageStarted, which shows the spinner. The no-title feature
	 * has to be requested before any content is added.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * Set up the WebView.
	 */
	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		// 取消滚动条
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// The WebView is hidden until onPageFinished, so only the spinner shows while the page
		// loads.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.loadUrl(TalsaRen.API_FIND_PW_URL);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * super is not called, so back alone never closes the page. Confirming dismisses it, reports
	 * type "facebook", code 1 and "cmd_OnBackPressed", then posts message 4. The negative button
	 * does nothing, so the page stays open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle(TalsaRen.NOTICE_LANAGE_9);
		alert.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				TalsaRenLemonLoginCenter.ilemonLoginCenterListener.onComplete("facebook", 1, "cmd_OnBackPressed",
						"");
				Message exception_msg = new Message();
				exception_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
			}
		});
		alert.setNegativeButton(TalsaRen.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.create().show();
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself inside this dialog.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismiss();
			Message exception_msg = new Message();
			exception_msg.what = 4;
			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
			loginCenterListener.onComplete("facebook", -1, "Network error.", "");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			// Shown for every page start, including redirects and links; onPageFinished hides it.
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			TalsaRenLogUtil.i(TAG, "11111");
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The load is cancelled whenever a certificate error occurs; nothing is reported to
			// the listener.
			handler.cancel();
		}
	}

}
