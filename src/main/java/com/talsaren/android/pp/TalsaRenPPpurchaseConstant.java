/*
 * Holds one merchant identifier as a shared string constant.
 */
package com.talsaren.android.pp;

public class TalsaRenPPpurchaseConstant {
    public static final String MERCHANT_ID = "1000002040";
}
