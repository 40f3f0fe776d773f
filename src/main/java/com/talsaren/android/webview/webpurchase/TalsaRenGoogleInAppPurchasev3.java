/*
 * Starts Google Play in-app billing setup. The public entry point first shows a shared loading
 * dialog. It then disposes any billing helper held in TalsaRen, creates this class's own static
 * IabHelper if none exists, and starts setup asynchronously, logging the result. Both static
 * fields persist across calls, so later calls reuse the same dialog and helper.
 */
package com.talsaren.android.webview.webpurchase;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.googleinapp.util.IabHelper;
import com.talsaren.android.googleinapp.util.IabResult;
import com.talsaren.android.utils.TalsaRenLogUtil;

public class TalsaRenGoogleInAppPurchasev3 {
	private static IabHelper mHelper;
	/**
	 * Created and shown only while null, so later calls reuse this dialog without showing it
	 * again.
	 */
	private static ProgressDialog gpSpinner = null;
	private static final String TAG = "LemonGameGoogleInAppPurchasev3";

	public static void googleInAppPurchasev3(final Context context, final String productId, String serverId,
			String pay_ext) {

		// Must run first so mHelper and gpSpinner exist before startSetup and before the failure
		// callback dismisses the spinner.
		initParameters(context);

		TalsaRenLogUtil.i(TAG, "Starting setup.");
		if (mHelper != null) {
			final String tmpProductId = productId;
			try {
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "Setup finished." + productId);
						if (!result.isSuccess()) {
							TalsaRenLogUtil.i(TAG, "Problem setting up in-app billing:" + result);
							// Only a failed setup dismisses the spinner here.
							gpSpinner.dismiss();
							return;
						}
						if (mHelper == null) {
							return;
						}
						Log.d(TAG, "Setup successful. Begin Querying inventory." + tmpProductId);
					}
				});
			} catch (IllegalStateException e) {
				TalsaRenLogUtil.i(TAG, "mHelper.startSetup:" + e.toString());
			}

		}
	}

	private static void initParameters(Context context) {
		if (gpSpinner == null) {
			gpSpinner = new ProgressDialog(context);
			gpSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
			gpSpinner.setMessage("Loading...");
			gpSpinner.show();
		}

		// Releases and clears the helper stored in TalsaRen.mHelper before this class sets up its
		// own.
		if (TalsaRen.mHelper != null) {
			TalsaRen.mHelper.dispose();
			TalsaRen.mHelper = null;
			TalsaRenLogUtil.i(TAG, "此时设置Lemon的mHelper为null");
		}
		
		if (mHelper == null) {
			TalsaRenLogUtil.i(TAG, "New mHelper begin.");
			mHelper = new IabHelper(context, TalsaRenAdstrack.google_play_key);
		}
		try {
			// IllegalStateException here is logged and does not stop the call.
			mHelper.enableDebugLogging(true);
		} catch (IllegalStateException e) {
			TalsaRenLogUtil.i(TAG, "enableDebugLogging:" + e.toString());
		}
	}
}
