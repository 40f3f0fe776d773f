package com.talsaren.android.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.webview.webpurchase.TalsaRenWebviewPurchase;

/** Alipay payment wrapper (account check and pay). */
public class TalsaRenAliPay {

	private static final String TAG = "TalsaRenAliPay";
	private static TalsaRenAliPay instance;

	public static synchronized TalsaRenAliPay getInsatnce(Context context) {
		if (instance == null) {
			instance = new TalsaRenAliPay();
		}
		return instance;
	}

	/**
	 * 检查设备上是否有可用的支付宝账户（在子线程中）；支付页面还没打开，结果只记日志
	 */
	public void check(final Context context) {
		new Thread() {
			@Override
			public void run() {
				boolean exist = new PayTask((Activity) context).checkAccountIfExist();
				TalsaRenLogUtil.i(TAG, "alipay account exists: " + exist);
			}
		}.start();
	}

	/**
	 * 在子线程中调用支付宝支付，结果字符串交给支付页面的 AliPayHandler（what 1）
	 */
	public void pay(final Activity activity, String orderid, String amount,
			String itemname, String itemdesc) {
		final String orderInfo = "out_trade_no=\"" + orderid + "\"&subject=\"" + itemname + "\"&body=\"" + itemdesc
				+ "\"&total_fee=\"" + amount + "\"";
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = new PayTask(activity).pay(orderInfo);
				TalsaRenWebviewPurchase.AliPayHandler.sendMessage(msg);
			}
		}.start();
	}
}
