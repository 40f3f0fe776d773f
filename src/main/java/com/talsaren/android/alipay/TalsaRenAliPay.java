package com.talsaren.android.alipay;

import android.app.Activity;
import android.content.Context;

/** Alipay payment wrapper (account check and pay). placeholder: issue 8 (getInsatnce/check: issue 3) */
public class TalsaRenAliPay {

	public static TalsaRenAliPay getInsatnce(Context context) {
		throw new UnsupportedOperationException("placeholder: issue 3");
	}

	public void check(Context context) {
		throw new UnsupportedOperationException("placeholder: issue 3");
	}

	public void pay(Activity activity, String orderid, String amount,
			String itemname, String itemdesc) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
