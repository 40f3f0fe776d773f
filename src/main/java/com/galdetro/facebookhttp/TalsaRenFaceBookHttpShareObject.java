/*
 * Shows a full-screen dialog whose WebView opens the Facebook authorization page and, once that
 * page redirects to the configured callback URL, posts the stored text to Facebook. setUpWebView
 * builds the authorization URL and loads it. TYWebViewClient watches each page start, takes the
 * code query parameter from the callback URL, closes the dialog and, on a background thread,
 * trades the code for an access token by HTTPS POST. The token and text_share then go to
 * TalsaRen.asyncRequestWithoutTicket, and outcomes are reported through a listener's onComplete as
 * an integer status plus a message. The spinner and content views are created in onCreate, so the
 * client callbacks depend on onCreate having run first.
 */
package com.galdetro.facebookhttp;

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

/**
 * Facebook 分享
 */
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenFaceBookHttpShareObject extends Dialog {
    private static final String TAG = "LemonGamefbHttpShareObject";

    private WebView mWebView;
    private Activity mContext;
    private FrameLayout mContent;
    private ProgressDialog mSpinner;
    /**
     * Text posted as the Facebook message. The constructor replaces the empty default with
     * whatever it is given, null included.
     */
    private String text_share = "";
    /**
     * Receives the failure statuses: 1 for a load error or a missing code, -1 for a parse or JSON
     * failure, -2 for a malformed URL, -3 for an I/O error and -4 for file not found.
     */
    private TalsaRen.IFacebookShareListener shareListener;

    /**
     * Only stores the arguments and picks a full-screen, title-less light theme; the views are
     * built later in onCreate.
     */
    public TalsaRenFaceBookHttpShareObject(Activity context, String fb_share,
            TalsaRen.IFacebookShareListener fb_shareListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mContext = context;
        text_share = fb_share;
        shareListener = fb_shareListener;

    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The spinner must exist before any TYWebViewClient callback, because onPageStarted and
        // onPageFinished call show and dismiss on it without a null check.
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");

        // Window features have to be requested before content is added, so this has to come ahead
        // of addContentView below; after it, Android throws instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContent = new FrameLayout(getContext());

        // Now we'll set up the WebView
        setUpWebView();
        addContentView(mContent,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));

    }

    @SuppressWarnings("deprecation")
    private void setUpWebView() {
        Context myApp = this.getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        // Kept hidden until the first page has finished loading; onPageFinished makes it visible
        // and clears the background.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The client id, the redirect URI and the scope list are encoded by TalsaRenUtil.encodeUrl
        // into the query string appended to the fb_Token base URL.
        Bundle params = new Bundle();
        params.putString("client_id", TalsaRenAdstrack.AppId_fb);
        params.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
        params.putString("scope", "email,read_stream,status_update");
        mWebView.loadUrl(TalsaRenHttpConstant.fb_Token + TalsaRenUtil.encodeUrl(params));
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);

        mContent.addView(webViewContainer);
    }

    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);

    /**
     * Turns page events into the share flow. Only a page start whose URL begins with the callback
     * URL triggers the token exchange and the post.
     */
    private class TYWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow every link itself, so the callback redirect
            // still passes through onPageStarted.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error closes the dialog and reports status 1 with the cmd_onReceivedError
            // message to shareListener.
            dismiss();
            shareListener.onComplete(1, "cmd_onReceivedError");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", url + "开始加载界面。。。。。");
            // Shown on every page start and hidden again in onPageFinished.
            mSpinner.show();
            if (url.startsWith(TalsaRenAdstrack.callbackurl_fb)) {
                view.cancelLongPress();
                // The callback URL exists only to carry the code, so loading stops here and the
                // page is never fetched.
                view.stopLoading();
                Uri uri = Uri.parse(url);
                // Null when the callback URL has no code parameter. The thread below then reports
                // status 1 with cmd_Denied.
                final String code = uri.getQueryParameter("code");
                Log.e(TAG,
                        TalsaRenHttpConstant.fb_ACCESS_TOKEN + code);
                // The dialog closes before the token exchange starts, so results arrive only
                // through listeners, never on screen.
                dismiss();
                // The HTTPS POST blocks, and Android forbids network calls on the main thread, so
                // the exchange and the follow-up request run on this thread.
                new Thread() {

                    public void run() {

                        if (code != null) {
                            Bundle param = new Bundle();
                            param.putString("client_id", TalsaRenAdstrack.AppId_fb);
                            param.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
                            param.putString("client_secret", TalsaRenAdstrack.APPSecret_fb);
                            // The code is appended raw after the encoded parameters, and the
                            // request body is empty.
                            String result = TalsaRenHttpsUtil.HttpsPost(
                                    TalsaRenHttpConstant.fb_ACCESS_TOKEN
                                            + TalsaRenUtil.encodeUrl(param) + "&code=" + code, "");
                            Log.e("Https地址",
                                    TalsaRenHttpConstant.fb_ACCESS_TOKEN
                                            + code);
                            try {
                            // result has the form access_token=...&expires=...
                            String[] replyFields = result.split("&");
                            TalsaRenLogUtil.i(TAG, replyFields[1]);
                            String[] tokenPair = replyFields[0].split("=");
                            TalsaRenLogUtil.i(TAG, tokenPair[0]);
                            Bundle parameters = new Bundle();
                            parameters.putString("access_token",
                                    tokenPair[1]);
                            parameters.putString("message", text_share);
                            TalsaRen
                                    .asyncRequestWithoutTicket(
                                            TalsaRenHttpConstant.fb_share,
                                            parameters, "POST",
                                            new TalsaRen.IRequestWithoutTicketListener() {

                                                // Transport failures are reported to shareListener
                                                // with the exception message: -3 for I/O here, -4
                                                // for file not found and -2 for a malformed URL.
                                                @Override
                                                public void onIOException(
                                                        IOException e) {
                                                    shareListener.onComplete(-3, e.getMessage());
                                                }

                                                @Override
                                                public void onFileNotFoundException(
                                                        FileNotFoundException e) {
                                                    shareListener.onComplete(-4, e.getMessage());
                                                }

                                                @Override
                                                public void onComplete(
                                                        String response) {
                                                    TalsaRenLogUtil
                                                            .i(TAG, response);
                                                    try {

                                                        // A JSON reply with an "error" key counts as failure
                                                        // (status 1), and any other JSON counts as success
                                                        // (status 0). Both go to the static
                                                        // TalsaRen.iFaceBookShareListener, not
                                                        // shareListener. A reply that is not JSON throws and
                                                        // is reported as -1 to shareListener.
                                                        JSONObject jsonObject = new JSONObject(
                                                                response);
                                                        if (jsonObject
                                                                .has("error")) {
                                                            TalsaRen.iFaceBookShareListener
                                                                    .onComplete(
                                                                            1,
                                                                            "fb分享失败");
                                                        } else {
                                                            TalsaRen.iFaceBookShareListener
                                                                    .onComplete(
                                                                            0,
                                                                            "fb分享成功");

                                                        }

                                                        TalsaRenLogUtil
                                                                .i(TAG,
                                                                        response);

                                                    } catch (Exception e) {
                                                        TalsaRenExceptionUtil
                                                                .handle(e);
                                                        shareListener.onComplete(-1, e.getMessage());
                                                    }
                                                }

                                                @Override
                                                public void onMalformedURLException(
                                                        MalformedURLException e) {
                                                    shareListener.onComplete(-2, e.getMessage());
                                                }
                                            });
                            } catch (Exception e) {
                                TalsaRenExceptionUtil.handle(e);
                                shareListener.onComplete(-1, e.getMessage());
                            }
                        } else {
                            shareListener.onComplete(1, "cmd_Denied");
                        }
                    }
                }.start();

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            mSpinner.dismiss();
            TalsaRenLogUtil
                    .i(TAG,
                            "11111");
            // Runs after every finished page, so the WebView is revealed once the authorization
            // page has loaded.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

        /**
         * Overrides the WebViewClient method by matching its signature. Any certificate error
         * cancels that load instead of going on.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {

            handler.cancel();
        }
    }

    /**
     * Back never closes the dialog directly. The confirmation's positive button closes it and
     * reports status 1 with cmd_OnBackPressed to the static listener; the negative button does
     * nothing, so the dialog stays open.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
        builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dismiss();
                        TalsaRen.iFaceBookShareListener.onComplete(1,
                                "cmd_OnBackPressed");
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
