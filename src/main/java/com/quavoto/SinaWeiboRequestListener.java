/*
 * Turns the server reply to a "sinaweibo" login request into a report for the login-center
 * listener, without logging. onComplete posts message 4 to the shared handler. On failure it posts
 * a message carrying the context and server msg, then reports -1. On success it saves the returned
 * user_id and sign in TalsaRen's statics and writes the account from TalsaRenLemonLoginCenterTwice
 * to two tables. It then hands the response to the activation check, with a SinaWeiboCheckListener
 * making the final report.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

class SinaWeiboRequestListener implements TalsaRen.IRequestListener {

	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;

	SinaWeiboRequestListener(Context context,
			TalsaRen.ILemonLoginCenterListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void onComplete(int errorcode, String msg, String response) {
		Message pd_msg = new Message();
		pd_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
		// Message 5 carries a map with keys "context" and "msg" for the handler.
		if (errorcode != 0) {
			Message msg1 = new Message();
			msg1.what = 5;
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", this.context);
			ToastMap.put("msg", msg);
			msg1.obj = ToastMap;
			TalsaRen.TalsaRenHandler.sendMessage(msg1);
		}
		// The dialog from TalsaRenLemonLoginCenterTwice is posted as what 2 and the context as
		// what 7.
		if (errorcode == 0) {
			Message msg_ = new Message();
			msg_.what = 2;
			msg_.obj = TalsaRenLemonLoginCenterTwice.dialog;
			TalsaRen.TalsaRenHandler.sendMessage(msg_);
			Message _msg = new Message();
			_msg.what = 7;
			_msg.obj = this.context;
			TalsaRen.TalsaRenHandler.sendMessage(_msg);
			try {
				// With {"user_id":"9","sign":"s1"}, the user id "9", token "s1" and whole response
				// land in TalsaRen's static login fields; a missing key throws.
				JSONObject json = new JSONObject(response);
				String userid = json.getString("user_id");
				String token = json.getString("sign");
                TalsaRen.LOGIN_AUTH_USERID = userid;
                TalsaRen.LOGIN_AUTH_TOKEN = token;
                TalsaRen.LOGIN_AUTH_DATA = response;
				
				// A single isHaveLemonColumn call decides here: true inserts, false updates.
				if (TalsaRen.db.isHaveLemonColumn(userid )) {
					TalsaRen.db.insert_lemonaccount_pwd("sinaweibo", TalsaRenLemonLoginCenterTwice.person_nick,TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else {
					 TalsaRen.db.updateLemonData("sinaweibo", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				}

				// The second table depends on row count: zero rows mean insert, otherwise update.
				Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
				if (cursor.getCount() == 0) {
					TalsaRen.db.insert_lemonaccount_pwdTwice("sinaweibo",TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else {
					 TalsaRen.db.updateLemonDataTwice("sinaweibo", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				}
				cursor.close();
			} catch (Exception e) {
				// Exceptions post message 4 and go to the exception utility, yet the activation
				// check below still runs on errorcode 0.
				Message exception_msg = new Message();
				exception_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
				TalsaRenExceptionUtil.handle(e);
			}
		}
		if (errorcode == 0) {
			TalsaRenCheckActivated.TalsaRenCheckActivated(response,new SinaWeiboCheckListener(this.listener, msg, response));
		} else {
			// Any nonzero code is reported as -1 and skips activation.
			this.listener.onComplete("sinaweibo", -1, msg, response);
		}
	}
	
	/**
	 * Transport errors map to -2, -3 and -4, each passing the exception text and empty data.
	 */
	public void onIOException(IOException e) {
		
		Message exception_msg = new Message();
		exception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		this.listener.onComplete("sinaweibo", -2, e.getMessage(), "");
		 
	}
	
	public void onFileNotFoundException(FileNotFoundException e){
		 
		Message exception_msg = new Message();
		exception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		this.listener.onComplete("sinaweibo", -3, e.getMessage(), "");
	}
		
	public void onMalformedURLException(MalformedURLException e) {
		 
		Message exception_msg = new Message();
		exception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		this.listener.onComplete("sinaweibo", -4, e.getMessage(), "");
	}
}
