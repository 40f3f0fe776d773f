package com.talsaren.android.googleinapp.purchasefile;

import android.content.Context;

/** 保存 Google Play 支付 log 的单例 */
public class TalsaRenPurchaseLogSaveToFile {

	private static TalsaRenPurchaseLogSaveToFile instance;

	public static synchronized TalsaRenPurchaseLogSaveToFile getInsatnce(Context context) {
		if (instance == null) {
			instance = new TalsaRenPurchaseLogSaveToFile();
		}
		return instance;
	}
}
