/* Stand-in for the Easy2Pay Android SDK (com.android.easy2pay.Easy2Pay): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.android.easy2pay;

import android.content.Context;

/**
 * No carrier billing on this machine and no network: purchase() answers its listener on
 * the calling thread with onError(..., 306, ...) (charging failed), unless a test has called
 * {@link #setPaidForTest(String, int)}: then onPurchaseResult with that txId and code.
 */
public class Easy2Pay {

	/** The error code the caller shows as "Charging fail!". */
	private static final int CHARGING_FAILED = 306;

	private static volatile String paidTxId;
	private static volatile int paidPurchaseCode;

	private Easy2PayListener listener;

	/**
	 * Test hook: afterwards purchases succeed with this transaction id and purchase code.
	 * A null txId restores "unpaid".
	 */
	public static void setPaidForTest(String txId, int purchaseCode) {
		paidPurchaseCode = purchaseCode;
		paidTxId = txId;
	}

	public Easy2Pay(Context context, String partnerId, String secretKey, int maxWaitingTime,
			boolean isFullScreen, String mcc, String mnc, Language language) {
	}

	public void setEasy2PayListener(Easy2PayListener easy2PayListener) {
		this.listener = easy2PayListener;
	}

	public void purchase(String ptxId, String userId, String priceId) {
		if (listener == null) {
			return;
		}
		String txId = paidTxId;
		if (txId == null) {
			listener.onError(ptxId, userId, null, CHARGING_FAILED, "unpaid: no Easy2Pay billing in this build");
		} else {
			listener.onPurchaseResult(ptxId, userId, txId, priceId, paidPurchaseCode, "paid");
		}
	}

	public void onActivityPause() {
	}

	public void onActivityResume() {
	}

	public enum Language {
		TH
	}
}
