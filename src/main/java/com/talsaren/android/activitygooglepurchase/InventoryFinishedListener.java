/*
 * Reacts to the inventory query that SetupFinishedListener starts for a single product id. A
 * failed query reports code 1 to the caller's listener and finishes the hosting activity. A
 * successful one logs any owned purchase and the product details, then stores the price currency
 * and amount in static fields of TalsaRenGoogleInAppPurchaseV3. After that it either consumes a
 * verified existing purchase through ConsumeFinishedListener or, when the product is not owned,
 * starts the purchase flow through PurchaseFinishedListener. Every helper call goes through the
 * shared static TalsaRenGoogleInAppPurchaseV3.mHelper.
 */
package com.talsaren.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.googleinapp.util.IabHelper;
import com.talsaren.android.googleinapp.util.IabResult;
import com.talsaren.android.googleinapp.util.Inventory;
import com.talsaren.android.googleinapp.util.Purchase;
import com.talsaren.android.googleinapp.util.SkuDetails;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import org.json.JSONObject;

class InventoryFinishedListener implements IabHelper.QueryInventoryFinishedListener {

	/**
	 * Listener that created this one; it is not used here but is handed on to
	 * ConsumeFinishedListener and PurchaseFinishedListener.
	 */
	final SetupFinishedListener setupListener;
	private final String productId;
	private final TalsaRen.IGoogleInAppPurchaseV3Listener googleplayv3Listener;
	/**
	 * Must be the hosting Activity, because the finish and purchase-flow paths cast it to Activity
	 * and any other Context throws ClassCastException.
	 */
	private final Context context;
	private final String pay_ext;
	private final String serverId;
	
	InventoryFinishedListener(SetupFinishedListener setupListener,String productId,TalsaRen.IGoogleInAppPurchaseV3Listener googleplayv3Listener,
			Context context,String pay_ext,String serverId){
		this.setupListener = setupListener;
		this.productId = productId;
		this.googleplayv3Listener = googleplayv3Listener;
		this.context = context;
		this.pay_ext = pay_ext;
		this.serverId = serverId;
	}
	
	@Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
    	TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Query inventory finished."+productId);
    	TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Query inventory finished."+inventory);
        // Have we been disposed of in the meantime? If so, quit.
        if (TalsaRenGoogleInAppPurchaseV3.mHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
        	// A failed query reports code 1 with a Chinese message, closes the activity and
        	// returns before the inventory object is read.
        	TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Query inventory finished."+productId+",data"+result);
        	//zh:查询失败
        	//en:query fail
            googleplayv3Listener.onComplete(1, "查询失败");
            ((Activity)context).finish();
            return;
        }
        
        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Query inventory was successful--."+productId);

        /*包含关于所有拥有的产品和购买信息的库存实例。*/
        Purchase myPurchase = null;        
    	//你可以查到各种相关的信息
        if(inventory.hasPurchase(productId)){
        	// myPurchase stays null unless the inventory lists a purchase for productId, and that
        	// null later selects the purchase-flow branch instead of consumption.
        	myPurchase = inventory.getPurchase(productId);        	
        	TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase:"+myPurchase);
        	if(myPurchase != null){
                TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Query inventory was successful myPurchase=====");
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.itemType():"+myPurchase.getItemType());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getOrderId():"+myPurchase.getOrderId());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getOriginalJson():"+myPurchase.getOriginalJson());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getPurchaseState():"+myPurchase.getPurchaseState());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getPurchaseTime():"+myPurchase.getPurchaseTime());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getSku():"+myPurchase.getSku());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getToken():"+myPurchase.getToken());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getSignature():"+myPurchase.getSignature());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getPackageName():"+myPurchase.getPackageName());
        		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3"," myPurchase.getDeveloperPayload():"+myPurchase.getDeveloperPayload());
        	}
        }       
        // These details are read only for logging; the price parsing below fetches them again
        // without the hasDetails guard.
        SkuDetails skuDetails = null;
        if(inventory.hasDetails(productId)){
	        skuDetails = inventory.getSkuDetails(productId);
	        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","skuDetails my:"+skuDetails);
	        if(skuDetails != null){
		        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Query inventory was successful skuDetails=====");
		        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","skuDetails.getDescription():"+skuDetails.getDescription());
		        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","skuDetails.getPrice():"+skuDetails.getPrice());
		        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","skuDetails.getSku():"+skuDetails.getSku());
		        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","skuDetails.getTitle():"+skuDetails.getTitle());
		        TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","skuDetails.getType():"+skuDetails.getType());
	        }
        }
        
        /*获取货币种类和金额供appsflyer使用*/
        try {
        	// If no details exist for productId and the lookup yields null, toString throws and
        	// the catch below handles it.
        	String answer = inventory.getSkuDetails(productId).toString();
        	// skip the textual prefix before the JSON body
        	String jsonText = answer.substring(11);
        	JSONObject json = new JSONObject(jsonText);
    		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","a[1]:"+jsonText);
    		
    		TalsaRenGoogleInAppPurchaseV3.pay_currency = json.getString("price_currency_code");
    		String x = json.getString("price_amount_micros");
    		Long y = Long.parseLong(x);
    		// Google Play gives prices in micros, millionths of the currency unit, so a
    		// price_amount_micros of 1990000 becomes 1.99 and pay_amount is stored as the string
    		// "1.99".
    		double z = y.longValue()/1000000.0;
    		TalsaRenGoogleInAppPurchaseV3.pay_amount = Double.toString(z);
    		
    		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","appsflyer货币类型："+TalsaRenGoogleInAppPurchaseV3.pay_currency);
    		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","appsflyer货币钱数："+TalsaRenGoogleInAppPurchaseV3.pay_amount);
    	} catch (Exception e) {
    		((Activity)context).finish();
			TalsaRenExceptionUtil.handle(e);
		}
        /* 
         * Check for items we own. Notice that for each purchase, we check
         * the developer payload to see if it's correct! See
         * verifyDeveloperPayload().
         */        
        
        /*验证我们有的物品。请注意，对于每一次购买，我们检查开发人员有效载荷看是否正确！请verifyDeveloperPayload（）。*/
        // Already owned: consume it.
        if (myPurchase != null && TalsaRenGoogleInAppPurchaseV3.verifyDeveloperPayload(myPurchase)) {   
        	// An owned purchase whose developer payload passes verification is consumed; if
        	// verification fails, neither this branch nor the purchase-flow branch runs and the
        	// method simply ends.
        	if(TalsaRenGoogleInAppPurchaseV3.mHelper != null)
        		TalsaRenGoogleInAppPurchaseV3.mHelper.flagEndAsync();
        	// The purchase is looked up again from the inventory rather than reusing myPurchase,
        	// and ConsumeFinishedListener receives the outcome of the consume.
        	TalsaRenGoogleInAppPurchaseV3.mHelper.consumeAsync(inventory.getPurchase(productId), new ConsumeFinishedListener(setupListener, pay_ext, serverId, context));
        }
        
        // Not owned yet: start the purchase flow.
        if (myPurchase == null) {
        	// No purchase for productId means the item is not owned, so the purchase flow starts
        	// from the hosting activity.
        	if (TalsaRenGoogleInAppPurchaseV3.mHelper != null)
        		TalsaRenGoogleInAppPurchaseV3.mHelper.flagEndAsync();
            // Request code 10001 tags this flow when its result comes back through the hosting
            // activity's onActivityResult, which hands it to the helper; the developer payload
            // sent is an empty string.
            TalsaRenGoogleInAppPurchaseV3.mHelper.launchPurchaseFlow(
        		(Activity)context, 
        		productId, 
        		10001,
        		new PurchaseFinishedListener(setupListener, context, productId, pay_ext, serverId), 
        		"");
        }
    }	
}
