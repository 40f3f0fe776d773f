/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay's pay task. No Alipay app or account is on this machine, so the account check answers false
 * and a payment answers unpaid: the player could not pay (status 6001, cancelled), with the order echoed in memo.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={no Alipay account to pay " + orderInfo + "};result={}";
	}
}
