/*
 * Runs a Sina OAuth authorization-code login inside a full-screen dialog and turns the result into
 * a login with the game server. setUpWebView loads the authorize page, and TYWebViewClient watches
 * each page start until a redirect to the callback URL appears. It then reads the code parameter
 * and, on a new thread, exchanges it for an access token and uid. Sina_autoRegist posts these to
 * the registration API, stores the returned user id and sign in TalsaRen's static fields and local
 * database, and reports to the listener only after an activation check. Failures reach listeners
 * with non-zero codes.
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
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.util.TalsaRenLemonGetUserInfoFromSina;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Needed because setUpWebView turns on JavaScript for the authorization page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonSinaHttpAuthorizationObject extends Dialog  {

	private static final String TAG = "TalsaRenSinaHttpObject";

	/**
	 * A single static params object shared by every instance; setUpWebView uses it to size the
	 * WebView to fill its container.
	 */
	static final FrameLayout.LayoutParams FILL =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

	/**
	 * Created on the first page start, then reused and re-shown for every later page.
	 */
	private ProgressDialog mSpinner;

	private WebView mWebView;

	private FrameLayout mContent;
	
	/**
	 * Kept as the Activity so it can be passed to Sina_autoRegist for device and IP lookups.
	 */
	private Activity mContext;
	
	/**
	 * Gets the outcome of this dialog's network flows; onBackPressed reports through
	 * TalsaRen.iLemonLoginCenterListener instead.
	 */
	private TalsaRen.ILemonLoginCenterListener lemonLoginCenterListener;
	
	public TalsaRenLemonSinaHttpAuthorizationObject(Activity context,TalsaRen.ILemonLoginCenterListener lemon_loginListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext=context;
		lemonLoginCenterListener=lemon_loginListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is added, or the platform throws, so it comes before
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mContent = new FrameLayout(getContext());

		// Relies on mContent already existing, because the WebView container is added to it.
		setUpWebView();

		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		TalsaRenLogUtil.i(TAG, "webview:"+TalsaRenAdstrack.sina_key);
		TalsaRenLogUtil.i(TAG, "webview:"+TalsaRenHttpConstant.SINA_TOKEN);
		Bundle parameters = new Bundle();
		parameters.putString("client_id",TalsaRenAdstrack.sina_key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri", TalsaRenAdstrack.sina_callbackurl);
		parameters.putString("display", "mobile");
		// The authorize URL is SINA_TOKEN followed by the encoded client_id, response_type=code,
		// redirect_uri and display=mobile.
		mWebView.loadUrl(TalsaRenHttpConstant.SINA_TOKEN + TalsaRenUtil.encodeUrl(parameters));
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Kept hidden until onPageFinished, so only the spinner shows during loading.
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

			// Returning false lets the WebView follow every navigation itself, so redirects,
			// including the callback, pass through onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error closes the dialog, posts what=4 and reports -1 with "Network error.".
			TalsaRenLemonSinaHttpAuthorizationObject.this.dismiss();
			Message exception_msg=new Message();
			exception_msg.what=4;
			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
			lemonLoginCenterListener.onComplete("sinaweibo", -1, "Network error.", "");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			// Shown on each page start and dismissed in onPageFinished.
			mSpinner.show();
			// A prefix match, so the callback URL followed by "?code=abc" gives code "abc". A
			// callback without a code parameter gives null and takes the denied branch.
			if (url.startsWith(TalsaRenAdstrack.sina_callbackurl)) {
				view.cancelLongPress();
				view.stopLoading();
				final String code = Uri.parse(url).getQueryParameter("code");
				Log.e("code", TalsaRenHttpConstant.SINA_ACCESS_TOKEN + code);
				// The token exchange and the registration that follows are network calls, so they
				// run off the UI thread.
				new Thread(){
					@Override
					public void run() {
						if (code != null) {
							Bundle tokenParameters = new Bundle();
							tokenParameters.putString("client_id",TalsaRenAdstrack.sina_key);
							tokenParameters.putString("client_secret", TalsaRenAdstrack.sina_secret);
							tokenParameters.putString("grant_type", "authorization_code");
							tokenParameters.putString("redirect_uri", TalsaRenAdstrack.sina_callbackurl);

							// The token URL joins the encoded parameters and appends the raw code,
							// as in "...&code=abc".
							String result = TalsaRenHttpsUtil.HttpsPost(TalsaRenHttpConstant.SINA_ACCESS_TOKEN + TalsaRenUtil.encodeUrl(tokenParameters)+ "&code=" + code,"");
							Log.e("Https地址", TalsaRenHttpConstant.SINA_ACCESS_TOKEN);
							try {

								// If the response lacks access_token or uid, the JSONException is
								// caught below and reported as a failed login with -1 and its
								// message.
								JSONObject json = new JSONObject(result);
								String access_token = json.getString("access_token");
								String uid = json.getString("uid");
								Sina_autoRegist(mContext,uid,access_token,lemonLoginCenterListener);
							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
								TalsaRenLemonLogin.socialLoginFailed(lemonLoginCenterListener, "sinaweibo", -1, e.getMessage());
							}
						} else {
							// No code in the callback is reported as code 1 with "cmd_Denied".
							TalsaRenLemonLogin.socialLoginFailed(lemonLoginCenterListener, "sinaweibo", 1, "cmd_Denied");
						}
						// Runs after both branches, so the dialog closes whether the exchange
						// succeeded or not.
						TalsaRenLemonSinaHttpAuthorizationObject.this.dismiss();
					}
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			// Once a page has loaded, the frame goes transparent and the hidden WebView is shown.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling on any SSL error stops the load rather than continuing.
			handler.cancel();
		}
	}
	
	@Override
    public void onBackPressed() {
    	// Asks for confirmation first. The positive button closes the dialog and reports code 1
    	// with "cmd_OnBackPressed". The negative button does nothing, so login continues.
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());  
        builder.setTitle(TalsaRen.NOTICE_LANAGE_9);  
        builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,   
            new DialogInterface.OnClickListener() {  
                
                @Override  
                public void onClick(DialogInterface dialog, int whichButton) {
                	dismiss();
					TalsaRen.iLemonLoginCenterListener.onComplete("sinaweibo", 1, "cmd_OnBackPressed", "");
                	Message exception_msg = new Message();
					exception_msg.what=4;
					TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
                }  
            });  
        builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,   
            new DialogInterface.OnClickListener() {  
                
                @Override  
                public void onClick(DialogInterface dialog, int whichButton) {
                }  
            });  
        builder.create().show();
    }
	
	/**
	 * 使用微博授权结果向服务器自动注册并登录
	 */
	public static void Sina_autoRegist(Context context,final String uid,final String access_token,final TalsaRen.ILemonLoginCenterListener lemon_loginlistener) {
		// The request carries the Sina uid as mob_id, the access token, local IP, device data and
		// game identifiers.
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "sina");
		// Falls back to the MAC address as udid when no device id is available.
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
		}

		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("v", TalsaRen.SDK_VERSION);
		// The sign is the MD5 of uid, GAMECODE and KEY joined with no separators.
		String sign = TalsaRenUtil.md5(uid + TalsaRen.GAMECODE+ TalsaRen.KEY);
		parameters.putString("sign", sign);
		// 获取user_agent
		parameters.putString("device_model", System.getProperties().getProperty("http.agent"));

		// Asynchronous POST; exactly one of the callbacks below receives the result.
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
			@Override
			public void onComplete(int code, String message, String data) {
				Message pd_msg = new Message();
				pd_msg.what=4;
				// what=4 is posted first on every completion, whatever the code.
				TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
				
				// Code 0 means the server accepted the registration; any other code is passed
				// straight to the listener below.
				if (code == 0) {
					TalsaRenLemonLogin.dismissSocialStartScreens();
					// An empty account table selects the LoginCenter dialog and a non-empty one
					// selects the Twice dialog; both go out as what=2 messages. The else-if is
					// just the complement.
					if(TalsaRen.db.select_lemonaccount().getCount()==0){
						Message msg = new Message();
						msg.what = 2;
						msg.obj=TalsaRenLemonLoginCenter.dialogLoginCenter;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
					}
					else if (TalsaRen.db.select_lemonaccount().getCount()!=0){
						Message msg = new Message();
						msg.what = 2;
						msg.obj=TalsaRenLemonLoginCenterTwice.dialog;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
					}
					
					
					Message noticeMsg=new Message();
					// A what=7 message carries the caller's context to the handler.
					noticeMsg.what=7;
					noticeMsg.obj=context;
					TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
					
					// The nickname is fetched synchronously from Sina and is stored with each
					// account row below.
					String nick=TalsaRenLemonGetUserInfoFromSina.talsarenGetUserFromSina(uid, access_token);
					
					try {
						JSONObject json_data = new JSONObject(data);
						// data must hold user_id and sign. A parse failure is only handled here,
						// and the activation check below still runs.
						String userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						// 把数据储存到LemonGame中
						TalsaRen.LOGIN_AUTH_USERID = userid;
						TalsaRen.LOGIN_AUTH_TOKEN = token;
						TalsaRen.LOGIN_AUTH_DATA = data;
						
						// Inserts a new row when isHaveLemonColumn returns true, and otherwise
						// updates the existing data for that user id.
						if (TalsaRen.db.isHaveLemonColumn(userid)) {
							TalsaRen.db.insert_lemonaccount_pwd("sinaweibo", nick,uid, access_token,userid);
						} else {
							TalsaRen.db.updateLemonData("sinaweibo", nick,uid, access_token,userid);
						}
						
						// The second account table is updated in place once it has any row, and
						// filled with an insert while it is empty.
						if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
							TalsaRen.db.insert_lemonaccount_pwdTwice("sinaweibo", nick,uid, access_token,userid);
						}else{
							TalsaRen.db.updateLemonDataTwice("sinaweibo", nick,uid, access_token,userid);
						}

					} catch (Exception e) {
						TalsaRenExceptionUtil.handle(e);
					}
				} else {
					// A failed registration returns here without the activation check, passing on
					// the server's code, message and data.
					lemon_loginlistener.onComplete("sinaweibo", code, message, data);
					return;
				}
				
				// The listener hears about a successful registration only through this check. A
				// check result of 0 passes 0, and anything else becomes -1; both carry the
				// registration message and data.
				TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
					@Override
					public void oncomplete(int code, String msg) {
						if(code==0){
							lemon_loginlistener.onComplete("sinaweibo",code, message, data);
						}else {
							lemon_loginlistener.onComplete("sinaweibo",-1, message, data);
						}
					}
				});
			}

			@Override
			public void onIOException(IOException ex) {
				Message exception_msg=new Message();
				exception_msg.what=4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
				// Each transport failure posts what=4 and maps to its own code: -2 for I/O, -3 for
				// file-not-found, -4 for a malformed URL.
				lemon_loginlistener.onComplete("sinaweibo",-2, ex.getMessage(), "");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				Message exception_msg=new Message();
				exception_msg.what=4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
				lemon_loginlistener.onComplete("sinaweibo",-3, ex.getMessage(), "");
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				Message exception_msg=new Message();
				exception_msg.what=4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
				lemon_loginlistener.onComplete("sinaweibo",-4, ex.getMessage(), "");
			}
		});
	}
}
