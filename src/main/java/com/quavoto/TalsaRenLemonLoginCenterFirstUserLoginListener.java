/*
 * Handles the server reply to a username and password login. It first posts the UI messages to
 * TalsaRen.TalsaRenHandler. It then parses user_id and sign into TalsaRen's static session fields
 * and stores the credentials in two local tables. Last, it runs the activation check before
 * reporting to the listener with type "login".
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

class TalsaRenLemonLoginCenterFirstUserLoginListener implements
TalsaRen.IRequestListener {
	
	private final Context context;
	private final String username;
	private final String userpwd;
	private final TalsaRen.ILemonLoginCenterListener listener;
	
	/**
	 * Keeps the credentials so they can be written locally once the server returns a user id.
	 */
	TalsaRenLemonLoginCenterFirstUserLoginListener(Context context, String username, String userpwd, TalsaRen.ILemonLoginCenterListener listener){
		this.context = context;
		this.username = username;
		this.userpwd = userpwd;
		this.listener = listener;
	}

	/**
	 * The spinner stop is posted first. Then code 0 sends message 2 with the dialog plus message 7
	 * with the context, while any other code sends the server text as message 5.
	 */
	public void onComplete(int code, String message, String data) {
		Message pd_msg = new Message();
		pd_msg.what = 4;// stop waiting
		TalsaRen.TalsaRenHandler.sendMessage(pd_msg);

		if (code == 0) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
			Message noticeMsg = new Message();			
			noticeMsg.what = 7;
			noticeMsg.obj = context;
			TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
		} else {
			Message msg = new Message();
			msg.what = 5;
			HashMap<String, Object> ToastMap = new HashMap<String, Object>();
			ToastMap.put("context", context);
			ToastMap.put("msg", message);
			msg.obj = ToastMap;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
		}

		// Parsing runs whatever the code is. If data lacks user_id or sign, the catch logs, posts
		// another stop message and skips storage.
		try {
			JSONObject jsonObject = TalsaRenUtil.parseJson(data);
			String userid = jsonObject.getString("user_id");
			String token = jsonObject.getString("sign");

			TalsaRen.LOGIN_AUTH_USERID = userid;
			TalsaRen.LOGIN_AUTH_TOKEN = token;
			TalsaRen.LOGIN_AUTH_DATA = data;
			
			// Writes account type "lemon" with the username twice and the password for this user
			// id, choosing insert or update by isHaveLemonColumn.
			if (TalsaRen.db.isHaveLemonColumn(userid)) {
				TalsaRen.db.insert_lemonaccount_pwd("lemon", this.username,
						this.username, this.userpwd, userid);
			} else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
				TalsaRen.db.updateLemonData("lemon", this.username, this.username,
						this.userpwd, userid);
			}
			// The second table gets an insert when select_lemonaccountTwice returns no rows, and
			// an update otherwise.
			Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
			if (cursor.getCount() == 0) {
				TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", this.username,
						this.username, this.userpwd, userid);
			} else {
				TalsaRen.db.updateLemonDataTwice("lemon", this.username, this.username,
						this.userpwd, userid);
			}
			cursor.close();
		} catch (Exception ex) {
			Message exception_msg = new Message();
			exception_msg.what = 4;// stop waiting
			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
			TalsaRenLogUtil.i("TalsaRenLemonLoginCenterFirst",
					":Parse Json error:" + ex.getMessage());
		}
	
		// Only code 0 runs the activation check on the raw reply; its result maps to 0 or -1 with
		// the server's message and data.
		if (code == 0) {
			TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
			
				@Override
				public void oncomplete(int code, String msg) {
					if (code == 0) {
						listener.onComplete("login", code, message, data);
					}else{
						listener.onComplete("login", -1, message, data);
					}
				
				}
			});
		} else {
			listener.onComplete("login", -1, message, data);
		}
	}

	/**
	 * Transport failures map to -2 IO, -3 file not found and -4 malformed URL, each sent with
	 * empty data after the spinner stop.
	 */
	public void onIOException(IOException ex) {
		Message exception_msg = new Message();
		exception_msg.what = 4;// stop waiting
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		listener.onComplete("login", -2, ex.getMessage(), "");
	}

	public void onFileNotFoundException(FileNotFoundException ex) {
		Message exception_msg = new Message();
		exception_msg.what = 4;// stop waiting
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		listener.onComplete("login", -3, ex.getMessage(), "");
	}

	public void onMalformedURLException(MalformedURLException ex) {
		Message exception_msg = new Message();
		exception_msg.what = 4;// stop waiting
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		listener.onComplete("login", -4, ex.getMessage(), "");
	}
}
