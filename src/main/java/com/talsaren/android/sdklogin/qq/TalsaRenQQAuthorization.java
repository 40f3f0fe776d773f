/*
 * Starts QQ login and registers the resulting QQ identity with the game server. QQ_login opens an
 * authorization screen over the given activity and hands it the listener. QQ_autoRegist posts the
 * QQ id and token to the registration endpoint, together with product, union, game-code and
 * SDK-version values and an MD5 signature. On success it stores the returned user id and sign in
 * TalsaRen's static login fields. It then reports the outcome to the same listener type, always
 * passing mob_id back.
 */
package com.talsaren.android.sdklogin.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galdetro.qqhttp.TalsaRenQQHttpAuthorizationObject;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenQQAuthorization {

	private static final String TAG = "TalsaRen_QQAuthorization";
	
	public static void QQ_login(Context activity, TalsaRen.IQQLoginListener qq_loginListener){
		// The cast needs the Context to be an Activity; any other Context throws
		// ClassCastException here.
		new TalsaRenQQHttpAuthorizationObject((Activity) activity, qq_loginListener).show();
	}
	
	public static void QQ_autoRegist(Context mContext,String mob_id,String access_token,final TalsaRen.IQQLoginListener qq_loginListener){
		// 用QQ账号标识向服务器注册/登录，成功后保存返回的用户ID和签名
		Bundle params = new Bundle();
		params.putString("mob_id", mob_id);
		params.putString("access_token", access_token);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(mContext));
		params.putString("expand_mark", "qq");
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("v", TalsaRen.SDK_VERSION);
		// The signature covers only mob_id, the game code and the key concatenated in that order,
		// not the other parameters.
		params.putString("sign", TalsaRenUtil.md5(""+mob_id+TalsaRen.GAMECODE+TalsaRen.KEY));
		
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener(){

			@Override
			public void onComplete(int errorCode, String errorMsg, String data) {
				// Only a zero errorCode is treated as success and parsed; any other code goes
				// straight to the listener.
				if(errorCode == 0){
					// If data is not JSON or lacks user_id or sign, the handler gets the exception
					// and the login fields keep their previous values, but the listener is still
					// called below.
					try {
						JSONObject json_data = new JSONObject(data);
						String user_id = json_data.getString("user_id");
						String sign = json_data.getString("sign");
						TalsaRen.LOGIN_AUTH_USERID = user_id;
						TalsaRen.LOGIN_AUTH_TOKEN = sign;
					} catch (Exception e) {
						TalsaRenExceptionUtil.handle(e);
					}
				}
				// Reached for every server answer, success or not, with the raw response data.
				qq_loginListener.onComplete(errorCode, errorMsg, data,mob_id);
			}

			@Override
			public void onIOException(IOException e) {
				// Transport failures become fixed negative codes (-2 I/O, -3 file not found, -4
				// malformed URL) with null data.
				qq_loginListener.onComplete(-2, e.getMessage(), null,mob_id);
				
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				qq_loginListener.onComplete(-3, e.getMessage(), null,mob_id);
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				qq_loginListener.onComplete(-4, e.getMessage(), null,mob_id);
			}
			
		});
		
	}

}
