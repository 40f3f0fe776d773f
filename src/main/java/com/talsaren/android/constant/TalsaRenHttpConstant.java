package com.talsaren.android.constant;

/** Third-party OAuth/share endpoint URLs. placeholder: issue 6 */
public class TalsaRenHttpConstant {

	// placeholder: issue 6 fills the endpoints

	// facebook
	public static String fb_Token;
	public static String fb_ACCESS_TOKEN;
	public static String fb_user;
	public static String fb_share;

	// sina weibo
	public static String SINA_TOKEN;
	public static String SINA_ACCESS_TOKEN;
	public static String requestForSinaSharePic;
	public static String requestForSinaGetTokenInfo;

	// tencent weibo
	public static String qqweiboRequestForCode;
	public static String qqweiboRequestForaccesstoken;
	public static String qqweiboRequestForShare;

	// google
	public static String googleScope;
	public static String requestForTokenUrl;
	public static String requestForAccessToken;
	public static String requestForUserInfo;

	// twitter
	public static String twitterRequestForTokenUrl;
	public static String twitterAuthorizeUrl;
	public static String twitterAccessTokenUrl;
	public static String twitterUpdateUrl;
	public static String twitterUpdateWithMediaUrl;
}
