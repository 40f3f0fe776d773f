/*
 * Runs a Google sign-in in four chained steps: it builds the authorization page URL, exchanges the
 * returned code for tokens with a form POST on a worker thread, fetches the user's profile with
 * that access token, and then registers or logs in the Google id with the game server. Each step
 * starts the next from its success callback, and every failure ends at the caller's
 * ILemonLoginCenterListener with a negative code. The static nick_name is written by the profile
 * step and read by the register step, so requestForUserInfo must finish before
 * googlePlusAutoRegister runs. Progress is also reported as Message objects to two handlers owned
 * by other classes.
 */
package com.quavoto.authorization.googleplus;

import static com.talsaren.android.TalsaRen.db;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.ILemonLoginCenterListener;
import com.talsaren.android.TalsaRen.IRequestListener;
import com.talsaren.android.TalsaRen.IRequestUploadListener;
import com.talsaren.android.TalsaRen.IRequestWithoutTicketListener;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenLemonGoogleHttpRequest {
	private final static String TAG = "TalsaRenGoogleHttpRequest";
	/**
	 * Holds the display name from the latest profile response; it is shared by all calls, so a new
	 * login overwrites it before the register step stores it.
	 */
	static String nick_name;

	
	/**
	 * @Description: 拼接google授权页地址，用于获取code
	 * @param context
	 * @param googlePlusLoginListener
	 * @return 授权页url
	 */
	public static String requestForCode(final Context context,final ILemonLoginCenterListener googlePlusLoginListener) {
		Bundle params = new Bundle();
		params.putString("response_type", "code");
		params.putString("client_id", TalsaRenAdstrack.googleClientId);
		// The token exchange in accessTokenData sends the same redirect_uri, and OAuth 2.0
		// requires the two values to match.
		params.putString("redirect_uri", "http://localhost");
		params.putString("scope",TalsaRenHttpConstant.googleScope);
		params.putString("state", "profile");
		params.putString("approval_prompt", "force");
		// The encoded parameters become the query string after '?', giving a URL the caller opens
		// to obtain the code.
		String url = TalsaRenHttpConstant.requestForTokenUrl + "?"
				+ TalsaRenUtil.encodeUrl(params);
		return url;
	}

	/**
	 * @Description: 根据googlecode换取accessToken
	 * @param context
	 * @param code
	 * 				requestForCode方法获得
	 * @param googlePlusLoginListener
	 */
	public static void requestForAccessToken(final Context context,String code,
			final ILemonLoginCenterListener googlePlusLoginListener) {
		Log.i(TAG, "requestForAccessToken");
		asyncRequestGooglePlus(
				TalsaRenHttpConstant.requestForAccessToken,
				accessTokenData(code),
				new IRequestUploadListener() {

					@Override
					public void onComplete(int code, String message) {
						Log.i(TAG, "code=" + code);
						// Code 0 comes only from postGooglePlusAuth when it gets HTTP 200 with a
						// non-empty body; every other code, including the exception codes from
						// asyncRequestGooglePlus, goes to the else branch.
						if (code == 0) {
							String access_token = "";
							String refresh_token = "";
							String expires_in = "";
							String id_token = "";
							try {
								// Each getString throws if its key is missing, so a token response
								// without any one of the four fields fails with -1; only
								// access_token goes on to the next step.
								JSONObject jsonObject = new JSONObject(message);
								access_token = jsonObject
										.getString("access_token");
								refresh_token = jsonObject
										.getString("refresh_token");
								expires_in = jsonObject
										.getString("expires_in");
								id_token = jsonObject
										.getString("id_token");
								Log.i(TAG, "expires_in=" + expires_in);
								TalsaRenLemonGoogleHttpRequest.requestForUserInfo(context, access_token, googlePlusLoginListener);
							} catch (JSONException e) {
								TalsaRenLemonLogin.socialLoginFailed(googlePlusLoginListener, "google", -1, e.getMessage());
								e.printStackTrace();
							}
						} else {
							// Sends the same what=1 signal that requestForUserInfo sends when it
							// completes, before reporting the failure code.
							TalsaRenLemonGoogleHttpAuthoOjbect.handler.sendEmptyMessage(1);
							TalsaRenLemonLogin.socialLoginFailed(googlePlusLoginListener, "google", code, message);
						}
					}
				});
	}

	/**
	 * @Description: 用code换取accessToken的POST数据
	 */
	public static String accessTokenData(String code) {
		// These values go in the POST body as form fields; client_secret must not be in the URL.
		Bundle params = new Bundle();
		params.putString("code", code);
		params.putString("client_id", TalsaRenAdstrack.googleClientId);
		params.putString("client_secret", TalsaRenAdstrack.googleApiKey);
		params.putString("redirect_uri", "http://localhost");
		params.putString("grant_type", "authorization_code");
		return TalsaRenUtil.encodeUrl(params);
	}

	/**
	 * @Description: 使用accessToken获得用户信息
	 * @param context
	 * @param accessToken
	 * 				requestForAccessToken方法获得
	 * @param googlePlusLoginListener
	 */
	public static void requestForUserInfo(final Context context,final String accessToken,final ILemonLoginCenterListener googlePlusLoginListener){
		// Errors map to fixed codes: -2 IO, -3 file not found, -4 bad URL, -5 unparsable profile
		// JSON.
		Bundle parameters = new Bundle();
		parameters.putString("alt", "json");
		parameters.putString("access_token", accessToken);
		TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.requestForUserInfo, parameters, "GET", new IRequestWithoutTicketListener() {
			
			@Override
			public void onIOException(IOException ex) {
				TalsaRenLemonLogin.socialLoginFailed(googlePlusLoginListener, "google", -2, ex.getMessage());
				ex.printStackTrace();
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				TalsaRenLemonLogin.socialLoginFailed(googlePlusLoginListener, "google", -3, ex.getMessage());
				ex.printStackTrace();
			}
			
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				TalsaRenLemonLogin.socialLoginFailed(googlePlusLoginListener, "google", -4, ex.getMessage());
				ex.printStackTrace();
			}
			
			@Override
			public void onComplete(String response) {
				Log.i(TAG, "userinfo response:"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String id = jsonObject.getString("id");
					// The name is stored in the static field instead of being passed on, so
					// googlePlusAutoRegister reads it from there.
					nick_name = jsonObject.getString("name");
					TalsaRenLemonGoogleHttpRequest.googlePlusAutoRegister(context, id, accessToken,googlePlusLoginListener);
				} catch (JSONException e) {
					TalsaRenLemonLogin.socialLoginFailed(googlePlusLoginListener, "google", -5, e.getMessage());
					e.printStackTrace();
				}
				// Runs after the try block, so the handler gets what=1 whether the profile parsed
				// or failed.
				Message msg = new Message();
				msg.what = 1;
				TalsaRenLemonGoogleHttpAuthoOjbect.handler.sendMessage(msg);
				
			}
		});
	}
	
	
	
	/**
	 * @Description: google帐号登录，直接调用自动注册
	 * @param context
	 * @param id 第三方id
	 * @param access_token 第三方access_token
	 * @param googlePlusLoginListener
	 */
	public static void googlePlusAutoRegister(final Context context, String id,
			final String access_token,final ILemonLoginCenterListener googlePlusLoginListener) {

		Bundle parameters = new Bundle();
		parameters.putString("mob_id", id);
		parameters.putString("access_token", access_token);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "google");
		// udid falls back to the MAC address when no device id is available.
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid",TalsaRenUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("v", TalsaRen.SDK_VERSION);
		// The signature is an MD5 of the Google id joined with GAMECODE and KEY in that order; for
		// id "42" it hashes "42" + GAMECODE + KEY.
		parameters.putString("sign", TalsaRenUtil.md5(id + TalsaRen.GAMECODE
				+ TalsaRen.KEY));
		parameters.putString("device_model",
				System.getProperties().getProperty("http.agent"));

		// Every callback below first sends what=4 to TalsaRenHandler, then reports to the listener
		// with "googleplus" as the source.
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters,
				"POST", new IRequestListener() {

					@Override
					public void onIOException(IOException ex) {
						Message pd_msg = new Message();
						pd_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
						googlePlusLoginListener.onComplete("googleplus", -2, ex.getMessage(), "");

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message pd_msg = new Message();
						pd_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
						googlePlusLoginListener.onComplete("googleplus", -3, ex.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						Message pd_msg = new Message();
						pd_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
						googlePlusLoginListener.onComplete("googleplus", -4, ex.getMessage(), "");
					}

					@Override
					public void onComplete(int code, String message,
							final String data) {
						Message pd_msg = new Message();
						pd_msg.what = 4;
						TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
						// A non-zero server code goes straight to the listener with the server's
						// message and data, and the method returns without the activation check.
						if(code==0){
						TalsaRenLemonLogin.dismissSocialStartScreens();
						// Ads tracking runs at the same time as the rest of this method; its
						// callback only logs the result.
						TalsaRenAdstrack
								.initGet_adsTrack(
										context,
										TalsaRen.GAME_ID,
										TalsaRen.UNION_ID,
										TalsaRen.ActionNameAutoRegist,
										new TalsaRen.IInitCallbackListener() {
											@Override
											public void onComplete(int t,
													String msg) {
												TalsaRenLogUtil
														.i(TAG,
																"google注册unionconfig：code="
																		+ t
																		+ ";msg:"
																		+ msg);
											}
										});
						// The dialog passed with what=2 depends on whether the account table is
						// empty: dialogLoginCenter if it is, TalsaRenLemonLoginCenterTwice.dialog
						// if not.
						if (db.select_lemonaccount().getCount() == 0) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
							TalsaRen.TalsaRenHandler.sendMessage(msg);
						}else if(db.select_lemonaccount().getCount() != 0){
							Message msg = new Message();
							msg.what = 2;
							msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
							TalsaRen.TalsaRenHandler.sendMessage(msg);
						}
						Message noticeMsg = new Message();
						noticeMsg.what = 7;
						noticeMsg.obj = context;
						TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
						

						String userid = "";
						String token = "";
						try {
							JSONObject json_data = new JSONObject(
									data);
							// Both user_id and sign must be in the data JSON; the static
							// LOGIN_AUTH fields are set only when both parse.
							userid = json_data.getString("user_id");
							token = json_data.getString("sign");
							TalsaRen.LOGIN_AUTH_USERID = userid;
							TalsaRen.LOGIN_AUTH_TOKEN = token;
							TalsaRen.LOGIN_AUTH_DATA = data;

							// 登录成功后存储userid
							if (db
									.isHaveLemonColumn(userid)) {
								db.insert_lemonaccount_pwd(
										"googleplus",
										nick_name, id,
										access_token, userid);
							} else {
								db.updateLemonData(
										"googleplus",
										nick_name, id,
										access_token, userid);
							}

							// The second account table gets an insert when it is empty and an
							// update otherwise.
							if (db
									.select_lemonaccountTwice()
									.getCount() == 0) {
								db.insert_lemonaccount_pwdTwice(
										"googleplus",
										nick_name, id,
										access_token, userid);
							} else {
								db.updateLemonDataTwice(
										"googleplus",
										nick_name, id,
										access_token, userid);
							}

						} catch (Exception e) {

							Message exception_msg = new Message();
							exception_msg.what = 4;
							TalsaRen.TalsaRenHandler
									.sendMessage(exception_msg);

							e.printStackTrace();
						}
						
						} else {
							googlePlusLoginListener.onComplete("googleplus", code, message, data);
							return;
						}
						// Reached only on server code 0; the listener gets 0 if activation
						// succeeds, otherwise -1, and in both cases the register call's message
						// and data.
						TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
							
							@Override
							public void oncomplete(int code, String msg) {
								if(code==0){
									googlePlusLoginListener.onComplete("googleplus", code, message, data);
								}else{
									googlePlusLoginListener.onComplete("googleplus", -1, message, data);
								}
							}
						});

					}

					

				});
	
		

	}
	
	
	/**
	 * @Description: google login
	 * @param requestUrl  请求地址
	 * @param data  POST的信息
	 * @param requestListener
	 */
	public static void asyncRequestGooglePlus(final String requestUrl,
			final String data,
			final IRequestUploadListener requestListener) {
		// An empty URL only logs: no thread starts and requestListener is never called.
		if (requestUrl.equals("")) {
			TalsaRenLogUtil
					.i(TAG, "Async request url is empty.");
		} else {
			// Android does not allow network I/O on the main thread, so the POST runs here; all
			// listener callbacks therefore run on this worker thread.
			new Thread() {
				public void run() {
					try {
						TalsaRenLemonGoogleHttpRequest.postGooglePlusAuth(
								requestUrl, data, requestListener);
					} catch (FileNotFoundException ex) {
						TalsaRenLogUtil
								.i(TAG, "onFileNotFoundException:"+ex.getMessage());
						// These catches handle only exceptions that escape postGooglePlusAuth,
						// mapped to -3 file not found, -4 bad URL and -2 IO.
						requestListener.onComplete(-3, ex.getMessage());
					} catch (MalformedURLException ex) {
						TalsaRenLogUtil
								.i(TAG, "MalformedURLException:"+ex.getMessage());
						requestListener.onComplete(-4, ex.getMessage());
					} catch (IOException ex) {
						TalsaRenLogUtil
								.i(TAG, "IOException:"+ex.getMessage());
						requestListener.onComplete(-2, ex.getMessage());
					}
				}

			}.start();
		}
	}

	/**
	 * @Description: google API post 调用
	 * @param url google接口url
	 * @param data 请求post的数据
	 * @param requestUploadListener
	 * @return 响应内容
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static String postGooglePlusAuth(final String url, String data,
			final IRequestUploadListener requestUploadListener)
			throws MalformedURLException, IOException {
		TalsaRenLogUtil.i(TAG, "POST URL: " + url);
		HttpURLConnection conn = null;
		URL new_url = new URL(url);
		conn = (HttpURLConnection) new_url.openConnection();

		// Content-Length uses the byte count of the encoded body, so it matches what is written
		// even when characters take more than one byte.
		byte[] entity = data.getBytes();

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestProperty("Connection", "Keep-Alive");

		conn.connect();

		OutputStream os = new BufferedOutputStream(conn.getOutputStream());
		os.write(entity);
		os.flush();
		// The code given to the listener is 0 for HTTP 200, -1 for other statuses, -2 for an IO
		// error while reading, and -3 when the body is empty.
		int responseCode = 0;
		String responseBody = null;
		int code = -1;
		try {

			responseCode = conn.getResponseCode();
			Log.e(TAG, "response code:" + responseCode);
			if (responseCode == 200) {
				code = 0;
				responseBody = read(conn.getInputStream());
			} else {
				code = -1;
				// For non-200 responses the body comes from the error stream; read returns "" when
				// that stream is null.
				responseBody = read(conn.getErrorStream());
			}
		} catch (FileNotFoundException ex) {
			Log.i(TAG, "FileNotFoundException connection responseMessage="
					+ conn.getResponseMessage());
			code = -1;
			responseBody = read(conn.getErrorStream());
		} catch (IOException ex) {
			code = -2;
			Log.i(TAG, "IOException connection responseMessage="
					+ conn.getResponseMessage());
			responseBody = read(conn.getErrorStream());
		}
		// An empty body replaces any earlier code with -3 and the text "Network error"; for
		// example, a 200 reply with no body reports -3.
		if (responseBody.equals("") || responseBody == null) {
			code = -3;
			responseBody = "Network error";
		}
		TalsaRenLogUtil.i(TAG, ":Response code:" + code);
		// The listener is called here, before returning, so the caller's catch blocks only see
		// exceptions thrown before this point, such as from the URL, connect or write.
		requestUploadListener.onComplete(code, responseBody);
		return responseBody;
	}

	/**
	 * @describe http的response处理，获得string信息
	 * @param in
	 * @return
	 */
	private static String read(InputStream in) throws IOException {
		// Lines are joined with no separators, so a JSON body split over several lines still
		// parses; the stream is closed only when reading completes.
		StringBuilder sb = null;
		BufferedReader r = null;
		if (in != null) {
			sb = new StringBuilder();
			r = new BufferedReader(new InputStreamReader(in), 1024);
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				sb.append(line);
			}
			in.close();
			return sb.toString();
		} else
			return "";
	}

	

	
	
}
