/*
 * Signs Twitter requests with OAuth 1.0 HMAC-SHA1 for a login and share flow. Step one fetches a
 * request token, then hands it to a private second step that builds a signed authorize URL and
 * posts it to a Handler for display. Two other methods post a status, as plain text or with a
 * bitmap, using an access token and secret that the caller must already hold. The progress dialog
 * and the request-token secret are static fields shared across calls. Results reach callers
 * through listener callbacks or Handler messages, never as return values.
 */
package com.quavoto.authorization.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.galdetro.twitterhttp.TalsaRenHMACSHA1;
import com.galdetro.twitterhttp.TalsaRenTwitterUploadBitmapFile;
import com.galdetro.twitterhttp.TalsaRenTwitterUploadStatus;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonLogin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from its two static fields, so every method is called statically and concurrent
 * flows share the same dialog and secret.
 */
public class TalsaRenLemonTwitterHttpRequest {
    public static final String TAG = "TalsaRenTwitterHttpRequest";
    /**current view is twitterauthorizedialog*/
    public static final int TWITTERAUTHORIZE = 1;
    /**current view is twittersharepicdialog*/
    public static final int TWITTERSHAREPIC = 2;
    /**current view send twitter share status*/
    public static final int TWITTERSHARESTATUS = 3;
    
    /**
     * Reused across calls while it belongs to the same context; twitterRequestForToken replaces it
     * when the context changes.
     */
    private static ProgressDialog mSpinner;
    /**
     * Empty until step one parses a reply, then holds the request-token secret for code that reads
     * it after the flow.
     */
    public static String oauthSecretForRequestToken = "";
    /**
     * Twitter SSO authorize first step, get oauthToken and oauthSecret
     * @param context
     * @param flag
     * @param lemonLoginListner
     */
    public static void twitterRequestForToken(Context context,final int flag,final TalsaRen.ILemonLoginCenterListener lemonLoginListner) {
        // Same as the four-argument form, with the authorize URL going to
        // TalsaRen.lemonTwitterHandler.
        twitterRequestForToken(context, flag, TalsaRen.lemonTwitterHandler, lemonLoginListner);
    }

    /**
     * As above, the authorize url (msg.what = flag) going to this handler
     */
    public static void twitterRequestForToken(Context context,final int flag,final Handler handler,final TalsaRen.ILemonLoginCenterListener lemonLoginListner) {
    	// The dialog's context is unwrapped to its base and compared by reference, so a dialog
    	// built for an earlier screen is not shown on this one.
    	if (mSpinner == null || ((ContextWrapper) mSpinner.getContext()).getBaseContext() != context) {
			mSpinner = new ProgressDialog(context);
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner.setMessage("Loading...");
		}
		// Shown before the network call; each listener callback and the outer catch dismiss it.
		mSpinner.show();
        
        // Nonce and timestamp (seconds since the epoch) go into both the signed base string and
        // the sent parameters, so one value of each is made and used for both.
        String oauthNonce = TalsaRenUtil.RandomString(32);
        String oauthTimestamp = String.valueOf(System.currentTimeMillis()/1000);
        
        
        // Pairs are listed in alphabetical order of key, as the OAuth base string requires;
        // oauth_signature is left out because it is computed from this string, and no oauth_token
        // exists yet.
        String baseParams = 
            URLEncoder.encode("oauth_consumer_key") + "=" + URLEncoder.encode(TalsaRenAdstrack.oauthConsumerKey_twitter) + "&" +
            URLEncoder.encode("oauth_nonce") + "=" + URLEncoder.encode(oauthNonce) + "&" +
            URLEncoder.encode("oauth_signature_method") + "=" + URLEncoder.encode(TalsaRenUnionConfig.oauthSignatureMethod) + "&" +
            URLEncoder.encode("oauth_timestamp") + "=" + URLEncoder.encode(oauthTimestamp) + "&" +
            URLEncoder.encode("oauth_version") + "=" + URLEncoder.encode(TalsaRenUnionConfig.oauthVersion);
         
          // The base string is METHOD&URL&PARAMS with each part encoded, so the already-encoded
          // params are encoded twice, e.g. "a=b&c=d" becomes "a%3Db%26c%3Dd".
          String baseString = 
            URLEncoder.encode("GET") + "&" +
            URLEncoder.encode(TalsaRenHttpConstant.twitterRequestForTokenUrl) + "&" +
            URLEncoder.encode(baseParams);
          
          Log.i(TAG, "twitter request_token baseString = "+baseString);
          // The key is consumer secret plus "&" plus the token secret, which is empty at this
          // step, so it ends with the "&".
          String signKey = 
            TalsaRenAdstrack.oauthConsumerSecret_twitter + "&";
          try {
              String sign = TalsaRenHMACSHA1.computeHmac(baseString, signKey);
              Log.i(TAG, "twitter request_token sign = "+sign);
              Bundle parameters = new Bundle();
              
              parameters.putString("oauth_consumer_key", TalsaRenAdstrack.oauthConsumerKey_twitter);
              parameters.putString("oauth_nonce", oauthNonce);
              parameters.putString("oauth_signature", sign);
              parameters.putString("oauth_signature_method", TalsaRenUnionConfig.oauthSignatureMethod);
              parameters.putString("oauth_timestamp", oauthTimestamp);
              parameters.putString("oauth_version", TalsaRenUnionConfig.oauthVersion);
              // Asynchronous; this method returns before the reply arrives and every outcome is
              // handled in the listener below.
              TalsaRen.asyncRequestWithoutTicket(
              		TalsaRenHttpConstant.twitterRequestForTokenUrl,
                      parameters, 
                      "GET",
                      new TalsaRen.IRequestWithoutTicketListener() {
                          // Each transport failure reports its own code to socialLoginFailed: -4
                          // malformed URL, -2 I/O error, -3 file not found.
                          public void onMalformedURLException(MalformedURLException e) {
                        	  mSpinner.dismiss();
                              e.printStackTrace();
                              TalsaRenLemonLogin.socialLoginFailed(lemonLoginListner, "twitter", -4, e.getMessage());
                          }
                          public void onIOException(IOException e) {
                        	  mSpinner.dismiss();
                              e.printStackTrace();
                              TalsaRenLemonLogin.socialLoginFailed(lemonLoginListner, "twitter", -2, e.getMessage());
                          }
                          public void onFileNotFoundException(FileNotFoundException e) {
                        	  mSpinner.dismiss();
                              e.printStackTrace();
                              TalsaRenLemonLogin.socialLoginFailed(lemonLoginListner, "twitter", -3, e.getMessage());
                          }
                          public void onComplete(String response) {
                        	  mSpinner.dismiss();
                              // turn the form-encoded reply into a JSON object string
                              String strResult = "{\""+response+"}";
                              // Worked example: "oauth_token=abc&oauth_token_secret=xyz" becomes
                              // {"oauth_token=abc&oauth_token_secret=xyz}, then
                              // {"oauth_token":abc&oauth_token_secret":xyz}, then
                              // {"oauth_token":abc,"oauth_token_secret":xyz}; keys end up quoted
                              // and values do not.
                              strResult = strResult.replaceAll("=", "\":");
                              strResult = strResult.replaceAll("&", ",\"");
                              Log.i(TAG, "twitterRequestForTokenUrl strResult="+strResult);
                              try {
                                JSONObject jsonObject = new JSONObject(strResult);
                                String oauthToken = jsonObject.getString("oauth_token");
                                String oauthTokenSecret = jsonObject.getString("oauth_token_secret");
                                // Kept statically before step two runs, so it is set even if
                                // signing in step two fails.
                                oauthSecretForRequestToken = oauthTokenSecret;
                                // Passes on the caller's flag and handler unchanged, so the
                                // authorize URL reaches the handler chosen in the entry call.
                                TalsaRenLemonTwitterHttpRequest.twitterAuthorizeRequest(oauthToken,oauthTokenSecret,flag,handler);
                              } catch (JSONException e) {
                            	// A reply without both keys sends what = 4 to
                            	// TalsaRen.TalsaRenHandler and reports -1 "Network error" through
                            	// onComplete instead of socialLoginFailed.
                            	Message exception_msg=new Message();
                        		exception_msg.what = 4;
                        		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
                        		e.printStackTrace();
                        		lemonLoginListner.onComplete("twitter", -1, "Network error", "");
                              }
                          }
                      });
    } catch (Exception e) {
    	e.printStackTrace();
    	mSpinner.dismiss();
	}
          
    }

    /**
     * Twitter SSO authorize second step, The user will be redirected to the URL provided in the execute call to authorize the user
     * @param oauthToken
     * @param oauthTokenSecret
     * @param flag
     */
    private static void twitterAuthorizeRequest(String oauthToken,String oauthTokenSecret,int flag,Handler handler){
        // Signs like step one, adding oauth_token between oauth_timestamp and oauth_version to
        // keep key order, and keys with consumer secret & request-token secret.
        try {
			String oauthNonce = TalsaRenUtil.RandomString(32);
			String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
			String baseParamsAuthorize = URLEncoder.encode("oauth_consumer_key")
					+ "="
					+ URLEncoder.encode(TalsaRenAdstrack.oauthConsumerKey_twitter)
					+ "&" + URLEncoder.encode("oauth_nonce") + "="
					+ URLEncoder.encode(oauthNonce) + "&"
					+ URLEncoder.encode("oauth_signature_method") + "="
					+ URLEncoder.encode(TalsaRenUnionConfig.oauthSignatureMethod)
					+ "&" + URLEncoder.encode("oauth_timestamp") + "="
					+ URLEncoder.encode(oauthTimestamp) + "&"
					+ URLEncoder.encode("oauth_token") + "="
					+ URLEncoder.encode(oauthToken) + "&"
					+ URLEncoder.encode("oauth_version") + "="
					+ URLEncoder.encode(TalsaRenUnionConfig.oauthVersion);

			String baseString = URLEncoder.encode("GET") + "&"
					+ URLEncoder.encode(TalsaRenHttpConstant.twitterAuthorizeUrl)
					+ "&" + URLEncoder.encode(baseParamsAuthorize);
			String signKey = TalsaRenAdstrack.oauthConsumerSecret_twitter
					+ "&" + oauthTokenSecret;
			Log.i(TAG, "authorize baseparamsAuthorize:" + baseParamsAuthorize);
			String sign = TalsaRenHMACSHA1.computeHmac(baseString, signKey);
			Log.i(TAG, "authorize sign=" + sign);
			Bundle parameters = new Bundle();
			parameters.putString("oauth_consumer_key",
					TalsaRenAdstrack.oauthConsumerKey_twitter);
			parameters.putString("oauth_nonce", oauthNonce);
			parameters.putString("oauth_signature_method",
					TalsaRenUnionConfig.oauthSignatureMethod);
			parameters.putString("oauth_timestamp", oauthTimestamp);
			parameters.putString("oauth_token", oauthToken);
			parameters.putString("oauth_version", TalsaRenUnionConfig.oauthVersion);
			parameters.putString("oauth_signature", sign);
			// The URL is only built here, not fetched; it goes to the handler as msg.obj with what
			// = flag, so the receiver of that message decides how to open it.
			String url = TalsaRenHttpConstant.twitterAuthorizeUrl + "?"
					+ TalsaRenUtil.encodeUrl(parameters);
			Message msg = new Message();
        	msg.what = flag;
        	msg.obj = url;
        	handler.sendMessage(msg);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}

    }

    /**
     * Twitter SSO authorize third step, update status to twitter
     * @param access_token
     * @param access_token_secret
     * @param shareText
     * @param iTwitterShareListener
     */
	public static void updateStatus(String access_token, String access_token_secret, String shareText,final TalsaRen.ITwitterShareListener iTwitterShareListener) {

        String oauthNonce = TalsaRenUtil.RandomString(32);
        String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String oauth_signature = null;

		  // The status is a body parameter of the POST, so it is part of the signed string.
		  // URLEncoder writes spaces as "+", leaves "*" and encodes "~"; the replacements give
		  // percent-encoding instead, e.g. "a b*~" becomes "a+b*%7E", then "a%20b%2A~".
		  String baseParamsAuthorize = URLEncoder.encode("oauth_consumer_key")
						+ "="
						+ URLEncoder.encode(TalsaRenAdstrack.oauthConsumerKey_twitter)
						+ "&" + URLEncoder.encode("oauth_nonce") + "="
						+ URLEncoder.encode(oauthNonce) + "&"
						+ URLEncoder.encode("oauth_signature_method") + "="
						+ URLEncoder.encode(TalsaRenUnionConfig.oauthSignatureMethod)
						+ "&" + URLEncoder.encode("oauth_timestamp") + "="
						+ URLEncoder.encode(oauthTimestamp) + "&"
						+ URLEncoder.encode("oauth_token") + "="
						+ URLEncoder.encode(access_token) + "&"
						+ URLEncoder.encode("oauth_version") + "="
						+ URLEncoder.encode(TalsaRenUnionConfig.oauthVersion) + "&"
						+ URLEncoder.encode("status") + "="
						+ URLEncoder.encode(shareText).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");

		  // The same three replacements are applied after the second encoding of the parameter
		  // block.
		  String baseString = URLEncoder.encode("POST") + "&"
							+ URLEncoder.encode(TalsaRenHttpConstant.twitterUpdateUrl)
							+ "&" + URLEncoder.encode(baseParamsAuthorize).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		  // The signing key now ends in the access-token secret from a finished login.
		  String key = TalsaRenAdstrack.oauthConsumerSecret_twitter
							+ "&" + access_token_secret;
			try {
				oauth_signature = TalsaRenHMACSHA1.computeHmac(baseString, key);
		        Log.i(TAG, "statuses/update.json oauth_signature="+oauth_signature);

		        // Signature method and version are written here as fixed strings, while the base
		        // string takes them from TalsaRenUnionConfig, so a signature matches only while
		        // those config values equal these strings. The status text is not in this header;
		        // it is passed to the upload call separately.
		        String authorization_header_string = "OAuth oauth_consumer_key=\""+TalsaRenAdstrack.oauthConsumerKey_twitter+"\",oauth_signature_method=\"HMAC-SHA1\",oauth_timestamp=\"" +
		            oauthTimestamp + "\",oauth_nonce=\"" + oauthNonce + "\",oauth_version=\"1.0\",oauth_signature=\"" + URLEncoder.encode(oauth_signature) +"\",oauth_token=\"" +
		            URLEncoder.encode(access_token) + "\"";
		        
		        Log.i(TAG, "status/update authorization_header_string = "+authorization_header_string);
		        // The upload's code and response are forwarded unchanged to the caller's listener.
		        TalsaRenTwitterUploadStatus.asyncRequestTwitterShare(TalsaRenHttpConstant.twitterUpdateUrl, authorization_header_string, shareText,new TalsaRen.IRequestUploadListener() {
					
					@Override
					public void onComplete(int code, String response) {
						iTwitterShareListener.onComplete(code, response);
					}
				});

			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
	}
	
	/**
	 * Posts text with an image via TalsaRenTwitterUploadBitmapFile under the file name
	 * "bitmap.png". Unlike updateStatus, the text is left out of the signed parameters and goes
	 * only into the upload request with the bitmap. Signing and encoding errors reach the listener
	 * as code -1 with the exception message, and the upload result is forwarded and logged.
	 */
	public static void updateStatusWithMedia(String access_token, String access_token_secret, String text, Bitmap bitmap ,final TalsaRen.ITwitterShareListener iTwitterShareListener) {

        String oauthNonce = TalsaRenUtil.RandomString(32);
        String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String oauth_signature = null;

		  String baseParamsAuthorize = URLEncoder.encode("oauth_consumer_key")
						+ "="
						+ URLEncoder.encode(TalsaRenAdstrack.oauthConsumerKey_twitter)
						+ "&" + URLEncoder.encode("oauth_nonce") + "="
						+ URLEncoder.encode(oauthNonce) + "&"
						+ URLEncoder.encode("oauth_signature_method") + "="
						+ URLEncoder.encode(TalsaRenUnionConfig.oauthSignatureMethod)
						+ "&" + URLEncoder.encode("oauth_timestamp") + "="
						+ URLEncoder.encode(oauthTimestamp) + "&"
						+ URLEncoder.encode("oauth_token") + "="
						+ URLEncoder.encode(access_token) + "&"
						+ URLEncoder.encode("oauth_version") + "="
						+ URLEncoder.encode(TalsaRenUnionConfig.oauthVersion);

		  // Only the oauth_ parameters are encoded twice here, without the percent-encoding
		  // replacements used in updateStatus.
		  String baseString = URLEncoder.encode("POST") + "&"
							+ URLEncoder.encode(TalsaRenHttpConstant.twitterUpdateWithMediaUrl)
							+ "&" + URLEncoder.encode(baseParamsAuthorize);
		  String key = TalsaRenAdstrack.oauthConsumerSecret_twitter
							+ "&" + access_token_secret;
			try {
				oauth_signature = TalsaRenHMACSHA1.computeHmac(baseString, key);
		        Log.i(TAG, "statuses/update.json oauth_signature="+oauth_signature);

		        String authorization_header_string = "OAuth oauth_consumer_key=\""+TalsaRenAdstrack.oauthConsumerKey_twitter+"\",oauth_signature_method=\"HMAC-SHA1\",oauth_timestamp=\"" +
		            oauthTimestamp + "\",oauth_nonce=\"" + oauthNonce + "\",oauth_version=\"1.0\",oauth_signature=\"" + URLEncoder.encode(oauth_signature) +"\",oauth_token=\"" +
		            URLEncoder.encode(access_token) + "\"";
		        
		        Log.i(TAG, "status/update authorization_header_string = "+authorization_header_string);
		        TalsaRenTwitterUploadBitmapFile.asyncRequestUpload(
		        		TalsaRenHttpConstant.twitterUpdateWithMediaUrl,
		                authorization_header_string,
		                text,
		                bitmap,
		                "bitmap.png", 
		                new TalsaRen.IRequestUploadListener() {
		                    // The listener is called before logging, so the log line follows
		                    // whatever the callback does.
		                    public void onComplete(int code, String response) {
		                    	iTwitterShareListener.onComplete(code, response);
		                    	TalsaRenLogUtil.i(TAG, "code ="+code+";response = " +response);
		                    }
		                });

			} catch (GeneralSecurityException e) {
				iTwitterShareListener.onComplete(-1, e.getMessage());
				e.printStackTrace();
			}catch(UnsupportedEncodingException e){
				iTwitterShareListener.onComplete(-1, e.getMessage());
				e.printStackTrace();
			}
	}
}
