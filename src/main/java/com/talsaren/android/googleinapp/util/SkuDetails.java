package com.talsaren.android.googleinapp.util;

/** In-app product listing details (toString must be "SkuDetails:" + json). placeholder: issue 8 */
public class SkuDetails {

	public String getSku() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getType() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getPrice() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getTitle() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	@Override
	public String toString() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
