package com.talsaren.android.googleinapp.paymark;

import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.googleinapp.util.Purchase;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/** Reports a consumed Google Play purchase to the SDK server (pay mark), before the server callback. */
public class TalsaRenPurchasePayMark {

	private static final String TAG = "TalsaRenPurchasePayMark";

	public static void talsarenPurchasePayMark(String payExt, String payAmount,
			String payCurrency, String serverId, Purchase purchase) {
		Bundle parameters = new Bundle();
		parameters.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("pay_ext", payExt);
		parameters.putString("pay_amount", payAmount);
		parameters.putString("pay_currency", payCurrency);
		parameters.putString("server_id", serverId);
		parameters.putString("item", purchase.getSku());
		parameters.putString("package_name", purchase.getPackageName());
		parameters.putString("orderId", purchase.getOrderId());
		parameters.putString("token", purchase.getToken());
		report(TalsaRen.PAY_MARK, parameters);
	}

	/** Sends a signed purchase report; nobody waits for the answer, it is only logged. */
	public static void report(final String url, Bundle parameters) {
		TalsaRen.asyncRequest(url, parameters, "POST", new TalsaRen.IRequestListener() {
			@Override
			public void onComplete(int code, String message, String data) {
				TalsaRenLogUtil.i(TAG, url + " answered " + code + " " + message);
			}

			@Override
			public void onIOException(IOException ex) {
				TalsaRenLogUtil.i(TAG, url + " failed: " + ex);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				onIOException(ex);
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				onIOException(ex);
			}
		});
	}
}
