/*
 * Runs a Tencent Weibo (QQ Weibo) OAuth login inside a full-screen dialog and turns the result
 * into an SDK account. setUpWebView loads the authorization page in a WebView, and TYWebViewClient
 * watches for the redirect to the callback URL. On that redirect it reads code and openid, then a
 * background thread trades the code for a token and a nickname. QQ_autoRegist then registers with
 * the SDK server, saves the account rows and runs the activation check. The static
 * lemonLoginListener and nick_qqweibo carry state between these steps, and every outcome ends in a
 * listener call with a "qqweibo" result code.
 */
package com.quavoto.authorization;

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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonQQWeiboHttpAuthorizationObject extends Dialog {
	private static final String TAG="TalsaRenQQWeiboHttpObject";
	private Activity mContext;
	private WebView mWebView;
	private FrameLayout mContent;
	private ProgressDialog mSpinner;
	/**
	 * Size used for the WebView so it fills its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * Static, so each new dialog replaces the listener for all later callbacks, including those
	 * started by the static QQ_autoRegist. Result codes sent to it: 0 success, 1 user cancel or
	 * denial, -1 network, parse or activation failure, and -2 to -4 for transport exceptions.
	 */
	static TalsaRen.ILemonLoginCenterListener lemonLoginListener;
	/**
	 * Written by the token-exchange thread before QQ_autoRegist runs, and read when the account
	 * rows are saved, so that order must hold.
	 */
	static String nick_qqweibo;
	
	 public TalsaRenLemonQQWeiboHttpAuthorizationObject(Activity context,TalsaRen.ILemonLoginCenterListener lemon_LoginListener){
	    	// Uses a light, full-screen theme with no title, so the login page takes the whole
	    	// screen.
	    	super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	    	mContext=context;
	    	lemonLoginListener=lemon_LoginListener;
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this has to stay ahead
		// of addContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mContent = new FrameLayout(getContext());
		// Builds the WebView into mContent first, so the content view added next already holds it.
		setUpWebView();
		addContentView(mContent, new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * 设置webview布局
	 */
	private void setUpWebView(){
		Context myApp = this.getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);

		Bundle parameters = new Bundle();
        parameters.putString("client_id", TalsaRenAdstrack.qqweibo_key);
        parameters.putString("response_type", "code");
        parameters.putString("redirect_uri", TalsaRenAdstrack.qqweibo_callbackurl);
        TalsaRenLogUtil.i(TAG, "webview:"+TalsaRenAdstrack.qqweibo_key);
        TalsaRenLogUtil.i(TAG, "webview:"+TalsaRenHttpConstant.qqweiboRequestForCode);
        // Starts loading the authorization page that asks for an authorization code;
        // TYWebViewClient then handles each page event.
        mWebView.loadUrl(TalsaRenHttpConstant.qqweiboRequestForCode + TalsaRenUtil.encodeUrl(parameters));
        Log.d(TAG,TalsaRenHttpConstant.qqweiboRequestForCode+TalsaRenUtil.encodeUrl(parameters));
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);

		// Kept hidden while the first page loads behind the spinner; onPageFinished makes it
		// visible.
		mWebView.setVisibility(WebView.INVISIBLE);
		// Stops the WebView from offering to store passwords typed into the login form.
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	/**
	 * 当用户点击Android的回退键时，弹出的提示
	 */
	@Override
	public void onBackPressed() {
		// Asks the user to confirm before leaving the login. The positive button closes it, and
		// the negative button does nothing, so the dialog stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TalsaRenLemonQQWeiboHttpAuthorizationObject.this.dismiss();		
				// Reports code 1 through the global TalsaRen listener rather than this dialog's
				// static field.
				TalsaRen.iLemonLoginCenterListener.onComplete("qqweibo", 1, "cmd_OnBackPressed", "");
				
				Message exception_msg = new Message();
				exception_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
			}});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * 自动QQweibo注册
	 * @param openid
	 * @param access_token
	 * @param lemon_loginListener
	 */
	public static void QQ_autoRegist(final Context context,final String openid,
			final String access_token,TalsaRen.ILemonLoginCenterListener lemon_loginListener) {
		
        Bundle parameters = new Bundle();
        parameters.putString("mob_id", openid);
        parameters.putString("access_token", access_token);        
        parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
        parameters.putString("expand_mark", "qq");
        
        // Uses the MAC address as udid when no device id is available.
        if(TalsaRenUtil.getLocalDeviceId(context)!=null){
        	parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
        }else{
        	parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
        }
       
        parameters.putString("product_id",  TalsaRen.GAME_ID);
        parameters.putString("union_id", TalsaRen.UNION_ID);
        parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
        parameters.putString("game_code", TalsaRen.GAMECODE);
        parameters.putString("v", TalsaRen.SDK_VERSION);
        // The signature is the MD5 of openid, GAMECODE and KEY joined in that order, so any change
        // to the order or the fields changes the hash.
        parameters.putString("sign", TalsaRenUtil.md5(openid + TalsaRen.GAMECODE+ TalsaRen.KEY));
        // The system property may be absent, in which case the value is null.
        parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
        TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST",new TalsaRen.IRequestListener() {
      		@Override
      		public void onComplete(int code, String message,String data) {
      			// 隐藏对话框 
      			Message pd_msg = new Message();
      			pd_msg.what = 4;
      			TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
      			// These two cursors are opened only to log their row counts and are closed right
      			// away.
      			Cursor accounts = TalsaRen.db.select_lemonaccount();
      			TalsaRenLogUtil.i(TAG,"消失参数"+accounts.getCount());
      			accounts.close();
      			accounts = TalsaRen.db.select_lemonaccount_Cursor();
      			TalsaRenLogUtil.i(TAG,"消失参数"+accounts.getCount());
      			accounts.close();
      			// Zero means the server accepted the registration. Any other code is passed to the
      			// listener unchanged, and the activation check is skipped.
      			if(code == 0){
      				TalsaRenLemonLogin.dismissSocialStartScreens();
      				// 注册界面弹出信息更新
      				if(TalsaRen.db.select_lemonaccount().getCount()==0){
      					TalsaRenLogUtil.i(TAG,"让popup消失");
      					Message msg = new Message();
          				msg.what = 2;
          				msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
          				TalsaRen.TalsaRenHandler.sendMessage(msg);
      				}else if(TalsaRen.db.select_lemonaccount().getCount()!=0){
      					TalsaRenLogUtil.i(TAG,"让dialog消失");
      					Message msg = new Message();
          				msg.what = 2;
          				msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
          				TalsaRen.TalsaRenHandler.sendMessage(msg);
      				}      
      				// 登陆成功信息显示
      				Message n_msg = new Message(); 
      				n_msg.what =7;
      				n_msg.obj=context;
      				TalsaRen.TalsaRenHandler.sendMessage(n_msg);
      				// 登陆成功保存账号	
      				try {
      					// 保存login_auth_data，根据user_id能够得到登陆被赋予的一些信息
      					JSONObject json_data = new JSONObject(data);
      					String userid = json_data.getString("user_id");
      					String token = json_data.getString("sign");
      					// Stores the session globally before any database write, so later SDK
      					// calls can use it even if saving fails.
      					TalsaRen.LOGIN_AUTH_USERID = userid;
      					TalsaRen.LOGIN_AUTH_TOKEN = token;
      					TalsaRen.LOGIN_AUTH_DATA = data;

      					// When isHaveLemonColumn returns true a new row is inserted; otherwise the
      					// row for this user is updated.
      					if(TalsaRen.db.isHaveLemonColumn(userid)){
      						TalsaRen.db.insert_lemonaccount_pwd("qqweibo",nick_qqweibo, openid,access_token, userid);
      					}else if(!TalsaRen.db.isHaveLemonColumn(userid)){      						
      						TalsaRen.db.updateLemonData("qqweibo",nick_qqweibo, openid,access_token, userid);
      					}
      					// The "Twice" table holds the most recent login. A row is inserted when
      					// the table is empty and overwritten otherwise.
      					if(TalsaRen.db.select_lemonaccountTwice().getCount()==0){
      						TalsaRen.db.insert_lemonaccount_pwdTwice("qqweibo", nick_qqweibo,openid,access_token,userid);
      					}else{
      						TalsaRen.db.updateLemonDataTwice("qqweibo", nick_qqweibo,openid,access_token,userid);
      					}
      					
      				} catch (Exception e) {
      					// The catch does not return, so the activation check below still runs
      					// after a parse or save failure.
      					Message exception_msg = new Message();
      					exception_msg.what = 4;
      					TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
      					TalsaRenExceptionUtil.handle(e);
      				}
      			} else {
      				lemonLoginListener.onComplete("qqweibo", code, message, data);
      				return;
      			}
      			// 激活操作
      			TalsaRenCheckActivated.TalsaRenCheckActivated(data,new TalsaRen.ILemonRegCodeListener() {			
					@Override
					public void oncomplete(int code, String msg) {
						if(code == 0){  
							lemonLoginListener.onComplete("qqweibo",code,message,data);
						}else{
							lemonLoginListener.onComplete("qqweibo", -1,message, data);
						}
					}
				});
      		}
      		@Override
      		public void onIOException(IOException ex) {  			
      			// Each transport failure first sends message 4, as the success path does, and then
      			// reports its own code: IOException -2, FileNotFoundException -3,
      			// MalformedURLException -4.
      			Message exception_msg = new Message();
      			exception_msg.what = 4;
      			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
      			lemonLoginListener.onComplete("qqweibo",-2,ex.getMessage(),"");
      		}
      		@Override
      		public void onFileNotFoundException(FileNotFoundException ex) {
      			Message exception_msg = new Message();
      			exception_msg.what = 4;
      			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
      			lemonLoginListener.onComplete("qqweibo",-3,ex.getMessage(),"");
      		}
      		@Override
      		public void onMalformedURLException(MalformedURLException ex) {
      			Message exception_msg = new Message();
      			exception_msg.what = 4;
      			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
      			lemonLoginListener.onComplete("qqweibo",-4,ex.getMessage(),"");
      		}
      	});   
	}
	
	/**
	 * 重写WebViewClient，由webview加载返回到Url，在url里找转接码等
	 *
	 */
	private class TYWebViewClient extends WebViewClient{
		
		/**
		 * Returning false lets the WebView follow every link itself, so the redirect to the
		 * callback URL reaches onPageStarted.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url) {
			return false;
		}
		
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any page load error closes the login and reports -1 with a fixed message.
            TalsaRenLemonQQWeiboHttpAuthorizationObject.this.dismiss();
            Message exception_msg = new Message();
			exception_msg.what = 4;
			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
            lemonLoginListener.onComplete("qqweibo", -1, "Network error.", "");
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted",url+"开始加载界面。。。。。");
			// The spinner is created once and reused. It is shown on every page start and
			// dismissed in onPageFinished.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(mContext);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();

            // The provider redirects here after the user answers. Loading stops so the callback
            // page is never shown.
            if (url.startsWith(TalsaRenAdstrack.qqweibo_callbackurl)) {
                view.cancelLongPress(); 
                view.stopLoading();
                Uri uri = Uri.parse(url);
                String code =uri.getQueryParameter("code");
                String openid =uri.getQueryParameter("openid");
                TalsaRenLogUtil.i(TAG, "code:"+code);
                TalsaRenLogUtil.i(TAG, "openid:"+openid);
                Log.e(TAG,TalsaRenHttpConstant.qqweiboRequestForaccesstoken+code);
                // The dialog is closed before the token exchange, which runs off the UI thread
                // because it makes a blocking HTTPS call.
                TalsaRenLemonQQWeiboHttpAuthorizationObject.this.dismiss();
                new Thread(){    	
        			public void run(){
        				
        			// A redirect without code is treated as the user refusing access and reported
        			// as code 1 "cmd_Denied".
        			if(code != null){
        				// QQ微博接口换取token
        				Bundle parameters = new Bundle();
        				// qqweibo参数
                        parameters.putString("client_id", TalsaRenAdstrack.qqweibo_key);
                        parameters.putString("client_secret", TalsaRenAdstrack.qqweibo_secret);
                        parameters.putString("redirect_uri", TalsaRenAdstrack.qqweibo_callbackurl);
                        parameters.putString("grant_type", "authorization_code");
        				// The parameters go in the query string with the code appended last, and
        				// the request body is empty.
        				String result = TalsaRenHttpsUtil.HttpsPost
        						(TalsaRenHttpConstant.qqweiboRequestForaccesstoken+ TalsaRenUtil.encodeUrl(parameters)+"&code="+code,"");
        				Log.e("Https地址",TalsaRenHttpConstant.qqweiboRequestForaccesstoken);
        				try {
        					// The reply is read as key=value pairs split on '&'. For
        					// k0=v0&k1=v1&…&k5=v5 the token is v0 and the nickname is v5. A null
        					// reply, or one with fewer than six pairs, throws and is reported as
        					// -1.
        					String[] req_access_token = result.split("&");
        					String[] qq_accesstoken = req_access_token[0].split("=");//qq_accesstoken[1]就是qqweibo的access_token
        					String[] code_nick_qqweibo = req_access_token[5].split("=");
        					nick_qqweibo=code_nick_qqweibo[1];
        					TalsaRenLogUtil.i(TAG,"nick:"+  code_nick_qqweibo[1]);
        					// The nickname has already been stored in nick_qqweibo by this point,
        					// where the account save reads it.
        					QQ_autoRegist(mContext,openid,qq_accesstoken[1],lemonLoginListener);
        				} catch (Exception e) {
        					TalsaRenLemonLogin.socialLoginFailed(lemonLoginListener, "qqweibo", -1, e.getMessage());
        				}
        				} else {
        					TalsaRenLemonLogin.socialLoginFailed(lemonLoginListener, "qqweibo", 1, "cmd_Denied");
        				}
        			}
        		}.start();
            }   
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the spinner and shows the page only once loading has finished.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			 // Cancelling means the page is not loaded, and no result is sent to the listener from
			 // here.
			 handler.cancel();// 拒绝证书有误的页面
		}
	}
}
