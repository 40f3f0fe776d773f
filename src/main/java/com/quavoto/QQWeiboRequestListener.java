/*
 * Handles the server reply to a QQ Weibo login. The handler messages and static login fields
 * follow the account login flow. The stored row instead uses type "qqweibo" and takes the nickname
 * held in TalsaRenLemonLoginCenterTwice as its display name. The reply then goes to the activation
 * check with QQWeiboCheckListener, which reports under "qqweibo", as the failures here do.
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

class QQWeiboRequestListener implements TalsaRen.IRequestListener {
	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;

	QQWeiboRequestListener(Context context,
			TalsaRen.ILemonLoginCenterListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void onComplete(int code, final String message, final String data) {
		Message pd_msg = new Message();
		pd_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(pd_msg);

		if (code != 0) {
			Message msg1 = new Message();
			msg1.what = 5;
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", context);
			ToastMap.put("msg", message);
			msg1.obj = ToastMap;
			TalsaRen.TalsaRenHandler.sendMessage(msg1);
		}

		if (code == 0) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
			Message noticeMsg = new Message();
			noticeMsg.what = 7;
			noticeMsg.obj = context;
			TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
			try {
				// Parsed with the JSONObject constructor directly; a malformed reply throws
				// JSONException, which the catch below takes.
				JSONObject json_data = new JSONObject(data);
				final String userid = json_data.getString("user_id");
				final String token = json_data.getString("sign");
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = data;
				// No name check here: a true isHaveLemonColumn leads straight to an insert and a
				// false one to an update, since the else-if is the exact negation.
				if (TalsaRen.db.isHaveLemonColumn(userid)) {
					TalsaRen.db.insert_lemonaccount_pwd("qqweibo", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
					TalsaRen.db.updateLemonData("qqweibo", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				}
				// Second table: insert when the select is empty, update otherwise.
				Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
				if (cursor.getCount() == 0) {
					TalsaRen.db.insert_lemonaccount_pwdTwice("qqweibo", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				} else {
					TalsaRen.db.updateLemonDataTwice("qqweibo", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, userid);
				}
				cursor.close();
			} catch (Exception e) {
				Message exception_msg = new Message();
				exception_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
				TalsaRenExceptionUtil.handle(e);
			}
		}

		if (code == 0) {
			TalsaRenCheckActivated.TalsaRenCheckActivated(data,
					new QQWeiboCheckListener(listener, message, data));
		} else {
			listener.onComplete("qqweibo", -1, message, data);
		}
	}

	@Override
	public void onIOException(IOException ex) {
		Message exception_msg = new Message();
		exception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		// Transport failures give -2 for I/O, -3 for a missing file and -4 for a bad URL, all with
		// empty data.
		listener.onComplete("qqweibo", -2, ex.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException ex) {
		Message exception_msg = new Message();
		exception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		listener.onComplete("qqweibo", -3, ex.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException ex) {
		Message exception_msg = new Message();
		exception_msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		listener.onComplete("qqweibo", -4, ex.getMessage(), "");
	}
}
