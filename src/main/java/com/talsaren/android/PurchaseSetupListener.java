/*
 * Drives one in-app product purchase once the billing helper finishes setup. It queries the
 * inventory for the single product id, reads its currency and price into shared static fields,
 * then either consumes an already owned purchase or launches a new purchase flow and consumes
 * that. After consuming, it records the payment with the stored extension string and server id
 * and, on success, reports the consume to TalsaRen. Failures go to the shared purchase listener
 * and close the shared spinner, and the shared helper is rechecked for null after each
 * asynchronous step.
 */
package com.talsaren.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talsaren.android.googleinapp.paymark.TalsaRenPurchasePayMark;
import com.talsaren.android.googleinapp.util.IabHelper;
import com.talsaren.android.googleinapp.util.IabResult;
import com.talsaren.android.googleinapp.util.Inventory;
import com.talsaren.android.googleinapp.util.Purchase;
import com.talsaren.android.googleinapp.util.SkuDetails;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import org.json.JSONObject;

import java.util.ArrayList;

class PurchaseSetupListener implements IabHelper.OnIabSetupFinishedListener {
	private static final String TAG = "TalsaRen";
	private final String productId;
	private final Context context;
	/**
	 * These values are fixed for one purchase and are passed to every recording call after
	 * consumption.
	 */
	private final String pay_ext;
	private final String serverId;

	PurchaseSetupListener(final String productId, Context context,String pay_ext,String serverId) {
		this.productId = productId;
		this.context = context;
		this.pay_ext=pay_ext;
		this.serverId=serverId;
	}

	@Override
    public void onIabSetupFinished(IabResult result) {
		Log.d(TAG, "Setup finished." + productId);

		// Setup failure closes the spinner, reports code 6 with the notice text and queries
		// nothing.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			Log.d(TAG, "Problem setting up in-app billing:" + result);
			TalsaRen.gpSpinner.dismiss();
			if (TalsaRen.PURCHASE_LISTENER != null) {
				TalsaRen.PURCHASE_LISTENER.onComplete(6, TalsaRen.NOTICE_LANAGE_6);
			}
			return;
		}
		// Have we been disposed of in the meantime? If so, quit.
		if (TalsaRen.mHelper == null)
			return;
		// IAB is fully set up. Now, let's get an inventory of stuff we own.
		Log.d(TAG, "Setup successful. Begin Querying inventory." + productId);
		// Passing true and the product id as an extra sku makes the inventory carry its
		// SkuDetails, which the price parsing below reads.
		final ArrayList<String> additionalSkuList = new ArrayList<String>();
		additionalSkuList.add(productId);
		TalsaRen.mHelper.queryInventoryAsync(true, additionalSkuList, new IabHelper.QueryInventoryFinishedListener() {
			@Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				Log.d(TAG, "Query inventory finished." + productId);
				Log.d(TAG, "Query inventory finished." + inventory);
				if (TalsaRen.mHelper == null) {
					return;
				}
				// A failed query reports code 1 with the result text and stops before any purchase
				// starts.
				if (result.isFailure()) {
					Log.d(TAG, "Query inventory finished." + productId + ",data" + result);
					TalsaRen.PURCHASE_LISTENER.onComplete(1, "" + result);
					TalsaRen.gpSpinner.dismiss();
					return;
				} else {
					Log.d(TAG, "Query inventory was successful--." + productId);
					// Stays null unless the product is already owned; that null decides below
					// whether to consume or to buy.
					Purchase myPurchase = null;
					if (inventory.hasPurchase(productId)) {
						myPurchase = inventory.getPurchase(productId);
						Log.d(TAG, " myPurchase:" + myPurchase);
						if (myPurchase != null) {
							Log.d(TAG, "Query inventory was successful myPurchase=====");
							Log.d(TAG, " myPurchase.itemType():" + myPurchase.getItemType());
							Log.d(TAG, " myPurchase.getOrderId():" + myPurchase.getOrderId());
							Log.d(TAG, " myPurchase.getOriginalJson():" + myPurchase.getOriginalJson());
							Log.d(TAG, " myPurchase.getPurchaseState():" + myPurchase.getPurchaseState());
							Log.d(TAG, " myPurchase.getPurchaseTime():" + myPurchase.getPurchaseTime());
							Log.d(TAG, " myPurchase.getSku():" + myPurchase.getSku());
							Log.d(TAG, " myPurchase.getToken():" + myPurchase.getToken());
							Log.d(TAG, " myPurchase.getSignature():" + myPurchase.getSignature());
							Log.d(TAG, " myPurchase.getPackageName():" + myPurchase.getPackageName());
							Log.d(TAG, " myPurchase.getDeveloperPayload():" + myPurchase.getDeveloperPayload());
						}
					}
					
					if (inventory.hasDetails(productId)) {
						SkuDetails skuDetails = inventory.getSkuDetails(productId);

						Log.d(TAG, "skuDetails my:" + skuDetails);
						if (skuDetails != null) {
							Log.d(TAG, "Query inventory was successful skuDetails=====");
							Log.d(TAG, "skuDetails.getDescription():" + skuDetails.getDescription());
							Log.d(TAG, "skuDetails.getPrice():" + skuDetails.getPrice());
							Log.d(TAG, "skuDetails.getSku():" + skuDetails.getSku());
							Log.d(TAG, "skuDetails.getTitle():" + skuDetails.getTitle());
							Log.d(TAG, "skuDetails.getType():" + skuDetails.getType());
						}

					}
					// Read currency and price from the JSON part of the sku details text
					try{
						// Drops the first 11 characters of the details text and parses the rest as
						// JSON; price_amount_micros counts millionths of the currency unit, so
						// 4990000 becomes 4.99 and is stored as "4.99". Any failure here, missing
						// details included, goes to the exception util and the purchase goes on
						// with whatever pay_amount and pay_currency held before.
						String skuDetailsText = inventory.getSkuDetails(productId).toString();
			            String skuJson=skuDetailsText.substring(11);
			            JSONObject obj=new JSONObject(skuJson);
			            TalsaRenLogUtil.i(TAG, "a[1]:"+skuJson);
			            TalsaRen.pay_currency=obj.getString("price_currency_code");
			            String pay_pay=obj.getString("price_amount_micros");
			            Long pay_pay_num=Long.parseLong(pay_pay);
			            double pay_pay_num2=pay_pay_num/Double.parseDouble("1000000");
			            TalsaRen.pay_amount=Double.toString(pay_pay_num2);
			            TalsaRenLogUtil.i(TAG, "appsflyer货币类型："+TalsaRen.pay_currency);
			            TalsaRenLogUtil.i(TAG, "appsflyer货币钱数："+TalsaRen.pay_amount);	
			            
					}catch(Exception e){
						TalsaRenExceptionUtil.handle(e);
					}
					// An owned purchase whose payload verifies is consumed; one that does not
					// verify is neither consumed nor bought again, and no listener is called.
					if (myPurchase != null && TalsaRen.verifyDeveloperPayload(myPurchase)) {
						TalsaRen.mHelper.consumeAsync(inventory.getPurchase(productId), new IabHelper.OnConsumeFinishedListener() {
							@Override
							public void onConsumeFinished(Purchase purchase, IabResult result) {	
								Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
								// Recording runs before the helper null check and whatever the
								// consume result is, so the payment is logged even when
								// consumption fails.
								TalsaRenPurchasePayMark.talsarenPurchasePayMark(pay_ext, TalsaRen.pay_amount,TalsaRen.pay_currency, serverId, purchase);
								TalsaRen.instaceManage. TalsaRenPurchaseLogManage(context,pay_ext,TalsaRen.pay_amount,TalsaRen.pay_currency,serverId,purchase.getSku(),purchase.getPackageName(),purchase.getOrderId(),purchase.getToken());
								if (TalsaRen.mHelper == null) {
									return;
								}
								// Only a successful consume is passed to
								// TalsaRenGooglePlayV3_ConsumeFinish; a failed one is just logged.
								if (result.isSuccess()) {
									TalsaRen.TalsaRenGooglePlayV3_ConsumeFinish(context, serverId, purchase,pay_ext);
								} else {
									Log.d(TAG, "Consumption error.");
								}

								Log.d(TAG, "End consumption flow.");
							}
						});
					}

					if (myPurchase == null) {
						// Starts a new purchase only when nothing is owned; context must be an
						// Activity or the cast throws. 10001 is the request code and the empty
						// string the extra payload data.
						TalsaRen.mHelper.launchPurchaseFlow((Activity) context, productId, 10001, new IabHelper.OnIabPurchaseFinishedListener() {

							@Override
							public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
								Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

								if (TalsaRen.mHelper == null) {
									return;
								}
								// A failed purchase reports code 1, shows the notice toast and
								// closes the spinner.
								if (result.isFailure()) {
									TalsaRen.PURCHASE_LISTENER.onComplete(1, "" + result);
									TalsaRen.ShowToast(context, TalsaRen.NOTICE_LANAGE_6);
									TalsaRen.gpSpinner.dismiss();
									return;
								}
								// A purchase failing payload verification stops here without
								// calling any listener or closing the spinner.
								if (!TalsaRen.verifyDeveloperPayload(purchase)) {
									Log.d(TAG, "!verifyDeveloperPayload(purchase)");
									return;
								}
								Log.d(TAG, "Purchase successful.");
								Log.d(TAG, "sku:" + purchase.getSku());
								Log.d(TAG, "token:" + purchase.getToken());
								Log.d(TAG, "json:" + purchase.getOriginalJson());
								Log.d(TAG, "orderid:" + purchase.getOrderId());
								Log.d(TAG, "Purchase successful finish.");
								// Only a purchase for the requested product id is consumed; any
								// other sku ends the flow.
								if (purchase.getSku().equals(productId)) {
									Log.d(TAG, "Purchase. Starting consumption.");
									TalsaRen.mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

										@Override
										public void onConsumeFinished(Purchase purchase, IabResult result) {
											Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
											Log.d(TAG, "sku:" + purchase.getSku());
											Log.d(TAG, "token:" + purchase.getToken());
											Log.d(TAG, "json:" + purchase.getOriginalJson());
											Log.d(TAG, "orderid:" + purchase.getOrderId());
											Log.d(TAG, "consumAsync successful finish.");
											// As in the owned branch, the payment is recorded
											// before the helper check and whatever the consume
											// result is.
											TalsaRenPurchasePayMark.talsarenPurchasePayMark(pay_ext, TalsaRen.pay_amount,TalsaRen.pay_currency, serverId, purchase);
											TalsaRen.instaceManage. TalsaRenPurchaseLogManage(context,pay_ext,TalsaRen.pay_amount,TalsaRen.pay_currency,serverId,purchase.getSku(),purchase.getPackageName(),purchase.getOrderId(),purchase.getToken());
											if (TalsaRen.mHelper == null) {
												return;
											}
											if (result.isSuccess()) {
												TalsaRen.TalsaRenGooglePlayV3_ConsumeFinish(context, serverId, purchase,pay_ext);
											} else {
												Log.d(TAG, "Consumption error.");
											}

											Log.d(TAG, "End consumption flow.");
										}
									});
								}
							}
						}, "");
					}

				}
			}
		});
	}

}
