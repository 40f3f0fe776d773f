package com.talsaren.android.googleinapp.util;

/** Owned purchases and sku details returned by an inventory query. placeholder: issue 8 */
public class Inventory {

	public SkuDetails getSkuDetails(String sku) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public Purchase getPurchase(String sku) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public boolean hasPurchase(String sku) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public boolean hasDetails(String sku) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
