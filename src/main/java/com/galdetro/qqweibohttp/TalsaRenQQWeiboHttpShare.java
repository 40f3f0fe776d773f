/*
 * Shares a picture, or a picture with a link, using a token cached in shared preferences. Each
 * action checks the stored access token. If the token is present and still inside its lifetime, it
 * shares at once with the stored openid. If the token has expired, it refreshes with the stored
 * refresh token, saves the new values and then shares. If there is no token, or the refresh reply
 * can't be parsed, it posts a message to tecentHandler, which shows the matching share object
 * instead. manageTecentHandler must run before either action, because it creates that handler and
 * captures the arguments those objects are built from.
 */
package com.galdetro.qqweibohttp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.galdeno.TalsaRenSharedPreferencesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenQQWeiboHttpShare {
	
	private static final String TAG = "TalsaRenQQWeiboHttpShare";
	
	/**
	 * Static and replaced on each manageTecentHandler call; the no-argument Handler binds to the
	 * calling thread's Looper, so that thread must have one.
	 */
	private static Handler tecentHandler;
	/**
	 * Message codes for tecentHandler; each selects which share object handleMessage shows.
	 */
	public static final int KEY_TECENT_SHARE_PIC = 1;
	public static final int KEY_TECENT_SHARE_PIC_LINK = 2;
	
	/**
	 * The context is cast to Activity when a message arrives, so it must be an Activity. Messages
	 * use the text, bitmap and URL captured here, not those later passed to the share actions.
	 */
	public static void manageTecentHandler(final Context context, final String status, final Bitmap bitmap, final String bitmapName, final String bitmapUrl, final TalsaRen.IQQWeiboShareListener shareListener) {
			TalsaRenLogUtil.i(TAG, "popup_handler is NULL");
			tecentHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case KEY_TECENT_SHARE_PIC:
						new TalsaRenQQWeiboHttpSharePicObject((Activity) context, status, bitmap, bitmapName, shareListener).show();
						break;
					case KEY_TECENT_SHARE_PIC_LINK:
						new TalsaRenQQWeiboHttpSharePicLinkObject((Activity) context, status, bitmapUrl, shareListener).show();
						break;
					}
				}

			};
	}
	
	public static void qqWeiboSharePicAction(final Context context, final String status, final Bitmap bitmap, final String bitmapName, final TalsaRen.IQQWeiboShareListener qqWeiboShareListener) {
		String accessToken = TalsaRenSharedPreferencesUtil.getTecentAccessToken(context);
		// A null or empty token skips straight to the handler fallback at the end.
		if(accessToken != null && !accessToken.equals("")) {
			//点击分享的时候判断是否需要重新获取accessToken
			long createTime = TalsaRenSharedPreferencesUtil.getTecentCreateTime(context);
			long expiresIn = TalsaRenSharedPreferencesUtil.getTecentExpiresIn(context);
			// All times are in seconds. Example: createTime 1000, expiresIn 7200 and currentTime
			// 8200 give 7200 >= 7200, so the token is refreshed.
			long currentTime = System.currentTimeMillis()/1000;
			Log.i(TAG, "qqWeiboSharePicAction currentTime=" + currentTime);
			if((currentTime - createTime) >= expiresIn) {
				Log.i(TAG, "refreshToken come in");
				//重新获取accessToken
				String refreshToken = TalsaRenSharedPreferencesUtil.getTecentRefreshToken(context);
				// Refresh failures at the network level are only printed; nothing is shared and no
				// fallback message is sent.
				TalsaRenQQWeiboRequest.qqWeiboRefreshToken(context, TalsaRenAdstrack.qqweibo_key, refreshToken, new TalsaRen.IRequestWithoutTicketListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onComplete(String response) {
						// Turns the query-string reply into JSON text. Example:
						// "access_token=A&expires_in=60" becomes
						// {"access_token":"A","expires_in":"60"}.
						String strResponse = "{\"" + response + "\"}";
						String strResult = strResponse.replaceAll("=", "\":\"").replaceAll("&", "\",\"");
						try {
							JSONObject jsonObject = new JSONObject(strResult);
							String accessToken = jsonObject.getString("access_token");
							String expiresIn = jsonObject.getString("expires_in");
							String refreshToken = jsonObject.getString("refresh_token");
							String openid = jsonObject.getString("openid");
							long expiresInLong = Long.parseLong(expiresIn);
							long createTime = System.currentTimeMillis()/1000;
							Log.i(TAG, "当前时间：" + System.currentTimeMillis()/1000);
							//在本地存储新获取的参数
							TalsaRenSharedPreferencesUtil.setTecentOpenId(context, openid);
							TalsaRenSharedPreferencesUtil.setTecentCreateTime(context, createTime);
							TalsaRenSharedPreferencesUtil.setTecentAccessToken(context, accessToken);
							TalsaRenSharedPreferencesUtil.setTecentExpiresIn(context, expiresInLong);
							TalsaRenSharedPreferencesUtil.setTecentRefreshToken(context, refreshToken);
							//分享图片
							TalsaRenQQWeiboRequest.qqWeiboSharePic(context, openid, accessToken, status, bitmap, bitmapName, qqWeiboShareListener);
						} catch (JSONException e) {
							// A reply lacking any of the four keys falls back to the share object
							// shown through the handler.
							Message msg = new Message();
							msg.what = KEY_TECENT_SHARE_PIC;
							tecentHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				});
			}else{
				//直接分享图片
				String openid = TalsaRenSharedPreferencesUtil.getTecentOpenId(context);
				TalsaRenQQWeiboRequest.qqWeiboSharePic(context, openid, accessToken, status, bitmap, bitmapName, qqWeiboShareListener);
			}
		}else{
			Message msg = new Message();
			msg.what = KEY_TECENT_SHARE_PIC;
			tecentHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Same flow as qqWeiboSharePicAction, but pic is a picture URL passed to
	 * qqWeiboSharePicWithLink, and the fallback shows the link share object built from the URL
	 * captured in manageTecentHandler.
	 */
	public static void qqWeiboSharePicLinkAction(final Context context, final String status, final String pic, final TalsaRen.IQQWeiboShareListener qqWeiboShareListener) {
		String accessToken = TalsaRenSharedPreferencesUtil.getTecentAccessToken(context);
		if(accessToken != null && !accessToken.equals("")) {
			//点击分享的时候判断是否需要重新获取accessToken
			long createTime = TalsaRenSharedPreferencesUtil.getTecentCreateTime(context);
			long expiresIn = TalsaRenSharedPreferencesUtil.getTecentExpiresIn(context);
			long currentTime = System.currentTimeMillis()/1000;
			Log.i(TAG, "qqWeiboSharePicLinkAction currentTime=" + currentTime);
			if((currentTime - createTime) >= expiresIn) {
				Log.i(TAG, "refreshToken come in");
				//重新获取accessToken
				String refreshToken = TalsaRenSharedPreferencesUtil.getTecentRefreshToken(context);
				TalsaRenQQWeiboRequest.qqWeiboRefreshToken(context, TalsaRenAdstrack.qqweibo_key, refreshToken, new TalsaRen.IRequestWithoutTicketListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onComplete(String response) {
						// Same query-string-to-JSON rewrite as in the picture action.
						String strResponse = "{\"" + response + "\"}";
						String strResult = strResponse.replaceAll("=", "\":\"").replaceAll("&", "\",\"");
						try {
							JSONObject jsonObject = new JSONObject(strResult);
							String accessToken = jsonObject.getString("access_token");
							String expiresIn = jsonObject.getString("expires_in");
							String refreshToken = jsonObject.getString("refresh_token");
							String openid = jsonObject.getString("openid");
							long expiresInLong = Long.parseLong(expiresIn);
							long createTime = System.currentTimeMillis()/1000;
							Log.i(TAG, "当前时间：" + System.currentTimeMillis()/1000);
							//在本地存储新获取的参数
							TalsaRenSharedPreferencesUtil.setTecentOpenId(context, openid);
							TalsaRenSharedPreferencesUtil.setTecentCreateTime(context, createTime);
							TalsaRenSharedPreferencesUtil.setTecentAccessToken(context, accessToken);
							TalsaRenSharedPreferencesUtil.setTecentExpiresIn(context, expiresInLong);
							TalsaRenSharedPreferencesUtil.setTecentRefreshToken(context, refreshToken);
							//分享图文
							TalsaRenQQWeiboRequest.qqWeiboSharePicWithLink(context, openid, accessToken, status, pic, qqWeiboShareListener);
						} catch (JSONException e) {
							// Parse failure falls back to the link share object.
							Message msg = new Message();
							msg.what = KEY_TECENT_SHARE_PIC_LINK;
							tecentHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				});
			}else{
				//直接分享图文
				String openid = TalsaRenSharedPreferencesUtil.getTecentOpenId(context);
				TalsaRenQQWeiboRequest.qqWeiboSharePicWithLink(context, openid, accessToken, status, pic, qqWeiboShareListener);
			}
		}else{
			// No stored token, so the handler shows the link share object instead.
			Message msg = new Message();
			msg.what = KEY_TECENT_SHARE_PIC_LINK;
			tecentHandler.sendMessage(msg);
		}
	}

}
