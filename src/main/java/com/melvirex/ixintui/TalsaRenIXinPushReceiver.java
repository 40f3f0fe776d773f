/*
 * Handles the push service's broadcasts by action: a new message is stored, announced and shown as
 * a notification, while command results and notification clicks are only logged. For a message it
 * saves a row with a millisecond-time id, the current time and show flag "false". It then sends
 * the "android.intent.lemon.jpush" broadcast and posts a notification. The static counters are
 * shared with TalsaRenShowDefaultNotification and last as long as the process does.
 */
package com.melvirex.ixintui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdeno.TalsaRenDBHelper;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.melvirex.TalsaRenJpushMessageBean;

public class TalsaRenIXinPushReceiver extends BroadcastReceiver {
	static final String TAG = "TalsaRenIXinPushReceiver";
	/**
	 * Numbers the notification titles: the post-increment gives "Title0" for the first message,
	 * then "Title1", and so on.
	 */
	static int i = 0;
	/**
	 * TalsaRenShowDefaultNotification advances this for each notification, so each one gets its
	 * own id and earlier ones stay in the bar.
	 */
	static int NotificationID = 0;
	@Override
	public void onReceive(Context context,Intent intent) {
		String action = intent.getAction();
		TalsaRenLogUtil.i(TAG, "当前爱心推的action：" + action);
		if (action.equals("com.ixintui.action.MESSAGE")) {
			String msg = intent.getStringExtra("com.ixintui.MESSAGE");
			String extra = intent.getStringExtra("com.ixintui.ADDITION");
			TalsaRenLogUtil.i(TAG, "message received, msg is: "
					+ msg + "extra: " + extra);
			
			String jpushMessageId = String.valueOf(System.currentTimeMillis());//在收到jpush消息的时候，生产一个消息id
			String nowTime = TalsaRenUtil.getNowTime();
			TalsaRenJpushMessageBean pushBean = new TalsaRenJpushMessageBean();
			pushBean.setLMJpushMsgId(jpushMessageId);
			pushBean.setLMJpushMsgContent(msg);
			pushBean.setLMJpushMsgTime(nowTime);
			pushBean.setLMJpushMsgShowFlag(false);
			TalsaRenLogUtil.i(TAG, "jpush消息开始插入数据库一次");
			// The flag "false" is what makes TalsaRenJpushMessageShow list this row.
			TalsaRenDBHelper.getInsatnce(context).insert_lemon_jpushMsg(jpushMessageId, msg, nowTime, "false");
			
			Intent floatintent = new Intent();
			floatintent.setAction("android.intent.lemon.jpush");
			context.sendBroadcast(floatintent);
			
			String title = "Title"+i++;
			TalsaRenShowDefaultNotification.showDefaultNotification(context,title, msg);
		} else if (action.equals("com.ixintui.action.RESULT")) {
			String cmd = intent.getStringExtra("com.ixintui.COMMAND");
			// A missing code extra reads as 0 and is logged as success.
			int code = intent.getIntExtra("com.ixintui.CODE", 0);
			if (code == 0) {
				TalsaRenLogUtil.i(TAG, "command is: " + cmd);
			} else {
				String error = intent.getStringExtra("com.ixintui.ERROR");
				TalsaRenLogUtil.i(TAG, "command is: " + cmd + " result error: " + error);
			}

			String extra = intent.getStringExtra("com.ixintui.ADDITION");
			if (extra != null) {
				TalsaRenLogUtil.i(TAG, "result extra: " + extra);
			}
		} else if (action.equals("com.ixintui.action.notification.CLICK")) {
			String msg = intent.getStringExtra("com.ixintui.MESSAGE");
			TalsaRenLogUtil.i(TAG, "notification click received, msg is: " + msg);
		}
	
	}
	
}
