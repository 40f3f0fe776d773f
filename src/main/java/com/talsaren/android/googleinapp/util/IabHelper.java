package com.talsaren.android.googleinapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/** Google Play in-app billing v3 helper. placeholder: issue 8 */
public class IabHelper {

	// Item types
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	public IabHelper(Context ctx, String base64PublicKey) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void enableDebugLogging(boolean enable) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void dispose() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType,
			int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void queryInventoryAsync(boolean querySkuDetails,
			List<String> moreSkus, QueryInventoryFinishedListener listener) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void consumeAsync(Purchase purchase,
			OnConsumeFinishedListener listener) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public void flagEndAsync() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
