package com.galdetro.googleplushttp;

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

import com.talsaren.android.TalsaRen;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenGoogleHttpAuthoOjbect extends Dialog {
    private static final String TAG = "TalsaRenGoogleHttpAuthoOjbect";

    /**
     * Null until the first onCreate. A message with what == 1 posted here dismisses the dialog
     * that created it most recently; other codes are ignored.
     */
    public static Handler handler;

    private WebView mWebView;
    private Activity mContext;
    private FrameLayout mContent;
    private ProgressDialog mSpinner;
    private String url;
    private TalsaRen.IGooglePlusLoginListener googlePlusLoginListener;

    /**
     * Only stores the arguments; the WebView and handler are built in onCreate.
     */
    public TalsaRenGoogleHttpAuthoOjbect(Activity context, String url,
            TalsaRen.IGooglePlusLoginListener googlePlusLoginListener) {

        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        this.mContext = context;
        this.url = url;
        this.googlePlusLoginListener = googlePlusLoginListener;

    }

    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be requested before addContentView adds the content below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContent = new FrameLayout(getContext());

        setUpWebView();
        addContentView(mContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // dismiss runs on the UI thread whatever thread sends the message.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    TalsaRenGoogleHttpAuthoOjbect.this.dismiss();
                    break;
                default:
                    break;
                }
            }

        };

    }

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
        // Hidden until onPageFinished reveals it.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);

        mContent.addView(webViewContainer);
    }

    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);

    /** The WebView could not load a page. */
    protected void onWebError(String failingUrl) {
        dismiss();
    }

    /** The code the redirect brought: exchange it for the token. */
    protected void requestForAccessToken(String code) {
        TalsaRenGoogleHttpRequest.requestForAccessToken(mContext, code, googlePlusLoginListener);
    }

    private class TYWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps redirects inside the WebView, so the localhost redirect
            // reaches onPageStarted.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            TalsaRenGoogleHttpAuthoOjbect.this.onWebError(failingUrl);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");

            // Created lazily on the first page start and reused for later pages; onPageFinished
            // depends on this having happened first.
            if (mSpinner == null) {
                mSpinner = new ProgressDialog(getContext());
                mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSpinner.setMessage("Loading...");
            }

            mSpinner.show();

            // The localhost URL only carries the code, so loading is stopped before anything is
            // fetched from it.
            if (url.startsWith("http://localhost")) {
                view.cancelLongPress();
                view.stopLoading();
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                Log.i(TAG, "code:" + code);
                TalsaRenGoogleHttpAuthoOjbect.this.requestForAccessToken(code);

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
            super.onPageFinished(view, url);
            mSpinner.dismiss();
            TalsaRenGoogleHttpAuthoOjbect.this.mContent
                    .setBackgroundColor(Color.TRANSPARENT);
            TalsaRenGoogleHttpAuthoOjbect.this.mWebView
                    .setVisibility(View.VISIBLE);
        }

        /**
         * Overrides by signature. A certificate error cancels the load.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {

            handler.cancel();
        }
    }

    /**
     * Back never closes the dialog directly. Confirming closes it and reports status 1 with
     * cmd_OnBackPressed and two empty strings; the negative button leaves it open.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
        builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        TalsaRenGoogleHttpAuthoOjbect.this.dismiss();
                        TalsaRenGoogleHttpAuthoOjbect.this.googlePlusLoginListener
                                .onComplete(1, "cmd_OnBackPressed", "", "");
                    }
                });

        builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
