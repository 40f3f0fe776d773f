/*
 * Shows a web authorization page in a full-screen dialog and completes the login once the browser
 * reaches the callback URL. onCreate builds a hidden WebView that loads the given URL.
 * TYWebViewClient shows a spinner on each page start and reveals the page when it finishes. When a
 * load starts at the callback prefix, the token and verifier are taken from its query, signed into
 * an access-token GET request and sent asynchronously. The key=value reply is rewritten as JSON,
 * and twitterAutoRegister posts the user id and token to the game server, stores the account and
 * sets the login globals. Results reach the listener as codes: 1 for back or denial, -1 for an
 * unparsable reply, -2 IO, -3 file not found, -4 malformed URL, otherwise the server's retcode.
 */
package com.galdetro.twitterhttp;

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
public class TalsaRenTwitterHttpAuthorizationObject extends Dialog  {
	/**
	 * The hosting Activity, passed on to twitterAutoRegister for the local IP lookup.
	 */
	private Activity mContext;
    private static final String TAG = "TalsaRenTwitterHttpAuthorizationObject";
    /**
     * Created lazily on the first page start; dismissProgress clears it so the next page start
     * builds a new one.
     */
    private ProgressDialog mSpinner;
    private WebView mWebView;
    private FrameLayout mContent;
    private String url;
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Receives every outcome except the back-button exit, which is reported through the static
     * TalsaRen.iTwitterLoginListener instead.
     */
    private TalsaRen.ITwitterLoginListener iTwitterLoginListener;

    public TalsaRenTwitterHttpAuthorizationObject(Activity context, String url,TalsaRen.ITwitterLoginListener twitterloginListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mContext = context;
        this.url = url;
        iTwitterLoginListener = twitterloginListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content view is added, as window features must be.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        mContent = new FrameLayout(getContext());
        setUpWebView();
        addContentView(mContent,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
    }

    @SuppressWarnings("deprecation")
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
        // Kept hidden until onPageFinished, so only the spinner is seen while a page loads.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }
    
   @Override
   public void onBackPressed() {
       AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
       // super.onBackPressed is not called, so back never closes the dialog by itself. Only the
       // positive button closes it and reports code 1 with "cmd_OnBackPressed"; the negative
       // button leaves everything as it was.
       builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
       builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        	dismissProgress();
            dismiss();
            TalsaRen.iTwitterLoginListener.onComplete(1, "cmd_OnBackPressed","", "");
        }
       });

       builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
       });

       builder.create().show();
        
    }

    private class TYWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow every link and redirect itself, so the
            // callback redirect also arrives in onPageStarted.
            return false;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	super.onReceivedError(view, errorCode, description, failingUrl);
        	// A load error closes the dialog; the listener is not called on this path.
        	dismiss();
        	
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted:"+url+"开始加载界面。。。。。");
            if(mSpinner == null) {
                mSpinner = new ProgressDialog(getContext());
 	            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	            mSpinner.setMessage("Loading...");
            }
             // Shown on every page start, including the callback page, and hidden again by
             // onPageFinished or dismissProgress.
             mSpinner.show();
            //拦截android callback 这个url
            if (url.startsWith(TalsaRenAdstrack.oauthCallback_twitter)) {
             view.cancelLongPress(); 
             view.stopLoading();
             Uri uri = Uri.parse(url);
             String oauthToken = uri.getQueryParameter("oauth_token");
             String oauthVerifier = uri.getQueryParameter("oauth_verifier");
             Log.i(TAG, "oauthVerifier:"+oauthVerifier);
             // If either query value is missing, the flow ends with code 1 and "cmd_Denied".
             if (oauthToken == null || oauthVerifier == null) { // the player denied the app
            	 dismissProgress();
            	 dismiss();
            	 iTwitterLoginListener.onComplete(1, "cmd_Denied", "", "");
            	 return;
             }
			try {
					// The 32-character random nonce and the timestamp in whole seconds must be
					// identical in the signed string and in the sent parameters.
					String oauthNonce = TalsaRenUtil.RandomString(32);
	                String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
	                
	                StringBuilder oauth = new StringBuilder();
	                // Pairs are appended in alphabetical order of name, the order the base string
	                // needs; oauth_signature is not part of the signed set.
	                oauth.append(URLEncoder.encode("oauth_consumer_key") + "=" + URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthConsumerKey) + "&");
	                oauth.append(URLEncoder.encode("oauth_nonce") + "=" + URLEncoder.encode(oauthNonce) + "&");
	                oauth.append(URLEncoder.encode("oauth_signature_method") + "=" + URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthSignatureMethod) + "&");
	                oauth.append(URLEncoder.encode("oauth_timestamp") + "=" + URLEncoder.encode(oauthTimestamp) + "&");
	                oauth.append(URLEncoder.encode("oauth_token") + "=" + URLEncoder.encode(oauthToken) + "&");
	                oauth.append(URLEncoder.encode("oauth_verifier") + "=" + URLEncoder.encode(oauthVerifier) + "&");
	                oauth.append(URLEncoder.encode("oauth_version") + "=" + URLEncoder.encode(TalsaRenTwitterHttpRequest.oauthVersion));
	                // Has the form "GET&" + encoded access-token URL + "&" + encoded parameter
	                // string, so the parameter string is encoded twice.
	                String baseString = URLEncoder.encode("GET") + "&" + URLEncoder.encode(TalsaRenTwitterHttpRequest.twitterAccessTokenUrl) + "&" + URLEncoder.encode(oauth.toString());
	                Log.i(TAG, "twitter access_token baseString = "+baseString);
	                // The signing key is the consumer secret, "&" and the request-token secret,
	                // both used unencoded.
	                final String signKey = TalsaRenTwitterHttpRequest.oauthConsumerSecret+"&"+TalsaRenTwitterHttpRequest.oauthSecretForRequestToken;
					String sign = TalsaRenHMACSHA1.computeHmac(baseString, signKey);
					Log.i(TAG, "authorize sign="+sign);
					
					// Carries the same values plus the signature; order in the Bundle does not
					// matter.
					Bundle parameters = new Bundle();
					parameters.putString("oauth_consumer_key", TalsaRenTwitterHttpRequest.oauthConsumerKey);
					parameters.putString("oauth_nonce", oauthNonce);
					parameters.putString("oauth_signature_method", TalsaRenTwitterHttpRequest.oauthSignatureMethod);
					parameters.putString("oauth_timestamp", oauthTimestamp);
					parameters.putString("oauth_token", oauthToken);
					parameters.putString("oauth_version", TalsaRenTwitterHttpRequest.oauthVersion);
					parameters.putString("oauth_signature", sign);
					parameters.putString("oauth_verifier", oauthVerifier);
					// The request runs asynchronously; each callback closes the dialog before
					// reporting.
					TalsaRen.asyncRequestWithoutTicket(TalsaRenTwitterHttpRequest.twitterAccessTokenUrl, parameters, "GET",
							new TalsaRen.IRequestWithoutTicketListener() {

								@Override
								public void onMalformedURLException(MalformedURLException ex) {
									dismiss();
									iTwitterLoginListener.onComplete(-4, ex.getMessage(), null, "");
								}

								@Override
								public void onIOException(IOException ex) {
									dismiss();
									iTwitterLoginListener.onComplete(-2, ex.getMessage(), null, "");
								}

								@Override
								public void onFileNotFoundException(FileNotFoundException ex) {
									dismiss();
									iTwitterLoginListener.onComplete(-3, ex.getMessage(), null, "");
								}

								@Override
								public void onComplete(String response) {
									Log.i(TAG, "access_token response received");
									dismiss();
									// turn the "key=value&key=value" response into JSON text
									String strResult = "{\"" + response + "}";
									strResult = strResult.replaceAll("=", "\":");
									strResult = strResult.replaceAll("&", ",\"");
									try {
										JSONObject jsonObject = new JSONObject(strResult);
										// A missing key throws JSONException, which reports -1
										// together with the raw response.
										String accessToken = jsonObject.getString("oauth_token");
										String userId = jsonObject.getString("user_id");
                                        String accessTokenSecret = jsonObject.getString("oauth_token_secret");
										Log.i(TAG, "accessTokenUrl oauthToken received");
										Log.i(TAG, "accessTokenUrl oauthUserId:"+userId);
										Log.i(TAG, "accessTokenUrl oauthTokenSecret received");
										// The user id and access token go to the game server as
										// the account credentials.
										TalsaRenTwitterHttpAuthorizationObject.twitterAutoRegister(mContext, userId, accessToken,iTwitterLoginListener);
									} catch (JSONException e) {
										e.printStackTrace();
										iTwitterLoginListener.onComplete(-1, response, null, "");
									}
								}
							});
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
         
            }
            
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	Log.i(TAG, "onPageFinished:"+url+"加载界面结束。。。。。");
            super.onPageFinished(view, url);
            dismissProgress();
            // Reveals the page that setUpWebView kept hidden.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Any certificate error cancels the load instead of continuing it.
            handler.cancel();
        }
    }
    
    /**
     * Static, so the access-token callback can call it with the listener passed in. It posts the
     * Twitter user id and access token with the game and channel ids. The "sign" field is md5 of
     * uid + GAMECODE + KEY.
     */
    public static void twitterAutoRegister(Context context, final String uid, final String access_token,final TalsaRen.ITwitterLoginListener twitterLoginListener)
	{
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "twitter");
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
        parameters.putString("v", TalsaRen.SDK_VERSION);
		parameters.putString("sign", TalsaRenUtil.md5(uid + TalsaRen.GAMECODE + TalsaRen.KEY));
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
				@Override public void onMalformedURLException(MalformedURLException ex) {
				    twitterLoginListener.onComplete(-4, ex.getMessage(), null,"");
				}
				@Override public void onIOException(IOException ex) {
				    twitterLoginListener.onComplete(-2, ex.getMessage(), null,"");
				}
				@Override public void onFileNotFoundException(FileNotFoundException ex) {
				    twitterLoginListener.onComplete(-3, ex.getMessage(), null,"");
				}
				@Override public void onComplete(int retcode, String  notice, String response) {
				    // Stays "-1" unless retcode is 0 and the reply contains user_id.
				    String userid = "-1";
					if (retcode == 0) {// 注册成功，登陆.
						// The account is stored under type "twitter" before the reply is parsed,
						// so it is saved even if parsing fails.
						TalsaRen.db.insert_account_pwd("twitter",uid, access_token);
						Cursor cc = TalsaRen.db.select_account_Cursor();
						for (int i = 0; i < cc.getCount(); i++) {
							if (cc != null) {
								while (cc.moveToNext()) {
									int nameColumnIndex = cc.getColumnIndex("account");
									String name = cc.getString(nameColumnIndex);
									Log.d(TAG, uid);
								}
							}
						}
						try {
				            // On success, user_id and sign from the reply become the global login
				            // id and token.
				            JSONObject json_data = new JSONObject(response);
				            userid = json_data.getString("user_id");
				            String token = json_data.getString("sign");
							TalsaRen.LOGIN_AUTH_USERID = userid;
							TalsaRen.LOGIN_AUTH_TOKEN = token;
				          } catch (Exception e) {
				            e.printStackTrace();
				          }
					} 
					// Reached for every server reply, with the server's retcode, notice and raw
					// response.
					twitterLoginListener.onComplete(retcode, notice, response,userid);
				}
		});
	}
	
	private void dismissProgress(){
		// Only a showing spinner is dismissed and cleared. One that is not showing is kept and
		// reused by the next onPageStarted.
		if(mSpinner != null && mSpinner.isShowing()) {
			mSpinner.dismiss();
			mSpinner = null;
		}
	}

}
