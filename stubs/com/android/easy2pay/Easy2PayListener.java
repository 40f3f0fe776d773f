/* Stand-in for the Easy2Pay Android SDK (com.android.easy2pay.Easy2PayListener): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.android.easy2pay;

public interface Easy2PayListener {
	void onError(String ptxId, String userId, String txId, int errCode, String description);

	void onEvent(String ptxId, String userId, String txId, int eventCode, String description);

	void onPurchaseResult(String ptxId, String userId, String txId, String priceId, int purchaseCode,
			String description);
}
