package com.talsaren.android.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.talsaren.android.utils.TalsaRenLogUtil;

/** Alipay payment wrapper (account check and pay). placeholder: issue 8 (pay) */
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

	public void pay(Activity activity, String orderid, String amount,
			String itemname, String itemdesc) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
