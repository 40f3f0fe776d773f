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

/** 类说明 --->facebook http方式登陆  */
@SuppressLint("SetJavaScriptEnabled") public class TalsaRenFaceBookHttpAuthorizationObject extends Dialog{
	
	private static final String TAG = "LemonGamefbHttpObject";
	private WebView mWebView; //facebook登陆webview
	private Activity mContext;
	private TalsaRen.IFaceBookLoginListener loginListener;
	static final FrameLayout.LayoutParams FILL=new FrameLayout.LayoutParams(    ViewGroup.LayoutParams.MATCH_PARENT,    ViewGroup.LayoutParams.MATCH_PARENT); 
	

	private FrameLayout mContent;  
	private ProgressDialog mSpinner;

	/**
	 * 
	 * ============= 构造方法  初始化
	 */
	public TalsaRenFaceBookHttpAuthorizationObject(Activity context,
			TalsaRen.IFaceBookLoginListener fb_LoginListener) {
		super(context,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		this.loginListener = fb_LoginListener;
    }  
	
	
	protected void onCreate(Bundle savedInstanceState) 
    {  
        super.onCreate(savedInstanceState);  
        if (mSpinner == null) {
			mSpinner = new ProgressDialog(getContext());
		}
  
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        mSpinner.setMessage("Loading...");  
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
  
        mContent = new FrameLayout(getContext()); 
        setUpWebView();  
        addContentView(mContent,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));          
    }  
	
	
	/**
	 * 
	 * ============= 初始化 webview
	 */
	@SuppressLint({ "SetJavaScriptEnabled" })  
    private void setUpWebView() {  
		
		
		Context myApp = this.getContext();  
        LinearLayout webViewContainer = new LinearLayout(myApp); 
        mWebView = new WebView(myApp);  
        mWebView.setVerticalScrollBarEnabled(false);  
        mWebView.setHorizontalScrollBarEnabled(false);  
        mWebView.setWebViewClient(new TYWebViewClient());  
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        mWebView.setVisibility(WebView.INVISIBLE);  
		mWebView.getSettings().setSavePassword(false);
		
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        Bundle params = new Bundle();   
        params.putString("client_id",TalsaRenAdstrack.AppId_fb);
        params.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
        params.putString("scope", "email,read_stream,status_update");
		String url_str = TalsaRenHttpConstant.fb_Token + TalsaRenUtil.encodeUrl(params);
		mWebView.loadUrl(url_str);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
       
    }  
	
	
	/** 
	 * 创建webview客户端  
	 */  
    private class TYWebViewClient extends WebViewClient {  
 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			return false;  
		}  
		
		@Override  
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {  
            super.onReceivedError(view, errorCode, description, failingUrl);  
            dismiss(); 
            TalsaRen.iFaceBookLoginListener.onComplete(1, "cmd_onReceivedError", "", "");
            mSpinner.dismiss();
        }  
		
        @Override  
        public void onPageStarted(WebView view, final String url, Bitmap favicon)   
        {  
        	super.onPageStarted(view, url, favicon);  
        	Log.e("onPageStarted", url + "开始加载界面。。。。。");
            mSpinner.show();
             
            if (url.startsWith(TalsaRenAdstrack.callbackurl_fb)){  
                view.cancelLongPress();  
                view.stopLoading() ;  
                Uri uri = Uri.parse(url);  
                final String code = uri.getQueryParameter("code");  
                Log.e(TAG, TalsaRenHttpConstant.fb_ACCESS_TOKEN + code);
                
                dismiss();
               
                Thread thread=new Thread(){  
        			@Override  
        			public void run() {  
        				if (code!=null) {
        					Bundle param = new Bundle();
        				    param.putString("client_id", TalsaRenAdstrack.AppId_fb);
        				    param.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
        				    param.putString("client_secret", TalsaRenAdstrack.APPSecret_fb);
        				    
        					String result = TalsaRenHttpsUtil.HttpsPost(TalsaRenHttpConstant.fb_ACCESS_TOKEN + TalsaRenUtil.encodeUrl(param) + "&code=" + code, "");
        					Log.e("Https地址", TalsaRenHttpConstant.fb_ACCESS_TOKEN);
        					
        					try {
        					// 返回格式: access_token=...&...
        					final String[] replyFields = result.split("&");
        					TalsaRenLogUtil.i(TAG, replyFields[1]);
        					final String[] tokenPair = replyFields[0].split("=");
        					TalsaRenLogUtil.i(TAG, tokenPair[0]);
        					
        					Bundle param1 = new Bundle();
        					param1.putString("access_token", tokenPair[1]);
        			            
        					TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.fb_user, param1, "GET", new TalsaRen.IRequestWithoutTicketListener() {	
        					
        						@Override
        						public void onMalformedURLException(MalformedURLException e) {
        							loginListener.onComplete(-4, e.getMessage(), null, "");
        						}
        						
        						@Override
        						public void onIOException(IOException e) {
        							loginListener.onComplete(-2, e.getMessage(), null, "");
        						}
        						
        						@Override
        						public void onFileNotFoundException(FileNotFoundException e) {
        							loginListener.onComplete(-3, e.getMessage(), null, "");
        						}
        						
								@Override
								public void onComplete(String response) {
									TalsaRenLogUtil.i(TAG, response);
									String uId;
									try {
										JSONObject user = new JSONObject(response);
										uId = user.getString("id");
										FaceBook_autoRegist(mContext,uId, tokenPair[1],loginListener);
									} catch (Exception e) {
										TalsaRenExceptionUtil.handle(e);
										loginListener.onComplete(-1, e.getMessage(), null, "");
									}
								}
							});
        					} catch (Exception e) {
        						TalsaRenExceptionUtil.handle(e);
        						loginListener.onComplete(-1, e.getMessage(), null, "");
        					}
        				} else {
        					loginListener.onComplete(1, "cmd_Denied", "", "");
        				}
        			}     
                };
                thread.start();
            }  
        }    
        @Override  
        public void onPageFinished(WebView view, String url) {  
            super.onPageFinished(view, url); 
            mSpinner.dismiss();
            TalsaRenLogUtil.i(TAG, "11111");
            mContent.setBackgroundColor(Color.TRANSPARENT);
        	mWebView.setVisibility(WebView.VISIBLE);             
        }  
        
        @Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        	handler.cancel() ;
        }  
    }


    /**
	 * 返回键：确认是否退出登录
	 */
	@Override  
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
						TalsaRen.iFaceBookLoginListener.onComplete(1, "cmd_OnBackPressed", "", "");
						mSpinner.dismiss();
					}
				});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show(); // make the alert dialog show
	}

   
    
    /**
     * 
     * ============= 自动注册  + 回调
     */
    public static void FaceBook_autoRegist(Context context,String user_id,
			String access_token, 
    		final TalsaRen.IFaceBookLoginListener facebook_listener) {
		
		Bundle params = new Bundle();
		params.putString("mob_id", user_id);  
		params.putString("access_token", access_token);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "facebook");
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("v", TalsaRen.SDK_VERSION);

		params.putString("sign", TalsaRenUtil.md5(user_id+TalsaRen.GAMECODE
						+ TalsaRen.KEY));
		//发起请求
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, params,
				"POST", new TalsaRen.IRequestListener() {
					@Override
					public void onIOException(IOException e) {
						facebook_listener
								.onComplete(-2, e.getMessage(), null,"");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						facebook_listener
								.onComplete(-3, e.getMessage(), null,"");
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						facebook_listener
								.onComplete(-4, e.getMessage(), null,"");
					}

					@Override
					public void onComplete(int code, String msg,
							String data) {
						TalsaRenLogUtil.i(TAG, "code:" + code);
						TalsaRenLogUtil.i(TAG, "msg:" + msg);
						TalsaRenLogUtil.i(TAG, "data:" + data);
						String userid="-1";
						if (code == 0) {
							try {
								JSONObject json_data = new JSONObject(
										data);
								userid = json_data
										.getString("user_id");
								String token = json_data
										.getString("sign");
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
									
								
							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
							}
						}
						//此处回调游戏SDK
						facebook_listener.onComplete(code, msg,
								data,userid);
					}
				});
	}

}
