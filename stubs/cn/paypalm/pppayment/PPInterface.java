/* Stand-in for the PayPalm (PP钱包) payment SDK (cn.paypalm.pppayment.PPInterface): not served by any registry; a plain local replacement with only the members this SDK calls. */
package cn.paypalm.pppayment;

import android.content.Context;

import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import java.util.HashMap;

/**
 * No PayPalm wallet on this machine: every payment answers -2 (failed) to its callback,
 * on the calling thread, unless a test has called {@link #setPaidForTest(boolean)} with true:
 * then it answers 1 (paid) with the amount.
 */
public class PPInterface {

	private static volatile boolean paid;

	/** Test hook: true = payments succeed, false = they fail (the default). */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static void startSafe(Context context, String appId) {
	}

	public static void startPPPayment(Context context, String order, String phone, String merchantId,
			String merchantUserId, String payAmt, String productId, String payMethod, String notifyUrl,
			String orderDesc, HashMap<String, String> userInfo, String reserve,
			ResponseDataToMerchant responseDataToMerchant) {
		if (responseDataToMerchant == null) {
			return;
		}
		if (paid) {
			responseDataToMerchant.responseData(1, payAmt);
		} else {
			responseDataToMerchant.responseData(-2, "unpaid: no PayPalm wallet in this build");
		}
	}
}
