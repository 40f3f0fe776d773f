/*
 * Receives the outcome of a Google Play purchase flow. A failure notifies the global listener with
 * status 1, shows a notice and finishes the Activity. A success whose SKU matches the requested
 * product is consumed through the shared static helper. The inline consume callback then records
 * the purchase and either provisions it on the server or finishes the Activity.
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

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    private static final String TAG = "LemonGameGoogleInAppPurchaseV3";
    // Callback for when a purchase is finished

    SetupFinishedListener starter;
    /**
     * The SKU the caller asked for; only a purchase with this exact SKU is consumed.
     */
    private final String productId;
 	private final Context context;
 	private final String payExt;
 	private final String serverId;

    PurchaseFinishedListener(SetupFinishedListener starter,Context context,String productId,String payExt,String server_id){
        this.starter = starter;
        this.context=context;
        this.productId=productId;
        this.payExt = payExt;
        this.serverId = server_id;
    }
    @Override
    public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
    	
        TalsaRenLogUtil.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (TalsaRenGoogleInAppPurchaseV3.mHelper == null){
        	// Returning here leaves the global listener without any callback for this purchase,
        	// and the Activity stays open.
        	return;
        }

        if (result.isFailure()) {
        	// Status 1 is the failure code used throughout this flow, and the IabResult text
        	// becomes the message.
        	TalsaRen.googleplayv3Listener.onComplete(1, ""+result);
        	TalsaRen.ShowToast(context, TalsaRen.NOTICE_LANAGE_6);
        	((Activity)context).finish();	
        	return;
        }
        if (!TalsaRenGoogleInAppPurchaseV3.verifyDeveloperPayload(purchase)) {
        	TalsaRenLogUtil.i(TAG, "!verifyDeveloperPayload(purchase)");
            // If the payload check rejected a purchase, the flow would stop here with no listener
            // callback and no consumption.
            return;
        }

        TalsaRenLogUtil.i(TAG, "Purchase successful.");
        TalsaRenLogUtil.i(TAG, "sku:" + purchase.getSku());//显示充值的商品Id
        TalsaRenLogUtil.i(TAG, "token:" + purchase.getToken());
        TalsaRenLogUtil.i(TAG, "json:" + purchase.getOriginalJson());
        TalsaRenLogUtil.i(TAG, "orderid:" + purchase.getOrderId());
        TalsaRenLogUtil.i(TAG, "Purchase successful finish.");
        
        // A successful purchase of a different SKU falls through without consumption or any
        // listener callback.
        if(purchase.getSku().equals(productId)){
        	    TalsaRenLogUtil.i(TAG, "Purchase. Starting consumption.");
	                    // Consumption is asynchronous, and the anonymous callback performs the
	                    // same steps as ConsumeFinishedListener using this listener's context,
	                    // server id and pay_ext.
	                    TalsaRenGoogleInAppPurchaseV3.mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener(){
	                    	@Override
	                    	public void onConsumeFinished(Purchase purchase, IabResult result) {
	                    	    	       TalsaRenLogUtil.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
	                    	    	       TalsaRenLogUtil.i(TAG, "sku:" + purchase.getSku());
	                    	    	       TalsaRenLogUtil.i(TAG, "token:" + purchase.getToken());
	                    	    	       TalsaRenLogUtil.i(TAG, "json:" + purchase.getOriginalJson());
	                    	    	       TalsaRenLogUtil.i(TAG, "orderid:" + purchase.getOrderId());
	                    	    	       TalsaRenLogUtil.i(TAG, "consumAsync successful finish.");
	                    	    	       
	                    	    	       // The purchase is marked and logged with the static
	                    	    	       // amount and currency before the result is checked, so
	                    	    	       // failed consumptions are recorded too.
	                    	    	       TalsaRenPurchasePayMark.talsarenPurchasePayMark(payExt, TalsaRenGoogleInAppPurchaseV3.pay_amount, TalsaRenGoogleInAppPurchaseV3.pay_currency, serverId, purchase);
	                    	    	       TalsaRen.instaceManage.TalsaRenPurchaseLogManage(context,payExt,TalsaRenGoogleInAppPurchaseV3.pay_amount,TalsaRenGoogleInAppPurchaseV3.pay_currency, serverId, purchase.getSku(), purchase.getPackageName(), purchase.getOrderId(), purchase.getToken());
		               		               // Rechecked because the public static helper can be
		               		               // reassigned or cleared between the purchase callback
		               		               // and this one.
		               		               if(TalsaRenGoogleInAppPurchaseV3.mHelper != null){
		               		                 if (result.isSuccess()) {
		               		                    	// Success hands off to server provisioning, which
		               		                    	// finishes the Activity and reports the final
		               		                    	// status.
		               		                    	TalsaRenGoogleInAppPurchaseV3.TalsaRenGooglePlayV3_ConsumeFinish(context,serverId,purchase,payExt);	               		    	
		               		                    } else {
		               		                        // handle error
		               		                    	((Activity)context).finish();
		               		                    	TalsaRenLogUtil.i(TAG, "Consumption error.");
		               		                    }
		               		                 TalsaRenLogUtil.i(TAG, "End consumption flow.");
		               		               }
            		                   
	                    	       }
		             
		           });
        }
    }
}
