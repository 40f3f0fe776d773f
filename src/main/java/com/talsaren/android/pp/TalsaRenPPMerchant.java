/*
 * Passes a payment request straight through to the PPInterface payment library, keeping the
 * library call behind one static method on the game side.
 */
package com.talsaren.android.pp;

import android.content.Context;

import cn.paypalm.pppayment.PPInterface;
import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import java.util.HashMap;

/**
 * 功能描述:商户接入类
 */
public class TalsaRenPPMerchant {
    
    private static final String TAG = "TalsaRenPPMerchant";
    
    public static void startPP(Context context, String order, String phone, String merchantId, 
            String merchantUserId, String payAmt, String productId, String PayMethod,  
            String notifyUrl, String orderDesc, HashMap<String, String> userInfo, 
            String reserve,ResponseDataToMerchant responseDataToMerchant){
        // All arguments are forwarded unchanged and in the same order; the result comes back only
        // through responseDataToMerchant, since this method returns nothing.
        PPInterface.startPPPayment(context, order, phone, merchantId, merchantUserId, payAmt,
                productId,  PayMethod, notifyUrl, orderDesc, 
                userInfo, reserve, responseDataToMerchant);
    }
}
