package com.talsaren.android.googleinapp.googleverify;

/** Asks the SDK server to verify a Google Play purchase token. placeholder: issue 8 */
public class TalsaRenGooglePurchaseVerify {

	public static void TalsaRenGooglePurchaseVerify(String sku,
			String packageName, String token) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
