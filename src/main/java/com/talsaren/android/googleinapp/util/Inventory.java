package com.talsaren.android.googleinapp.util;

import java.util.HashMap;
import java.util.Map;

/** Owned purchases and sku details returned by an inventory query. */
public class Inventory {

	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public boolean hasDetails(String sku) {
		return mSkuMap.containsKey(sku);
	}

	void addSkuDetails(SkuDetails d) {
		mSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
