package com.talsaren.android.googleinapp.util;

/** An in-app billing order (parsed purchase JSON and signature). placeholder: issue 8 */
public class Purchase {

	public String getItemType() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getOrderId() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getPackageName() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getSku() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public long getPurchaseTime() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public int getPurchaseState() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getDeveloperPayload() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getToken() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getOriginalJson() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getSignature() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
