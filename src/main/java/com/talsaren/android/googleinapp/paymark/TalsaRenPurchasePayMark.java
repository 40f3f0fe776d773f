package com.talsaren.android.googleinapp.paymark;

import com.talsaren.android.googleinapp.util.Purchase;

/** Reports a consumed Google Play purchase to the SDK server (pay mark). placeholder: issue 8 */
public class TalsaRenPurchasePayMark {

	public static void talsarenPurchasePayMark(String payExt, String payAmount,
			String payCurrency, String serverId, Purchase purchase) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
