package com.talsaren.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.galdeno.TalsaRenDBHelper;
import com.galdeno.TalsaRenSharedPreferencesUtil;
import com.galdetro.twitterhttp.TalsaRenHMACSHA1;
import com.galdetro.twitterhttp.TalsaRenTwitterHttpRequest;
import com.galdetro.twitterhttp.TalsaRenTwitterHttpShareObject;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.sdklogin.facebook.TalsaRenFaceBookShare;
import com.talsaren.standin.PagesStandIn;
import com.talsaren.standin.SignInStandIn.Post;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SocialCallsTest extends SocialTestBase {

	/** One answer of a login listener (code, message, open_id, state) or a share listener (code, message). */
	static class Got implements TalsaRen.IFaceBookLoginListener, TalsaRen.IQQLoginListener, TalsaRen.ISinaLoginListener,
			TalsaRen.ITwitterLoginListener, TalsaRen.IGooglePlusLoginListener, TalsaRen.IInstagramLoginListener,
			TalsaRen.IFacebookShareListener, TalsaRen.ISinaShareListener, TalsaRen.IQQWeiboShareListener,
			TalsaRen.ITwitterShareListener {
		final AtomicReference<Object[]> got = new AtomicReference<Object[]>();

		public void onComplete(int code, String message, String openId, String state) {
			got.set(new Object[] { code, message, openId, state });
		}

		public void onComplete(int code, String message) {
			onComplete(code, message, null, null);
		}

		Object[] get() throws Exception {
			return await(new Callable<Object[]>() {
				public Object[] call() {
					return got.getAndSet(null);
				}
			});
		}
	}

	final Got got = new Got();
	final Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

	@Before
	public void start() throws Exception {
		assertEquals(0, initSdk());
	}

	// the login reached the game with 0 and the SDK account of the stand-in's user at this provider; answers the
	// listener's last argument
	private Object loggedIn(String expandMark) throws Exception {
		Object[] answer = got.get();
		assertEquals(0, answer[0]);
		assertEquals(server.accounts.get(expandMark + "7001").userId, new JSONObject((String) answer[2]).getString("user_id"));
		return answer[3];
	}

	private Object authorizedLogin(String expandMark) throws Exception {
		authorize();
		return loggedIn(expandMark);
	}

	// the share reached the game with 0 and the stand-in holds its post
	private Post shared(String provider, String text) throws Exception {
		assertEquals(0, got.get()[0]);
		Post post = signIn.posts.get(signIn.posts.size() - 1);
		assertEquals(provider + "|7001|" + text, post.provider + "|" + post.userId + "|" + post.text);
		return post;
	}

	private byte[] jpeg() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		return jpeg.toByteArray();
	}

	private void assertPicture(Post post) {
		assertArrayEquals(jpeg(), post.picture);
	}

	@Test
	public void facebookLoginAndShare() throws Exception {
		TalsaRen.facebookLogin(activity, got);
		Object state = authorizedLogin("facebook");
		assertEquals(server.accounts.get("facebook7001").userId, state);
		TalsaRen.facebookShare(activity, "hello facebook", got);
		authorize();
		shared("facebook", "hello facebook");
	}

	@Test
	public void qqAndQqWeiboLogin() throws Exception {
		TalsaRen.qqLogin(activity, got);
		assertEquals("7001", authorizedLogin("qq"));
		TalsaRen.qqWeiboHTTPLogin(activity, got);
		assertEquals("7001", authorizedLogin("qq"));
	}

	@Test
	public void sinaLoginThenTheSavedAccountLogsInAgain() throws Exception {
		TalsaRen.sinaLogin(activity, got);
		authorizedLogin("sina");
		TalsaRen.LOGIN_AUTH_USERID = "";
		TalsaRen.sinaLogin(activity, got);
		assertEquals("7001", loggedIn("sina"));
		assertEquals(server.accounts.get("sina7001").userId, TalsaRen.LOGIN_AUTH_USERID);
	}

	@Test
	public void twitterLoginThenItsSharesWithTheKeysKeptInTheDatabase() throws Exception {
		TalsaRenAdstrack.oauthConsumerKey_twitter = null;
		TalsaRen.twitterHttpLogin(activity, got);
		Object state = authorizedLogin("twitter");
		assertEquals(server.accounts.get("twitter7001").userId, state);
		TalsaRen.twitterHttpSharePic(activity, "a picture", picture, got);
		authorize();
		assertPicture(shared("twitter", "a picture"));
		TalsaRen.twitterHttpShareText(activity, "hello *twitter* ~world", got);
		authorize();
		shared("twitter", "hello *twitter* ~world");
		// the same text again: twitter refuses it
		TalsaRen.twitterHttpShareText(activity, "hello *twitter* ~world", got);
		authorize();
		assertEquals(-1, got.get()[0]);
	}

	@Test
	public void twitterSignatureOfAStatusWithSpacesIsTwittersOwn() {
		HashMap<String, String> params = new HashMap<String, String>(); // the example of Twitter's "Creating a signature"
		params.put("status", "Hello Ladies + Gentlemen, a signed OAuth request!");
		params.put("include_entities", "true");
		params.put("oauth_consumer_key", "xvz1evFS4wEEPTGEFPHBog");
		params.put("oauth_nonce", "kYjzVBB8Y0ZFabxSWbWovY3uYSQ2pTgmZeNu2VS4cg");
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", "1318622958");
		params.put("oauth_token", "370773112-GmHxMAgYyLbNEtIKZeRNFsMKPR9EyMZeS9weJAEb");
		params.put("oauth_version", "1.0");
		assertEquals("hCtSmYh+iHYCEqBWrE7C7hYmtUk=", TalsaRenHMACSHA1.createTwitterSignature("POST",
				"https://api.twitter.com/1.1/statuses/update.json", params,
				"kAcSOqF21Fu85e7zjz7ZN2U4ZRhfV3WpwPAoE3Z7kBw&LswwdoUaIvS8ltyTt5jkRh4J50vUPVVHtR2YPi5kE"));
	}

	@Test
	public void twitterLoginKeepsTheAccessTokenNotTheRequestToken() throws Exception {
		TalsaRen.twitterHttpLogin(activity, got);
		authorizedLogin("twitter");
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		WebView page = null;
		for (int i = shown.size() - 1; page == null; i--) {
			page = LoginCenterTest.find(shown.get(i).getWindow().getDecorView(), WebView.class);
		}
		Cursor kept = TalsaRen.db.select_account_Cursor();
		kept.moveToLast();
		assertNotEquals(Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("oauth_token"),
				kept.getString(kept.getColumnIndex("pwd")));
		kept.close();
	}

	@Test
	public void twitterShareDialogPostsItsText() throws Exception {
		TalsaRen.twitterHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				new TalsaRenTwitterHttpShareObject(activity, (String) msg.obj, "hello dialog", got).show();
			}
		};
		TalsaRenTwitterHttpRequest.twitterRequestForToken(activity, TalsaRenTwitterHttpRequest.TWITTERSHARESTATUS);
		authorize();
		shared("twitter", "hello dialog");
	}

	// the codes a login, a picture share and a text share through the Twitter dialogs tell the game
	private String twitterAnswers() throws Exception {
		TalsaRen.twitterHttpLogin(activity, got);
		authorize();
		Object login = got.get()[0];
		TalsaRen.twitterHttpSharePic(activity, "a picture", picture, got);
		authorize();
		Object pic = got.get()[0];
		TalsaRen.twitterHttpShareText(activity, "a text", got);
		authorize();
		return login + "|" + pic + "|" + got.get()[0];
	}

	@Test
	public void twitterDeniedOrItsAccessTokenNotReachedTellsTheGame() throws Exception {
		signIn.deny = true;
		assertEquals("1|1|1", twitterAnswers());
		signIn.deny = false;
		TalsaRenHttpConstant.twitterAccessTokenUrl = server.url() + "/nowhere"; // not found
		assertEquals("-3|-1|-1", twitterAnswers());
	}

	// the codes a login, a share and a picture-link share through the Tencent weibo dialogs tell the game
	private String qqWeiboAnswers() throws Exception {
		TalsaRen.qqWeiboHTTPLogin(activity, got);
		authorize();
		Object login = got.get()[0];
		TalsaRen.qqWeiboHTTPShare(activity, "hello tencent", got);
		authorize();
		Object share = got.get()[0];
		TalsaRen.qqWeiboSharePicLink(activity, "a link", "http://pics/1.jpg", got);
		authorize();
		return login + "|" + share + "|" + got.get()[0];
	}

	@Test
	public void qqWeiboDeniedOrItsTokenRefusedTellsTheGame() throws Exception {
		signIn.deny = true;
		assertEquals("1|1|1", qqWeiboAnswers());
		signIn.deny = false;
		signIn.app("qk", "a new secret", ""); // Tencent refuses the token exchange with the app's old secret
		assertEquals("-1|1|1", qqWeiboAnswers());
	}

	@Test
	public void googlePlusLoginWithTheKeysKeptInTheDatabaseAndDenied() throws Exception {
		TalsaRenAdstrack.googleClientId = null;
		TalsaRen.googlePlusHttpLogin(activity, got);
		assertEquals("7001", authorizedLogin("google"));
		signIn.deny = true;
		TalsaRen.googlePlusHttpLogin(activity, got);
		authorize();
		assertEquals(-1, got.get()[0]);
	}

	@Test
	public void instagramLoginAndDenied() throws Exception {
		TalsaRen.InstagramLogin(activity, got);
		authorize();
		Object[] answer = got.get();
		assertEquals(0, answer[0]);
		assertEquals("7001", new JSONObject((String) answer[2]).getString("id"));
		signIn.deny = true;
		TalsaRen.InstagramLogin(activity, got);
		authorize();
		assertEquals(1, got.get()[0]);
	}

	@Test
	public void sinaShareAndSharePicThenTheSavedTokenSharesAgain() throws Exception {
		TalsaRen.sinaShare(activity, "hello weibo", got);
		authorize();
		shared("sina", "hello weibo");
		TalsaRen.sinaSharePic(activity, "a picture", picture, "p.jpg", got);
		authorize();
		assertPicture(shared("sina", "a picture"));
		TalsaRen.sinaSharePic(activity, "another picture", picture, "p.jpg", got);
		shared("sina", "another picture");
		// the same text again: weibo refuses it
		TalsaRen.sinaShare(activity, "hello weibo", got);
		authorize();
		assertEquals(1, got.get()[0]);
	}

	@Test
	public void qqWeiboShareSharePicAndSharePicLink() throws Exception {
		TalsaRen.qqWeiboHTTPShare(activity, "hello tencent", got);
		authorize();
		shared("qqweibo", "hello tencent");
		TalsaRen.qqWeiboSharePic(activity, "a picture", picture, "p.jpg", got);
		authorize();
		assertPicture(shared("qqweibo", "a picture"));
		TalsaRen.qqWeiboSharePicLink(activity, "a link", "http://pics/1.jpg", got);
		assertEquals("http://pics/1.jpg", shared("qqweibo", "a link").link);
		// the same picture and link again: Tencent refuses them in an HTTP 200 with its errcode
		TalsaRen.qqWeiboSharePic(activity, "a picture", picture, "p.jpg", got);
		assertEquals(1, got.get()[0]);
		TalsaRen.qqWeiboSharePicLink(activity, "a link", "http://pics/1.jpg", got);
		assertEquals(1, got.get()[0]);
		// the kept token has expired: the SDK refreshes it and shares with the new one
		TalsaRenSharedPreferencesUtil.setTecentExpiresIn(activity, 0);
		TalsaRen.qqWeiboSharePicLink(activity, "a refreshed link", "http://pics/2.jpg", got);
		assertEquals("http://pics/2.jpg", shared("qqweibo", "a refreshed link").link);
	}

	@Test
	public void facebookSdkLoginSignedInAndNot() throws Exception {
		TalsaRen.HTTPORSDK = 0;
		try {
			// nobody signed in to Facebook: nothing is registered and the game is told the login failed
			TalsaRen.facebookLogin(activity, got);
			assertEquals(-1, got.get()[0]);
			assertNull(server.accounts.get("facebook7001"));
			Session.setSignedInForTest("7001", signIn.tokenFor("fb1"));
			TalsaRen.facebookLogin(activity, got);
			assertEquals("7001", loggedIn("facebook"));
			TalsaRen.facebookShare(activity, "hello sdk", got);
			shared("facebook", "hello sdk");
			TalsaRen.facebookShare(activity, "hello sdk", got); // the same text again: Facebook refuses it
			assertEquals(-1, got.get()[0]);
		} finally {
			TalsaRen.HTTPORSDK = 1;
			Session.setSignedInForTest(null, null);
		}
	}

	// the page of the dialog on top fails to load, as its WebView reports it
	private void pageFails() throws Exception {
		WebView web = await(new Callable<WebView>() {
			public WebView call() {
				Dialog page = ShadowDialog.getLatestDialog();
				return page != null && page.isShowing() ? LoginCenterTest.find(page.getWindow().getDecorView(), WebView.class) : null;
			}
		});
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void facebookHttpLoginAndShareFailuresReachTheGame() throws Exception {
		signIn.deny = true;
		TalsaRen.facebookLogin(activity, got);
		authorize();
		assertEquals(1, got.get()[0]);
		TalsaRen.facebookShare(activity, "hello facebook", got);
		authorize();
		assertEquals(1, got.get()[0]);
		signIn.deny = false;
		// Facebook refuses the code exchange (the app's secret was reset): its error has no access_token=...&
		signIn.app("fb1", "reset", "");
		TalsaRen.facebookLogin(activity, got);
		authorize();
		assertEquals(-1, got.get()[0]);
		TalsaRen.facebookShare(activity, "hello facebook", got);
		authorize();
		assertEquals(-1, got.get()[0]);
		signIn.app("fb1", "fbs", "");
		// the network fails while the profile is fetched, and while the post is sent
		TalsaRenHttpConstant.fb_user = "http://127.0.0.1:1/me";
		TalsaRen.facebookLogin(activity, got);
		authorize();
		assertEquals(-2, got.get()[0]);
		TalsaRenHttpConstant.fb_share = "http://127.0.0.1:1/me/feed";
		TalsaRen.facebookShare(activity, "hello facebook", got);
		authorize();
		assertEquals(-3, got.get()[0]);
		TalsaRen.facebookShare(activity, "hello facebook", got);
		pageFails();
		assertEquals(1, got.get()[0]);
	}

	@Test
	public void facebookSdkSharesAskForPublishRightsAndTellTheGame() throws Exception {
		PagesStandIn pages = new PagesStandIn(server);
		TalsaRen.HTTPORSDK = 0;
		Session.setSignedInForTest("7001", signIn.tokenFor("fb1"));
		try {
			// the network fails while the status update is posted
			Request.graphUrl = "http://127.0.0.1:1/";
			TalsaRen.facebookShare(activity, "hello sdk", got);
			assertEquals(-1, got.get()[0]);
			// signed in without publish rights: the player declines them, then grants them
			Session.openActiveSession(activity, true, null);
			TalsaRen.facebookSharePicWithApi(activity, "my picture", picture, "pic.jpg", got);
			assertEquals(-1, got.get()[0]);
			int posts = signIn.posts.size();
			TalsaRenFaceBookShare.facebookShareTextWithLink(activity, "a link", "http://pics/1.jpg", got);
			assertEquals(-1, got.get()[0]);
			assertEquals(posts, signIn.posts.size());
			Session.setPublishGrantedForTest(true);
			TalsaRen.facebookSharePicWithApi(activity, "my picture", picture, "pic.jpg", got);
			assertArrayEquals(pages.file(shared("facebook", "my picture").link), jpeg());
			TalsaRenFaceBookShare.facebookShareTextWithLink(activity, "a link", "http://pics/1.jpg", got);
			shared("facebook", "a link");
		} finally {
			TalsaRen.HTTPORSDK = 1;
			Session.setSignedInForTest(null, null);
			Session.setPublishGrantedForTest(false);
		}
	}

	@Test
	public void sinaLoginAndShareFailuresReachTheGameAndNoTokenIsLogged() throws Exception {
		signIn.deny = true;
		TalsaRen.sinaLogin(activity, got);
		authorize();
		assertEquals(1, got.get()[0]);
		TalsaRen.sinaShare(activity, "hello weibo", got);
		authorize();
		assertEquals(1, got.get()[0]);
		TalsaRen.sinaSharePic(activity, "a picture", picture, "p.jpg", got);
		authorize();
		assertEquals(1, got.get()[0]);
		signIn.deny = false;
		// Weibo refuses the code exchange (the app's secret was reset)
		signIn.app("sk", "reset", "");
		TalsaRen.sinaLogin(activity, got);
		authorize();
		assertEquals(-1, got.get()[0]);
		TalsaRen.sinaShare(activity, "hello weibo", got);
		authorize();
		assertEquals(-1, got.get()[0]);
		TalsaRen.sinaSharePic(activity, "a picture", picture, "p.jpg", got);
		authorize();
		assertEquals(-1, got.get()[0]);
		signIn.app("sk", "ss", "");
		// the network fails while the post is sent, and while the page loads
		TalsaRenHttpConstant.SINA_UPDATE = "http://127.0.0.1:1/2/statuses/update.json?";
		TalsaRen.sinaShare(activity, "hello weibo", got);
		authorize();
		assertEquals(1, got.get()[0]);
		TalsaRen.sinaShare(activity, "hello weibo", got);
		pageFails();
		assertEquals(-1, got.get()[0]);
		TalsaRen.sinaLogin(activity, got);
		authorizedLogin("sina");
		String token = TalsaRenDBHelper.select_account_valueBaseType("sina").get("number2").toString();
		for (ShadowLog.LogItem line : ShadowLog.getLogs()) { // neither Weibo's token nor the SDK's sign for it
			assertFalse(line.msg, line.msg.contains(token) || line.msg.contains(TalsaRen.LOGIN_AUTH_TOKEN));
		}
	}

	@Test
	public void facebookPicturesAreUploadedThenShared() throws Exception {
		PagesStandIn pages = new PagesStandIn(server);
		Session.setSignedInForTest("7001", signIn.tokenFor("fb1"));
		try {
			TalsaRen.facebookSharePicWithApi(activity, "my picture", picture, "pic.jpg", got);
			Post post = shared("facebook", "my picture");
			assertArrayEquals(pages.file(post.link), jpeg());
			// the feed dialog: the player cancels, then confirms
			TalsaRen.facebookSharePicWithSdkDialog(activity, "in a dialog", picture, "pic.jpg", got);
			assertEquals(-1, got.get()[0]);
			WebDialog.setConfirmedForTest(true);
			TalsaRen.facebookSharePicWithSdkDialog(activity, "in a dialog", picture, "pic.jpg", got);
			assertEquals(0, got.get()[0]);
			Bundle feed = WebDialog.posts.get(WebDialog.posts.size() - 1);
			assertEquals("in a dialog", feed.getString("description"));
			assertArrayEquals(pages.file(feed.getString("picture")), jpeg());
		} finally {
			WebDialog.setConfirmedForTest(false);
			Session.setSignedInForTest(null, null);
		}
	}
}
