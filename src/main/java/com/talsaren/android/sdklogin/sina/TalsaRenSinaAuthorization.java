/*
 * Starts Sina login and registers the Sina uid with the game server. Sina_autoRegist sends the
 * same fields and signature scheme as the QQ flow, marked "sina". On a zero errorCode it writes
 * the uid and token into the local account database, then stores the returned user id and sign in
 * TalsaRen's static login fields. Every outcome, including transport failures mapped to -2, -3 and
 * -4, reaches the listener with the uid.
 */
package com.talsaren.android.sdklogin.sina;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.galdetro.sinahttp.TalsaRenSinaHttpAuthorizationObject;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenSinaAuthorization {

	private static final String TAG = "TalsaRen_SinaAuthorization";

	public static void sina_login(Context mContext, TalsaRen.ISinaLoginListener sina_loginlistener) {
		// The cast needs the Context to be an Activity; any other Context throws
		// ClassCastException.
		new TalsaRenSinaHttpAuthorizationObject((Activity) mContext, sina_loginlistener).show();
	}

	public static void Sina_autoRegist(Context mContext,String uid,String access_token,final TalsaRen.ISinaLoginListener sina_loginlistener){
		// 用新浪账号标识向服务器注册/登录，成功后把账号存入本地数据库并保存返回的用户ID和签名
		Bundle params = new Bundle();
		params.putString("mob_id", uid);
		params.putString("access_token", access_token);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(mContext));
		params.putString("expand_mark", "sina");
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("v", TalsaRen.SDK_VERSION);
		params.putString("sign", TalsaRenUtil.md5(""+uid+TalsaRen.GAMECODE+TalsaRen.KEY));
		
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener(){

			@Override
			public void onComplete(int errorCode, String errorMsg, String data) {
				if(errorCode == 0){
					// When isHaveColumnFromAccount returns true for "sina", a new row is inserted
					// with uid and token; otherwise the existing "sina" entry is updated with
					// them.
					if(TalsaRen.db.isHaveColumnFromAccount("sina")){
	            		TalsaRen.db.insert_account_pwd("sina", uid, access_token);
	            		// The cursor is read back here only to log each stored account name;
	            		// nothing in the loop changes state.
	            		Cursor cursor = TalsaRen.db.select_account_Cursor();
	            		for (int i = 0; i < cursor.getCount(); i++) {
	            			if (cursor != null) {
	            				while(cursor.moveToNext()){
	            					int account_index = cursor.getColumnIndex("account");
	                				String account_name = cursor.getString(account_index);
	                				Log.d(TAG, "存入之后从数据库中取出uid:" + account_name);
	            				}
		            		}
    					}
	            		// Closed only on the insert branch, which is the only one that opens a
	            		// cursor.
	            		cursor.close();
	            	}else{
	            		TalsaRen.db.updateDataFromAccount("sina",uid,access_token);
	            	}
					// Runs after the database write, so the account is stored even if parsing
					// fails; a failure here is dropped and the login fields keep their previous
					// values.
					try {
						JSONObject json_data = new JSONObject(data);
						String user_id = json_data.getString("user_id");
						String sign = json_data.getString("sign");
						TalsaRen.LOGIN_AUTH_USERID = user_id;
						TalsaRen.LOGIN_AUTH_TOKEN = sign;
					} catch (Exception e) {
					}
				}
				// Called for every server answer with the raw data and the uid, whether or not the
				// database or parsing steps succeeded.
				sina_loginlistener.onComplete(errorCode, errorMsg, data, uid);
			}

			@Override
			public void onIOException(IOException e) {
				sina_loginlistener.onComplete(-2, e.getMessage(), null, uid);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				sina_loginlistener.onComplete(-3, e.getMessage(), null, uid);
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				sina_loginlistener.onComplete(-4, e.getMessage(), null, uid);
			}
			
		});
	}

}
