/*
 * Runs a Twitter OAuth 1.0 sign-in inside a full-screen dialog and then posts a status. The
 * WebView loads the given URL, and every navigation passes through TYWebViewClient.onPageStarted.
 * When a page URL starts with the callback prefix, that method takes the token and verifier from
 * the query, signs an access-token request with HMAC-SHA1 and sends it through
 * TalsaRen.asyncRequestWithoutTicket. On success it hands the returned token and secret to
 * TalsaRenTwitterHttpRequest.updateStatus with shareText. Every outcome reaches the listener
 * except a page load error and a signing exception.
 */
package com.galdetro.twitterhttp;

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

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")

public class TalsaRenTwitterHttpShareStatusObject extends Dialog
{
	private static final String TAG = "TalsaRenTwitterHttpShareStatusObject";
	/**
	 * Match-parent layout parameters, kept in a static field and applied to the WebView so that it
	 * fills its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;
	
	/**
	 * The page the WebView opens first. The separate url parameter of the client callbacks shadows
	 * this field inside TYWebViewClient.
	 */
	private String url;
	/**
	 * The text posted as the status once the access token has been obtained.
	 */
	private String shareText;
	@SuppressWarnings("unused")
	private Activity mContext;
	/**
	 * Told of denial, exchange failures and JSON failures, and passed to updateStatus so that the
	 * posting result also reaches it.
	 */
	private TalsaRen.ITwitterShareListener iTwitterShareListener;
	
	public TalsaRenTwitterHttpShareStatusObject(Activity context, String aUrl, String shareTxt,TalsaRen.ITwitterShareListener twitterShareListener) 
	{
	    super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	    
	    mContext = context;
	    url = aUrl;
	    shareText = shareTxt;
	    iTwitterShareListener = twitterShareListener;
	}

    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	// mContent must exist before setUpWebView runs, because that method adds the WebView
    	// container into it.
    	mContent = new FrameLayout(getContext());
        setUpWebView();
        
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));        
    }
    
    private void setUpWebView()
    {
    	Context myApp = getContext();

    	LinearLayout webViewContainer = new LinearLayout(myApp);
    	
    	mWebView = new WebView(myApp);

    	mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// The WebView starts invisible and is revealed in onPageFinished, so the spinner shows
		// during loading instead of a half-drawn page.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		
		webViewContainer.addView(mWebView);
    	
		mContent.addView(webViewContainer);
    }
    
    /**
     * The positive button closes the dialog and reports code 1 with "cmd_OnBackPressed" through
     * TalsaRen's static listener, not the instance field. The negative button does nothing, so the
     * dialog stays open.
     */
    @Override
    public void onBackPressed()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    	builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
    	builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new AlertDialog.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog,int whichButton) 
    					{ 
    						dismiss();
    						TalsaRen.iTwitterShareListener.onComplete(1, "cmd_OnBackPressed");
    					}
    				});
    	builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
    				new AlertDialog.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog,int whichButton) 
    					{ 
    						
    					}
    				});
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }
    
    private class TYWebViewClient extends WebViewClient 
    {
    	  @Override
		  public boolean shouldOverrideUrlLoading(WebView view, String url)
    	  {
    		  // Returning false lets the WebView follow every navigation itself. Redirects,
    		  // including the one to the callback URL, therefore arrive in onPageStarted.
    		  return false; 
    	  }

    	  @Override
		  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    	  {
    		  super.onReceivedError(view, errorCode, description, failingUrl);
    		  
    		  // A load error closes the dialog without calling the listener.
    		  dismiss();
    	  }
    	    
          @Override
		  public void onPageStarted(WebView view, String url, Bitmap favicon)
          {
        	  super.onPageStarted(view, url, favicon);
        	  
        	  Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");

        	  // The spinner is built once on the first page start and shown again for each later
        	  // page.
        	  if (mSpinner == null)
              {
                  mSpinner = new ProgressDialog(getContext());
                  mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                  mSpinner.setMessage("Loading...");
              } 
        	  mSpinner.show();
        	  
        	  // Reaching the callback URL ends the browser part of the flow. Loading stops, and
        	  // the query string supplies the values needed for the access-token exchange.
        	  if(url.startsWith(TalsaRenAdstrack.oauthCallback_twitter))
        	  {
        		  view.cancelLongPress();
        		  view.stopLoading();
        		  
        		  Uri uri = Uri.parse(url);
                  String oauthToken = uri.getQueryParameter("oauth_token");
                  String oauthVerifier = uri.getQueryParameter("oauth_verifier");
                  Log.i(TAG, "oauthVerifier:" + oauthVerifier);
                  // Either parameter missing ends the flow with code 1 and "cmd_Denied".
                  if (oauthToken == null || oauthVerifier == null) // the player denied the app
                  {
                	  dismiss();
                	  iTwitterShareListener.onComplete(1, "cmd_Denied");
                	  return;
                  }
        		  
                  // The nonce is 32 random characters. The timestamp is whole seconds, so for
                  // example 1500 ms divided by 1000 gives 1.
                  String oauthNonce = TalsaRenUtil.RandomString(32);
                  String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
                  // The parameters are joined in alphabetical key order, as the OAuth 1.0 base
                  // string requires, with each key and value percent-encoded. The whole string is
                  // encoded once more in the base string.
                  String oauthParams = (URLEncoder.encode("oauth_consumer_key") + "=" + URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthConsumerKey) + "&" +
                          URLEncoder.encode("oauth_nonce") + "=" + URLEncoder.encode(oauthNonce) + "&" +
                          URLEncoder.encode("oauth_signature_method") + "=" + URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthSignatureMethod) + "&" +
                          URLEncoder.encode("oauth_timestamp") + "=" + URLEncoder.encode(oauthTimestamp) + "&" +
                          URLEncoder.encode("oauth_token") + "=" + URLEncoder.encode(oauthToken) + "&" +
                          URLEncoder.encode("oauth_verifier") + "=" + URLEncoder.encode(oauthVerifier) + "&" +
                          URLEncoder.encode("oauth_version") + "=" + URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthVersion));
                  // The base string is METHOD&encoded-URL&encoded-params. The server recomputes it
                  // from the GET request, so the method, URL and values here must match what is
                  // sent below.
                  String oauthBaseString = URLEncoder.encode("GET") + "&" + URLEncoder.encode(TalsaRenTwitterHttpRequest.twitterAccessTokenUrl) + "&" + URLEncoder.encode(oauthParams);
                  Log.i(TAG, "twitter access_token baseString = " + oauthBaseString);

                  // The HMAC key is the consumer secret and the token secret joined by '&'.
                  String oauthSignatureKey = TalsaRenTwitterHttpRequest.oauthConsumerSecret + "&" + TalsaRenTwitterHttpRequest.oauthSecretForRequestToken;
                  try
                  {
					String sign = TalsaRenHMACSHA1.computeHmac(oauthBaseString, oauthSignatureKey);
					Log.i(TAG, "authorize sign=" + sign);
					
					// The bundle carries the same seven values that went into the base string,
					// plus the resulting signature.
					Bundle parameters = new Bundle();
	  			    parameters.putString("oauth_consumer_key", TalsaRenTwitterHttpRequest.oauthConsumerKey);
	  			    parameters.putString("oauth_nonce", oauthNonce);
	  			    parameters.putString("oauth_signature_method", TalsaRenTwitterHttpRequest.oauthSignatureMethod);
	  			    parameters.putString("oauth_timestamp", oauthTimestamp);
	  			    parameters.putString("oauth_token", oauthToken);
	  			    parameters.putString("oauth_version", TalsaRenTwitterHttpRequest.oauthVersion);
	  			    parameters.putString("oauth_signature", sign);
	  			    parameters.putString("oauth_verifier", oauthVerifier);
	  			    TalsaRen.asyncRequestWithoutTicket(TalsaRenTwitterHttpRequest.twitterAccessTokenUrl, parameters, "GET", new TalsaRen.IRequestWithoutTicketListener() 
	    			{
	      				@Override
		  				public void onMalformedURLException(MalformedURLException ex)
	      				{
	      					ex.printStackTrace();
	      					dismiss();
	      					iTwitterShareListener.onComplete(-1, ex.getMessage());
	      				}
	      				
	      				@Override
		  				public void onIOException(IOException ex)
	      				{
	      					ex.printStackTrace();
	      					dismiss();
	      					iTwitterShareListener.onComplete(-1, ex.getMessage());
	      				}
	      				
	      				@Override
		  				public void onFileNotFoundException(FileNotFoundException ex)
	      				{
	      					ex.printStackTrace();
	      					dismiss();
	      					iTwitterShareListener.onComplete(-1, ex.getMessage());
	      				}
	      				
	      				@Override
		  				public void onComplete(String response)
	      				{
	      					Log.i(TAG, "access_token response received");
	          			    // The dialog closes as soon as any response arrives, before parsing.
	          			    dismiss();
	          			    //response中的参数
	          				String strResult = "{\"" + response + "}";
	          				// The form-encoded reply is turned into JSON text. For example,
	          				// "a=1&b=x" becomes {"a=1&b=x}, then {"a":1&b":x}, then {"a":1,"b":x}.
	          				// The conversion holds only when no key or value contains '=' or '&',
	          				// and the values stay unquoted.
	          				strResult = strResult.replaceAll("=", "\":");
	          				strResult = strResult.replaceAll("&", ",\"");
	          				
	          				try
	          				{
								JSONObject jsonObject = new JSONObject(strResult);
								String accessTokenUrl_oauth_token = jsonObject.getString("oauth_token");
								String accessTokenUrl_oauth_user_id = jsonObject.getString("user_id");
								String accessTokenUrl_oauth_token_secret = jsonObject.getString("oauth_token_secret");
								
			                    Log.i(TAG, "accessTokenUrl oauthUserId:" + accessTokenUrl_oauth_user_id);

			        			// The access token and secret sign the status post. The same
			        			// listener receives its outcome.
			        			TalsaRenTwitterHttpRequest.updateStatus(accessTokenUrl_oauth_token, accessTokenUrl_oauth_token_secret, shareText, iTwitterShareListener);
							} catch (JSONException e) {
								e.printStackTrace();
								// Any missing key or unparsable reply is reported as -1 with the
								// raw response text.
								iTwitterShareListener.onComplete(-1, response);
							}
	      				}
	    			});
                  }
				catch (InvalidKeyException e)
				{
					// Signing failures are only printed. The dialog stays open and the listener is
					// not called.
					e.printStackTrace();
				}
				catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
        	  }
          }

    	@Override  
    	public void onPageFinished(WebView view, String url) 
    	{
    		Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
    		
    		super.onPageFinished(view, url);
    		// This relies on onPageStarted having already created mSpinner.
    		mSpinner.dismiss();
    		mContent.setBackgroundColor(Color.TRANSPARENT);
    		mWebView.setVisibility(View.VISIBLE);
        }
    	
    	@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// Any SSL certificate error abandons the load instead of proceeding.
			handler.cancel();
		}
    }
    

}
