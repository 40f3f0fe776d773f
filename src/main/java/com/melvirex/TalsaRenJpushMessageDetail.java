package com.melvirex;

import android.app.AlertDialog;
import android.content.Context;

import com.talsaren.android.TalsaRen;

import java.util.HashMap;

/**
 * 显示一条推送消息（jpushId, jpushContent, jpushMsgTime），并标记为已读
 */
public class TalsaRenJpushMessageDetail {

	public static void TalsaRenJpushMessageDetail(Context context,
			HashMap<String, String> jpushMessage) {
		new AlertDialog.Builder(context)
				.setTitle(jpushMessage.get("jpushMsgTime"))
				.setMessage(jpushMessage.get("jpushContent"))
				.setPositiveButton(android.R.string.ok, null)
				.show();
		TalsaRen.db.updateLemonJpushData(jpushMessage.get("jpushId"),
				jpushMessage.get("jpushContent"), jpushMessage.get("jpushMsgTime"), "true");
	}
}
