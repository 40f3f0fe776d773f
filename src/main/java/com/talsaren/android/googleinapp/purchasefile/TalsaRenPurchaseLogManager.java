package com.talsaren.android.googleinapp.purchasefile;

import android.content.Context;

/** Records and uploads Google Play purchase logs. placeholder: issue 8 (getInsatnce: issue 3) */
public class TalsaRenPurchaseLogManager {

	public static TalsaRenPurchaseLogManager getInsatnce(Context context) {
		throw new UnsupportedOperationException("placeholder: issue 3");
	}

	public void TalsaRenPurchaseLogManage(Context context, String payExt,
			String payAmount, String payCurrency, String serverId, String sku,
			String packageName, String orderId, String token) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
