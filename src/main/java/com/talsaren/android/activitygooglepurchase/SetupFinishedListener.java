/*
 * Receives the billing helper's setup result. On success it queries the inventory for the one
 * requested product and passes all purchase parameters on to an InventoryFinishedListener. On
 * failure it reports code 1 to the caller's listener and finishes the hosting Activity.
 */
package com.talsaren.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.googleinapp.util.IabHelper;
import com.talsaren.android.googleinapp.util.IabResult;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.ArrayList;
import java.util.List;

//设置完成监听器
class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {		
	
	private final String productId;
	private final TalsaRen.IGoogleInAppPurchaseV3Listener googleplayv3Listener;
	private final Context context;
	private final String pay_ext;
	private final String serverId;
	
	SetupFinishedListener(String productId,TalsaRen.IGoogleInAppPurchaseV3Listener googleplayv3Listener,
			Context context,String pay_ext,String serverId){
		this.productId = productId;
		this.googleplayv3Listener = googleplayv3Listener;
		this.context = context;
		this.pay_ext = pay_ext;
		this.serverId = serverId;
	}	
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Setup finished."+productId);
			
		// Setup failure is checked before the disposal check, so the caller's listener is told
		// even if mHelper has already been cleared.
		if (!result.isSuccess()) {
			//zh:支付初始化失败
			//en:Play Service init fail
			googleplayv3Listener.onComplete(1, "支付初始化失败");
			((Activity)context).finish();
			TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Problem setting up in-app billing:"+result);
			return;
		}
		// Have we been disposed of in the meantime? If so, quit.
		if (TalsaRenGoogleInAppPurchaseV3.mHelper == null) return;
		
		TalsaRenLogUtil.i("LemonGameGoogleInAppPurchaseV3","Setup successful. Querying inventory."+productId);
		// The query covers only productId, and the true argument asks the helper to fetch product
		// details too, which InventoryFinishedListener needs for the price.
		List<String> list = new ArrayList<String>();
		list.add(productId);
		
		// Passing this lets the inventory listener hand the setup listener on to the consume and
		// purchase listeners.
		InventoryFinishedListener mInventoryFinishedListener = new InventoryFinishedListener(this, productId, 
				googleplayv3Listener, context, pay_ext, serverId);
		
        //获得已拥有的商品信息
		//Get information of the goods owned
		TalsaRenGoogleInAppPurchaseV3.mHelper.queryInventoryAsync(true,list,mInventoryFinishedListener);
	}

}
