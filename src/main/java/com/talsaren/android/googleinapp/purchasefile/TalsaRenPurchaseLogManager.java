package com.talsaren.android.googleinapp.purchasefile;

import android.content.Context;

/** Records and uploads Google Play purchase logs. placeholder: issue 8 */
public class TalsaRenPurchaseLogManager {

	private static TalsaRenPurchaseLogManager instance;

	public static synchronized TalsaRenPurchaseLogManager getInsatnce(Context context) {
		if (instance == null) {
			instance = new TalsaRenPurchaseLogManager();
		}
		return instance;
	}

	public void TalsaRenPurchaseLogManage(Context context, String payExt,
			String payAmount, String payCurrency, String serverId, String sku,
			String packageName, String orderId, String token) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
