package com.talsaren.android.googleinapp.googleverify;

import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.googleinapp.paymark.TalsaRenPurchasePayMark;

/** Asks the SDK server to verify a Google Play purchase token with Google (after it refused the receipt). */
public class TalsaRenGooglePurchaseVerify {

	public static void TalsaRenGooglePurchaseVerify(String sku,
			String packageName, String token) {
		Bundle parameters = new Bundle();
		parameters.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("item", sku);
		parameters.putString("package_name", packageName);
		parameters.putString("token", token);
		TalsaRenPurchasePayMark.report(TalsaRen.Google_Verify, parameters);
	}
}
