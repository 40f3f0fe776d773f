/*
 * Posts one status-bar notification for a push message, with sound, vibration and auto-cancel,
 * that opens the app when tapped. The tap intent is limited to this package. When TalsaRen.LM_ctx
 * is set, the intent also names that object's class, so a tap returns to that Activity class
 * instead of the launcher one.
 */
package com.melvirex.ixintui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

public class TalsaRenShowDefaultNotification {
	public static void showDefaultNotification(Context context,
			String NotificationTitle, String msg) {
		Notification mNotification = new Notification();
		// 设置状态栏中的小图片，尺寸一般建议在24×24，这个图片同样也是在下拉状态栏中所显示
		mNotification.icon = TalsaRenRhelperUtil.getDrawableResIDByName(
				context, "ic_launcher");
		// 第一次提示消息的时候显示在通知栏上的文字
		mNotification.tickerText = msg;
		// 通知时间
		mNotification.when = System.currentTimeMillis();
		// 使用默认的声音和震动
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// Both defaults are OR'ed in, whereas flags below is assigned outright, which leaves
		// FLAG_AUTO_CANCEL as the only flag.
		mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		// 点击该通知后自动清除
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 获得NotificationManager的引用，用以控制通知
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 通知点击时，启动新Activity通过PendingIntent引用
		Intent notificationIntent = new Intent();
		// 游戏未启动时（TalsaRen.init 未调用）打开本包的启动 Activity
		notificationIntent.setPackage(context.getPackageName());
		if (TalsaRen.LM_ctx != null) {
			try {
				TalsaRenLogUtil.i(
						"info",
						context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).packageName);
				TalsaRenLogUtil.i("info", TalsaRen.LM_ctx.getClass()
						.getName());
				notificationIntent.setClassName(
						context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).packageName,
						TalsaRen.LM_ctx.getClass().getName());
			} catch (PackageManager.NameNotFoundException e) {
				// If the lookup fails, the class stays unset and the intent falls back to the
				// package plus the launcher category.
				e.printStackTrace();
			}
		}
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share one
		// PendingIntent, updated with the latest intent.
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.setLatestEventInfo(context, NotificationTitle, msg,contentItent);
		// Reads the receiver's static counter and advances it, so ids go 0, 1, 2 and a new
		// notification never replaces an earlier one in the same process.
		mNotificationManager.notify(TalsaRenIXinPushReceiver.NotificationID++, mNotification);
	}
}
