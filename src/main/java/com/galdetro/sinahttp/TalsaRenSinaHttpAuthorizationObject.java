/*
 * Runs the Sina OAuth authorization-code login in a full-screen dialog with a WebView, and turns
 * the result into a game account. setUpWebView loads the authorize URL. The nested client watches
 * each page start, and when the redirect URL appears it reads the code, trades it for an access
 * token and uid on a worker thread, and passes them to Sina_autoRegist. Sina_autoRegist posts them
 * to the registration API, stores the account locally and copies the returned user id and sign
 * into TalsaRen statics before calling the listener. Results reach the listener as an int code: 0
 * from the server on success, 1 for back-out or denial, and negative values for failures.
 */
package com.galdetro.sinahttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenSinaHttpAuthorizationObject extends Dialog {
    private static final String TAG = "TalsaRenSinaHttpObject";

    /**
     * Shared layout params that make the WebView fill its parent; FILL_PARENT is the older name of
     * MATCH_PARENT.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);

    /**
     * Listener given to the constructor; the page client and the token exchange report through it.
     */
    private TalsaRen.ISinaLoginListener loginListener;
    /**
     * Created on the first page start and reused afterwards, so every later page shows the same
     * spinner.
     */
    private ProgressDialog mSpinner;
    private WebView mWebView;
    private FrameLayout mContent;
    private Activity mContext;

    public TalsaRenSinaHttpAuthorizationObject(Activity context, TalsaRen.ISinaLoginListener sina_loginListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.mContext = context;
        this.loginListener = sina_loginListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this call precedes
        // addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContent = new FrameLayout(getContext());

        // setUpWebView fills mContent, so it has to run before mContent is attached to the dialog.
        setUpWebView();
        addContentView(mContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    private void setUpWebView() {
        Context myApp = getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);

        // Builds the authorize query: the client id, response_type=code for the code flow, the
        // callback URL that the client later watches for, and display=mobile; encodeUrl joins
        // these into the query string that is appended to SINA_TOKEN.
        Bundle parameters = new Bundle();
        parameters.putString("client_id", TalsaRenAdstrack.sina_key);
        parameters.putString("response_type", "code");
        parameters.putString("redirect_uri", TalsaRenAdstrack.sina_callbackurl);
        parameters.putString("display", "mobile");
        mWebView.loadUrl(TalsaRenHttpConstant.SINA_TOKEN + TalsaRenUtil.encodeUrl(parameters));

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        // The WebView stays hidden until onPageFinished shows it, so the user sees the spinner
        // rather than a half-drawn page.
        mWebView.setVisibility(View.INVISIBLE);
        // setSavePassword(false) keeps the WebView from offering to store the password the user
        // types.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    @Override
    public void onBackPressed() {
        // Asks before closing. Only the positive button dismisses the dialog and reports code 1
        // with "cmd_OnBackPressed", and it reports through the static TalsaRen.iSinaLoginListener,
        // not the constructor's listener. The negative button does nothing, so the dialog stays
        // open.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
        builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();
                TalsaRen.iSinaLoginListener.onComplete(1, "cmd_OnBackPressed", "", "");
            }
        });

        builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.create().show();
    }


    /**
     * Drives the flow from page events: it shows a spinner while a page loads, reveals the WebView
     * when loading ends, and catches the redirect that carries the authorization code.
     */
    private class TYWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself, so redirects, including the
            // one to the callback URL, pass through onPageStarted.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error closes the dialog and reports -1 with "Network error", which ends the
            // login.
            dismiss();
            loginListener.onComplete(-1, "Network error", "", "");
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", url + "开始加载界面。。。。。");
            if (mSpinner == null) {
                mSpinner = new ProgressDialog(getContext());
                mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSpinner.setMessage("Loading...");
            }
            mSpinner.show();
            // A page under the callback URL marks the end of authorization, so loading stops and
            // the "code" query parameter is read. A redirect to callback?code=abc gives "abc"; a
            // redirect without code gives null.
            if (url.startsWith(TalsaRenAdstrack.sina_callbackurl)) {
                view.cancelLongPress();
                view.stopLoading();
                Uri uri = Uri.parse(url);
                final String code = uri.getQueryParameter("code");
                Log.e("code", TalsaRenHttpConstant.SINA_ACCESS_TOKEN + code);
                // The token exchange is a network call, so it runs on a new thread. The listener
                // calls and dismiss below therefore run on this thread, not on the UI thread.
                new Thread() {
                    public void run() {
                        if (code != null) {
                            Bundle parameters = new Bundle();
                            parameters.putString("client_id", TalsaRenAdstrack.sina_key);
                            parameters.putString("client_secret", TalsaRenAdstrack.sina_secret);
                            parameters.putString("grant_type", "authorization_code");
                            parameters.putString("redirect_uri", TalsaRenAdstrack.sina_callbackurl);
                            // Posts to the access-token endpoint, with the code appended after the
                            // encoded parameters as "&code=".
                            String result = TalsaRenHttpsUtil.HttpsPost(TalsaRenHttpConstant.SINA_ACCESS_TOKEN + TalsaRenUtil.encodeUrl(parameters) + "&code=" + code, "");
                            // the query string carries client_secret, so only the endpoint is logged
                            Log.e("Https地址", TalsaRenHttpConstant.SINA_ACCESS_TOKEN);
                            // the answer carries the access token, so only whether it came is logged
                            Log.e("登录请求结果", result == null ? "null" : "received");
                            try {
                                // A result that is not JSON holding both "access_token" and "uid"
                                // throws. The exception goes to TalsaRenExceptionUtil and is
                                // reported as -1 with its message.
                                JSONObject json = new JSONObject(result);
                                String access_token = json.getString("access_token");
                                String uid = json.getString("uid");
                                Sina_autoRegist(mContext, uid, access_token, loginListener);
                            } catch (Exception e) {
                                TalsaRenExceptionUtil.handle(e);
                                loginListener.onComplete(-1, e.getMessage(), "", "");
                            }
                        } else {
                            // A null code means no authorization was granted; this is reported as
                            // 1 with "cmd_Denied".
                            loginListener.onComplete(1, "cmd_Denied", "", "");
                        }
                        // Runs on every path. Sina_autoRegist only starts its request, so the
                        // dialog closes before registration answers.
                        dismiss();
                    }
                }.start();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSpinner.dismiss();
            // Clearing the background and showing the WebView reveals the page once it has loaded.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load on any certificate error instead of proceeding.
            handler.cancel();
        }
    }

    /**
     * sina注册接口
     */
    public static void Sina_autoRegist(Context context, final String uid, final String access_token, final TalsaRen.ISinaLoginListener sina_loginlistener) {
        // Builds the registration request: the uid goes in as mob_id, along with the token, device
        // IP, channel "sina" and the game and union identifiers. sign is the MD5 of uid, GAMECODE
        // and KEY joined in that order, so uid "42" hashes "42" followed by GAMECODE and KEY.
        Bundle parameters = new Bundle();
        parameters.putString("mob_id", uid);
        parameters.putString("access_token", access_token);
        parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
        parameters.putString("expand_mark", "sina");
        parameters.putString("product_id", TalsaRen.GAME_ID);
        parameters.putString("union_id", TalsaRen.UNION_ID);
        parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
        parameters.putString("game_code", TalsaRen.GAMECODE);
        parameters.putString("v", TalsaRen.SDK_VERSION);
        parameters.putString("sign", TalsaRenUtil.md5(uid + TalsaRen.GAMECODE + TalsaRen.KEY));

        // Each exception maps to its own code: -4 for a malformed URL, -2 for I/O and -3 for a
        // missing file. Each passes a null response along with the uid.
        TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException ex) {
                sina_loginlistener.onComplete(-4, ex.getMessage(), null, uid);
            }

            @Override
            public void onIOException(IOException ex) {
                sina_loginlistener.onComplete(-2, ex.getMessage(), null, uid);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException ex) {
                sina_loginlistener.onComplete(-3, ex.getMessage(), null, uid);
            }

            @Override
            public void onComplete(int errorcode, String errormsg, String response) {
                // Only a zero errorcode stores the account and reads the reply; any other code
                // goes straight to the listener.
                if (errorcode == 0) {
                    //将uid 和令牌存入数据库
                    TalsaRen.db.insert_account_pwd("sina", uid, access_token);

                    //打印数据库数据
                    Cursor account = TalsaRen.db.select_account_Cursor();
                    // Reads back all stored accounts only to log them. account_name ends as the
                    // last row's value.
                    String account_name = null;
                    // The inner while walks every remaining row on the first outer pass, so later
                    // outer passes find the cursor at its end and do nothing.
                    for (int i = 0; i < account.getCount(); i++) {
                        if (account == null) {
                            break;
                        }
                        while (account.moveToNext()) {
                            int nameColumnIndex = account.getColumnIndex("account");

                            account_name = account.getString(nameColumnIndex);

                            Log.d(TAG, "存入之后从数据库中取出uid:" + account_name);
                            Log.d(TAG, "存入之后从数据库中取出token");
                        }
                    }
                    // Closing the cursor releases it after reading.
                    account.close();
                    try{
                        // The reply must hold "user_id" and "sign". If either is missing, the
                        // exception is handled and the statics keep their earlier values, but the
                        // listener below still receives the zero code.
                        JSONObject json_data = new JSONObject(response);
                        //账号id
                        String userid = json_data.getString("user_id");
                        //登录授权TOKEN
                        String token = json_data.getString("sign");


                        // These TalsaRen statics replace any earlier login's values.
                        TalsaRen.LOGIN_AUTH_USERID = userid;
                        TalsaRen.LOGIN_AUTH_TOKEN = token;
                    }catch(Exception e){
                        TalsaRenExceptionUtil.handle(e);
                    }

                }

                // Called for every server reply, success or not, with the raw response and the
                // Sina uid.
                sina_loginlistener.onComplete(errorcode, errormsg, response, uid);

            }
        });
    }
}
