package com.quavoto.authorization.googleplus;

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
import android.os.Handler;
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

import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.talsaren.android.TalsaRen;

/** Google OAuth WebView dialog of the login center (twin of com.galdetro.googleplushttp.TalsaRenGoogleHttpAuthoOjbect). */
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonGoogleHttpAuthoOjbect extends Dialog {
	private static final String TAG = "TalsaRenLemonGoogleHttpAuthoOjbect";

	public static Handler handler;

	private WebView mWebView;
	private Activity mContext;
	private FrameLayout mContent;
	private ProgressDialog mSpinner;
	private String url;
	private TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener;

	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);

	public TalsaRenLemonGoogleHttpAuthoOjbect(Activity context, String url,
			TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.url = url;
		this.lemonLoginCenterListener = lemonLoginCenterListener;
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					TalsaRenLemonGoogleHttpAuthoOjbect.this.dismiss();
				}
			}
		};
	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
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
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (failingUrl != null && failingUrl.startsWith("http://localhost")) {
				return;
			}
			dismiss();
			TalsaRenLemonLogin.socialLoginFailed(lemonLoginCenterListener, "googleplus", -1, "Network error.");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i(TAG, "onPageStarted:" + url);
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			if (url.startsWith("http://localhost")) {
				view.cancelLongPress();
				view.stopLoading();
				String code = Uri.parse(url).getQueryParameter("code");
				TalsaRenLemonGoogleHttpRequest.requestForAccessToken(mContext,
						code, lemonLoginCenterListener);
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
			handler.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
						TalsaRenLemonLogin.socialLoginFailed(TalsaRenLemonLoginCenter.ilemonLoginCenterListener,
								"googleplus", 1, "cmd_OnBackPressed");
					}
				});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.create().show();
	}
}
