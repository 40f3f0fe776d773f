package com.talsaren.android.constant;

import com.talsaren.android.adstrack.TalsaRenUnionConfig;

/**
 * Third-party OAuth/share endpoint URLs. A trailing "?" where the caller appends
 * TalsaRenUtil.encodeUrl, bare where the URL goes into an OAuth base string or the
 * caller adds the query itself.
 */
public class TalsaRenHttpConstant {

	// facebook
	public static String fb_Token = "https://www.facebook.com/dialog/oauth?";
	public static String fb_ACCESS_TOKEN = "https://graph.facebook.com/oauth/access_token?";
	public static String fb_user = "https://graph.facebook.com/me";
	public static String fb_share = "https://graph.facebook.com/me/feed";
	public static String fb_graph = "https://graph.facebook.com/";

	// sina weibo
	public static String SINA_TOKEN = "https://api.weibo.com/oauth2/authorize?";
	public static String SINA_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token?";
	public static String SINA_USER_SHOW = "https://api.weibo.com/2/users/show.json";
	public static String SINA_UPDATE = "https://api.weibo.com/2/statuses/update.json?";
	public static String requestForSinaSharePic = "https://upload.api.weibo.com/2/statuses/upload.json";
	public static String requestForSinaGetTokenInfo = "https://api.weibo.com/oauth2/get_token_info";

	// tencent weibo
	public static String qqweiboRequestForCode = "https://open.t.qq.com/cgi-bin/oauth2/authorize?";
	public static String qqweiboRequestForaccesstoken = "https://open.t.qq.com/cgi-bin/oauth2/access_token?";
	public static String qqweiboRequestForShare = "https://open.t.qq.com/api/t/add";
	public static String qqweiboRequestForSharePic = "https://open.t.qq.com/api/t/add_pic";
	public static String qqweiboRequestForSharePicUrl = "https://open.t.qq.com/api/t/add_pic_url";

	// qq
	public static String qqRequestForCode = "https://graph.qq.com/oauth2.0/authorize?";
	public static String qqRequestForAccessToken = "https://graph.qq.com/oauth2.0/token?";

	// google
	public static String googleScope = TalsaRenUnionConfig.googleScope;
	public static String requestForTokenUrl = "https://accounts.google.com/o/oauth2/auth";
	public static String requestForAccessToken = "https://accounts.google.com/o/oauth2/token";
	public static String requestForUserInfo = "https://www.googleapis.com/oauth2/v1/userinfo";

	// instagram
	public static String instagramRequestForCode = "https://api.instagram.com/oauth/authorize/?";
	public static String instagramRequestForAccessToken = "https://api.instagram.com/oauth/access_token";

	// twitter
	public static String twitterRequestForTokenUrl = "https://api.twitter.com/oauth/request_token";
	public static String twitterAuthorizeUrl = "https://api.twitter.com/oauth/authorize";
	public static String twitterAccessTokenUrl = "https://api.twitter.com/oauth/access_token";
	public static String twitterUpdateUrl = "https://api.twitter.com/1.1/statuses/update.json";
	public static String twitterUpdateWithMediaUrl = "https://api.twitter.com/1.1/statuses/update_with_media.json";
}
