/*
 * Turns the server reply to a "twitter" login request into a report for the login-center listener.
 * onComplete logs the code and msg, then posts message 4 to the shared TalsaRen handler. A failure
 * also posts a message with the context and server msg and reports -1. A success stores the
 * returned user_id and sign in TalsaRen's statics and writes the account from
 * TalsaRenLemonLoginCenterTwice's static fields to two tables. Only after that does it call the
 * activation check, whose TwitterCheckListener makes the final report.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

class TwitterRequestListener implements TalsaRen.IRequestListener {

	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;

	TwitterRequestListener(
			Context context,
			TalsaRen.ILemonLoginCenterListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void onComplete(int errorcode, String msg, String response) {
		
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "code:" + errorcode);
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "msg:" + msg);
		Message pd_msg = new Message();
		pd_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
		// On a nonzero code the handler receives message 5, holding a map with "context" set to
		// this context and "msg" set to the server message.
		if (errorcode != 0) {
			 
			Message msg1 = new Message();
			msg1.what = 5;
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", this.context);
			ToastMap.put("msg", msg);
			msg1.obj = ToastMap;
			TalsaRen.TalsaRenHandler.sendMessage(msg1);
			 
		}
		// The success path posts TalsaRenLemonLoginCenterTwice.dialog as what 2 and this context
		// as what 7 before parsing.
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

				// A response {"user_id":"5","sign":"t"} sets LOGIN_AUTH_USERID to "5",
				// LOGIN_AUTH_TOKEN to "t" and LOGIN_AUTH_DATA to the full text; a missing key
				// throws.
				JSONObject json = new JSONObject(response);
				String userid = json.getString("user_id");
				String token = json.getString("sign");
                TalsaRen.LOGIN_AUTH_USERID = userid;
                TalsaRen.LOGIN_AUTH_TOKEN = token;
                TalsaRen.LOGIN_AUTH_DATA = response;
				// isHaveLemonColumn(userid) decides the first table: true inserts, while false
				// leads to a repeated lookup that updates when it is still false.
				if (TalsaRen.db.isHaveLemonColumn(userid )) {
					TalsaRen.db.insert_lemonaccount_pwd("twitter", TalsaRenLemonLoginCenterTwice.person_nick,TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else {
					if (!TalsaRen.db.isHaveLemonColumn(userid )) {
						TalsaRen.db.updateLemonData("twitter", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd, userid);
					}
				}

				// The second table is written by row count: none means insert, otherwise update,
				// and the cursor is closed afterward.
				Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
				if (cursor.getCount() == 0) {
					TalsaRen.db.insert_lemonaccount_pwdTwice("twitter",TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else {
					 TalsaRen.db.updateLemonDataTwice("twitter", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				}
				cursor.close();
			} catch (Exception e) {
				// A failure posts message 4 and goes to the exception utility, but it does not
				// stop the activation check, which depends only on errorcode.
				Message exception_msg = new Message();
				exception_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
				TalsaRenExceptionUtil.handle(e);
			}
		}
		if (errorcode == 0) {
			TalsaRenCheckActivated.TalsaRenCheckActivated(response,new TwitterCheckListener(this.listener, msg, response));
		} else {
			// Nonzero codes skip activation and reach the listener as -1 with msg and response.
			this.listener.onComplete("twitter", -1, msg, response);
		}
		
		
	}
	
	/**
	 * Each exception callback posts message 4, then reports -2, -3 or -4 with the exception text
	 * and empty data.
	 */
	public void onIOException(IOException e) {
		 
		Message ioexception_msg = new Message();
		ioexception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(ioexception_msg);
		this.listener.onComplete("twitter", -2, e.getMessage(), "");
	}
	
	public void onFileNotFoundException(FileNotFoundException e) {
		 
		 Message fileNotFoundException_msg = new Message();
		 fileNotFoundException_msg.what = 4;
		 TalsaRen.TalsaRenHandler.sendMessage(fileNotFoundException_msg);
		 this.listener.onComplete("twitter", -3, e.getMessage(), "");
	}
	
	 
	public void onMalformedURLException(MalformedURLException e) {
		
		 Message malformedexception_msg = new Message();
		 malformedexception_msg.what = 4;
		 TalsaRen.TalsaRenHandler.sendMessage(malformedexception_msg);
		 this.listener.onComplete("twitter", -4, e.getMessage(), "");
	}
}
