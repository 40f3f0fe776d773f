/*
 * Holds the constant and static string settings for the SDK's login, payment and ad channels. Most
 * channel strings equal the keys under which TalsaRenRegistThread stores entries in
 * TalsaRen.AdHashMapRegist. Fields that are not final can be reassigned at runtime.
 */
package com.talsaren.android.adstrack;

public class TalsaRenUnionConfig {
	/**
	 * One comma-separated permission list passed as a single string.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
	/**
	 * 下面是googleplus的所需去的信息
	 */
	public static final  String googleRedirectUri="http://localhost";
	public static final int RsaORNot=1;//这个是用来告诉sdk支付的时候使用的加密是使用Rsa，还是Des，默认为Rsa，如果为Rsa的话，为1，如果为Des的话，为0
	public static String segment="DefaultUnionConfig";

	public static String sina_channel="sina";
	public static String qq_channel="qq";
	public static String qqweibo_channel="qqweibo";
	//下面是googleplus对应的
	public static String googleplus_channel="googleplus";
	/**
	 * Space-separated, unlike the comma-separated SCOPE.
	 */
	public static String googleScope = "email profile";
	//下面是googleplay对应的
	public static String googleplay_channel="googleplay";
	//下面是vpon对应的
	public static String vpon_channel="vpon";
	//下面是inmobi对应的
	public static String inmobi_channel="inmobi";
	//下面是facebook对应的
	public static String facebook_channel="facebook";
	//下面是twitter对应的
	public static String twitter_channel="twitter";
	// oauth_callback and oauth_verifier
	public static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	/**
	 * OAuth 1.0 request signing parameters, used together with oauthVersion below.
	 */
	public static String oauthSignatureMethod="HMAC-SHA1";
	public static String oauthVersion="1.0";
	public static final String TWITTER_CALLBACK_URL = "oauth://t4jdemo";
	//下面是charboost对应的
	public static String chartboost_channel="chartboost";
	//下面是appsFlyer对应的
	public static String appsFlyer_channel="appsFlyer";
	//下面是Avazu对应的
	public static String Landavik_channel="Landavik";
	//下面是Mobogenie对应的
	public static String Mobogenie_channel="Mobogenie";
}
