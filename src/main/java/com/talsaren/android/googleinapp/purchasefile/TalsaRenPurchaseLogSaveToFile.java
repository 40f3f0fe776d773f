package com.talsaren.android.googleinapp.purchasefile;

import android.content.Context;

/** Saves Google Play purchase log lines to a local file. placeholder: issue 8 (getInsatnce: issue 3) */
public class TalsaRenPurchaseLogSaveToFile {

	public static TalsaRenPurchaseLogSaveToFile getInsatnce(Context context) {
		throw new UnsupportedOperationException("placeholder: issue 3");
	}
}
