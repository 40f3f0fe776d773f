/*
 * Handles the end of a Google Play consume request. It records the purchase through the pay-mark
 * and purchase-log helpers, using the amount and currency held in static fields of
 * TalsaRenGoogleInAppPurchaseV3. Then, if the shared helper still exists, it either hands the
 * purchase to server provisioning or closes the hosting Activity.
 */
package com.talsaren.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.googleinapp.paymark.TalsaRenPurchasePayMark;
import com.talsaren.android.googleinapp.util.IabHelper;
import com.talsaren.android.googleinapp.util.IabResult;
import com.talsaren.android.googleinapp.util.Purchase;
import com.talsaren.android.utils.TalsaRenLogUtil;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
	private static final String TAG = "LemonGameGoogleInAppPurchaseV3";

    SetupFinishedListener starter;

	private final String payExt;
	private final Context context;
	private final String serverId;

    ConsumeFinishedListener(SetupFinishedListener starter, String payExt,String serverId,Context context) {
        this.starter = starter;
		this.payExt = payExt;
		this.serverId = serverId;
		this.context = context;
    }
	
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
    	TalsaRenLogUtil.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
    	
		// Recording happens before the helper and result checks, so a purchase is marked and
		// logged even when consumption failed or the helper is gone.
		TalsaRenPurchasePayMark.talsarenPurchasePayMark(payExt, TalsaRenGoogleInAppPurchaseV3.pay_amount, TalsaRenGoogleInAppPurchaseV3.pay_currency, serverId, purchase);

    	TalsaRen.instaceManage.TalsaRenPurchaseLogManage(context,payExt,TalsaRenGoogleInAppPurchaseV3.pay_amount,TalsaRenGoogleInAppPurchaseV3.pay_currency, serverId, purchase.getSku(), purchase.getPackageName(), purchase.getOrderId(), purchase.getToken());
    	if (TalsaRenGoogleInAppPurchaseV3.mHelper == null) {
			return;
		}
		// On success the server call takes over and reports to the global listener; on failure the
		// context, which must be an Activity for the cast, is finished.
		if (result.isSuccess()) {
			TalsaRenGoogleInAppPurchaseV3.TalsaRenGooglePlayV3_ConsumeFinish(context,serverId,purchase,payExt);
		} else {
			((Activity)context).finish();
			TalsaRenLogUtil.i(TAG, "Consumption error.");
		}
		TalsaRenLogUtil.i(TAG, "End consumption flow.");
    }

    
}
