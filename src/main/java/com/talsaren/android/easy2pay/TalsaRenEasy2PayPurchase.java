package com.talsaren.android.easy2pay;

/** Easy2Pay merchant settings. placeholder: issue 8 */
public class TalsaRenEasy2PayPurchase {

	public static String merchantId;
	public static String secret;
	public static int maxPurchaseWaitingTime;
	public static boolean isFullScreen;
}
