package com.talsaren.android.easy2pay;

/** Easy2Pay merchant settings: the game sets them before it opens the pay page (TalsaRen.webPurchase). */
public class TalsaRenEasy2PayPurchase {

	public static String merchantId;
	public static String secret;
	public static int maxPurchaseWaitingTime;
	public static boolean isFullScreen;
}
