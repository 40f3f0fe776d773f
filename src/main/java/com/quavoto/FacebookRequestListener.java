/*
 * Turns the server reply to a "facebook" login request into a report for the login-center
 * listener. On success, onComplete stores the returned user_id and sign in TalsaRen's static login
 * fields. It then saves the account held in TalsaRenLemonLoginCenterTwice's static fields to both
 * account tables and starts the activation check, whose FacebookCheckListener makes the final
 * report. Failures and the exception callbacks report straight to the listener with a negative
 * code.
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

import org.json.JSONObject;

class FacebookRequestListener implements TalsaRen.IRequestListener {

	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;

	FacebookRequestListener(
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
		// On success the handler gets the dialog held in TalsaRenLemonLoginCenterTwice as what 2,
		// and this context as what 7, before the response is parsed.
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

				// For a response {"user_id":"42","sign":"abc"}, userid becomes "42" and token
				// "abc", and the whole string is kept as LOGIN_AUTH_DATA; a missing key throws and
				// lands in the catch below.
				JSONObject json = new JSONObject(response);
				String userid = json.getString("user_id");
				String token = json.getString("sign");
                TalsaRen.LOGIN_AUTH_USERID = userid;
                TalsaRen.LOGIN_AUTH_TOKEN = token;
                TalsaRen.LOGIN_AUTH_DATA = response;
				// The result of isHaveLemonColumn(userid) picks the call: true inserts the account
				// row, false updates it.
				if (TalsaRen.db.isHaveLemonColumn(userid )) {
					TalsaRen.db.insert_lemonaccount_pwd("facebook", TalsaRenLemonLoginCenterTwice.person_nick,TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else {
					if (!TalsaRen.db.isHaveLemonColumn(userid) ) {
						TalsaRen.db.updateLemonData("facebook", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd, userid);
					}
				}
				// The second table is chosen by row count instead: empty means insert, otherwise
				// update.
				Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
				if (cursor.getCount() == 0) {
					TalsaRen.db.insert_lemonaccount_pwdTwice("facebook",TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else {
					 TalsaRen.db.updateLemonDataTwice("facebook", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				}
				cursor.close();

				
			} catch (Exception e) {
				// A parse or database failure posts message 4 again and goes to the exception
				// utility, but the activation check below still runs, since it tests only
				// errorcode.
				Message throwable_msg = new Message();
				throwable_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(throwable_msg);
				TalsaRenExceptionUtil.handle(e);

			}
		} 
		// A nonzero code skips activation and is reported as -1; for example, errorcode 3 arrives
		// as -1 with the server's msg and response.
		if (errorcode == 0) {
			TalsaRenCheckActivated.TalsaRenCheckActivated(response,new FacebookCheckListener(this.listener, msg, response));
		} else {
			this.listener.onComplete("facebook", -1, msg, response);
		}
			
	}
	/**
	 * Each transport callback reports its own code (-2, -3 or -4), with the exception text as the
	 * message and an empty data string.
	 */
	public void onIOException(IOException e) {
		
		Message ioexception_msg = new Message();
		ioexception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(ioexception_msg);
		this.listener.onComplete("facebook", -2, e.getMessage(), "");
		
	}
	public void onFileNotFoundException(FileNotFoundException e) {
		
		Message filenotfoundexception_msg = new Message();
		filenotfoundexception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(filenotfoundexception_msg);
		this.listener.onComplete("facebook", -3, e.getMessage(), "");
		
	}
	public void onMalformedURLException(MalformedURLException e) {
		
		Message malformedurlexception_msg = new Message();
		malformedurlexception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(malformedurlexception_msg);
		this.listener.onComplete("facebook", -4, e.getMessage(), "");
	}

}
