/*
 * Shows a full-screen dialog that hosts a WebView loading a given URL, with a spinner while pages
 * load. A bridge object lets page JavaScript close the dialog, finish it, or log the user out.
 * Each way out, including a confirmed back press, dismisses the dialog and reports its own code
 * and command string to TalsaRen's shared listener. The WebView is built in onCreate and stays
 * invisible until a page finishes loading.
 */
package com.renvonix;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class TalsaRenFloatWebview extends Dialog {

	private static final String TAG = "TalsaRenFloatWebview" ;
	private String mUrl;
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;
	private Activity activity ;
	static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                         ViewGroup.LayoutParams.MATCH_PARENT);
	
	public TalsaRenFloatWebview(Activity context, String url) {
		// The full-screen no-title theme makes the dialog cover the activity. The Activity is kept
		// separately so it can own the back-press confirmation dialog.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mUrl = url ;
		activity = context ;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner must exist before setUpWebView starts loading, because onPageStarted shows
        // it.
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");

        // This is requested before addContentView, because window features cannot be changed after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        setUpWebView();
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

	private void setUpWebView() {  
    	Context myApp = getContext();
    	LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the JavaScriptInterface methods under this global name. On newer
        // platforms only the methods annotated with @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
        mWebView.setLayoutParams(FILL);
        
        // The view stays hidden until onPageFinished, so the user sees the spinner rather than a
        // partly drawn page.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.loadUrl(mUrl);
        mWebView.requestFocus();
        
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
        TalsaRenLogUtil.i(TAG, "TalsaRenFloatWebview：" + mUrl);

    }

	private class TYWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load each navigated URL itself, inside this dialog.
			return false;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mSpinner.show();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			
			/**
             * Once webview is fully loaded, set the mContent background to be transparent
             * and make the webview visible.
             */
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of any page whose certificate check fails.
			handler.cancel();
		}		
	}
	
	// Bridge methods are called on a WebView background thread, not the UI thread. The codes 3 and
	// 4 let the listener tell a close from a finish.
	final class JavaScriptInterface {


	    @JavascriptInterface
	    public void doClose(){
	    	TalsaRenFloatWebview.this.dismiss();
			TalsaRen.iLemonFloatViewListener.oncomplete(3, "cmd_close");
	    }

	    @JavascriptInterface
	    public void doFinish(){
	    	TalsaRenFloatWebview.this.dismiss();
			TalsaRen.iLemonFloatViewListener.oncomplete(4, "cmd_finish");
	    }
	    
	    /**
	     * 切换账号
	     */
	    @JavascriptInterface
	    public void LM_Logout(){
	    	TalsaRenLogUtil.i(TAG, "logout执行") ;
	    	
	    	TalsaRenFloatWebview.this.dismiss();
	    	TalsaRen.LOGIN_AUTH_TOKEN = "";
	    	TalsaRen.LOGIN_AUTH_USERID = "";
	    	// Both fields were just set to empty, so the listener receives code 0 with
	    	// cmd_logout_success.
	    	if(TalsaRen.LOGIN_AUTH_TOKEN.equals("") && TalsaRen.LOGIN_AUTH_USERID.equals("")){
	    		TalsaRen.iLemonFloatViewListener.oncomplete(0, "cmd_logout_success");
	    	}else{
	    		TalsaRen.iLemonFloatViewListener.oncomplete(1, "cmd_logout_fail");
	    	}
	    }
	}
	
	@Override
	public void onBackPressed(){
        // Back does not dismiss the dialog directly. Only the positive button dismisses it and
        // reports code 2; the negative button just closes the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
        builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	TalsaRenFloatWebview.this.dismiss();
				TalsaRen.iLemonFloatViewListener.oncomplete(2, "cmd_backPressed");
            }
        });
        builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    } 

}
