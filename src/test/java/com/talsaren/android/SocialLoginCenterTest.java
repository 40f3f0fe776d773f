package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.standin.TalsaRenStandInServer;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SocialLoginCenterTest extends SocialTestBase {

	final AtomicReference<String> answer = new AtomicReference<String>();
	final TalsaRen.ILemonLoginCenterListener game = new TalsaRen.ILemonLoginCenterListener() {
		public void onComplete(String type, int code, String message, String data) {
			answer.set(type + "|" + code);
		}
	};
	final TalsaRen.IPopupwindowLoginCenterListener popupGame = new TalsaRen.IPopupwindowLoginCenterListener() {
		public void onComplete(String type, int code, String message, String data) {
			answer.set(type + "|" + code);
		}
	};

	private String answer() throws Exception {
		return await(new Callable<String>() {
			public String call() {
				return answer.getAndSet(null);
			}
		});
	}

	private void tap(View root, String id) {
		root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// opens the login center in this language and taps a button on it (or on the screen it opens first)
	private Dialog loginCenter(String lang, String... buttons) throws Exception {
		assertEquals(0, initSdk());
		TalsaRen.LANG = lang;
		TalsaRen.lemonLoginCenter(activity, game);
		shadowOf(Looper.getMainLooper()).idle();
		for (String button : buttons) {
			tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
		}
		return ShadowDialog.getLatestDialog();
	}

	private static View center() {
		return TalsaRenLemonLoginCenter.dialogLoginCenter.getWindow().getDecorView();
	}

	private static boolean spinnerShown() {
		shadowOf(Looper.getMainLooper()).idle();
		return TalsaRen.mSpinner.isShowing();
	}

	// the account kept for the next login: type, nick, the provider's user id and the SDK user id
	private String savedAccount() {
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		assertTrue(c.moveToLast());
		return c.getString(c.getColumnIndex("type")) + "|" + c.getString(c.getColumnIndex("nick")) + "|"
				+ c.getString(c.getColumnIndex("account")) + "|" + c.getString(c.getColumnIndex("user_id"));
	}

	private void assertLoggedIn(String type, String expandMark) throws Exception {
		assertEquals(type + "|0", answer());
		assertEquals(type + "|alice|7001|" + TalsaRen.LOGIN_AUTH_USERID, savedAccount());
		assertEquals(server.accounts.get(expandMark + "7001").userId, TalsaRen.LOGIN_AUTH_USERID);
		assertFalse(spinnerShown());
	}

	@Test
	public void facebookLoginThenAgainFromTheLoginScreenOfAnotherAccountClosesIt() throws Exception {
		loginCenter("en", "lemonsinaweibofacebooklogin");
		authorize();
		assertLoggedIn("facebook", "facebook");
		TalsaRen.lemonLoginCenter(activity, game);
		tap(await(new Callable<View>() {
			public View call() {
				Dialog welcome = TalsaRenLemonLoginCenterTwice.dialog;
				return welcome != null && welcome.isShowing() ? welcome.getWindow().getDecorView() : null;
			}
		}), "lemonbtnpull");
		tap(LoginCenterTest.row(activity, 1), "listbottomText");
		Dialog login = ShadowDialog.getLatestDialog();
		tap(login.getWindow().getDecorView(), "lemonsinaweibofacebooklogin");
		authorize();
		assertEquals("facebook|0", answer());
		assertFalse(login.isShowing());
	}

	@Test
	public void googlePlusLogin() throws Exception {
		loginCenter("en", "lemonqqweibogooglelogin");
		authorize();
		assertLoggedIn("googleplus", "google");
	}

	@Test
	public void twitterLoginKeepsTheAccessToken() throws Exception {
		loginCenter("en", "lemontwitterlogin");
		String requestToken = Uri.parse(authorize()).getQueryParameter("oauth_token");
		assertLoggedIn("twitter", "twitter");
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		assertTrue(c.moveToLast());
		String token = c.getString(c.getColumnIndex("pwd"));
		assertTrue(token.length() > 0 && !token.equals(requestToken));
	}

	@Test
	public void qqWeiboLoginWithTheKeysKeptInTheDatabase() throws Exception {
		loginCenter("zh-cn");
		TalsaRenAdstrack.qqweibo_key = null;
		tap(center(), "lemonqqweibogooglelogin");
		authorize();
		assertLoggedIn("qqweibo", "qq");
	}

	@Test
	public void sinaLoginFromTheRegisterScreenClosesIt() throws Exception {
		Dialog regist = loginCenter("zh-cn", "lemonregist");
		tap(regist.getWindow().getDecorView(), "lemonsinaweibofacebooklogin");
		authorize();
		assertLoggedIn("sinaweibo", "sina");
		assertFalse(regist.isShowing());
	}

	@Test
	public void aDeniedAuthorizationOrAProviderErrorReachesTheGame() throws Exception {
		signIn.deny = true;
		loginCenter("en", "lemonsinaweibofacebooklogin");
		authorize();
		assertEquals("facebook|1", answer());
		tap(center(), "lemontwitterlogin");
		authorize();
		assertEquals("twitter|1", answer());
		tap(center(), "lemonqqweibogooglelogin");
		Dialog google = ShadowDialog.getLatestDialog();
		authorize();
		assertEquals("googleplus|1", answer());
		assertFalse(google.isShowing());
		// the provider refuses the app's secret
		signIn.deny = false;
		signIn.app("gk", "another secret", "");
		tap(center(), "lemonqqweibogooglelogin");
		google = ShadowDialog.getLatestDialog();
		authorize();
		assertEquals("google|-1", answer());
		assertFalse(spinnerShown());
		assertFalse(google.isShowing());
	}

	@Test
	public void withoutKeysTheGameIsTold() throws Exception {
		config.remove("twitter");
		TalsaRenAdstrack.oauthConsumerKey_twitter = null;
		loginCenter("en", "lemontwitterlogin");
		assertEquals("twitter|-1", answer());
		assertFalse(spinnerShown());
	}

	private void type(View root, String id, String text) {
		((TextView) root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).setText(text);
	}

	// the welcome-back screen, opened on the current activity
	private View welcome() throws Exception {
		TalsaRen.lemonLoginCenter(activity, game);
		return await(new Callable<View>() {
			public View call() {
				Dialog welcome = TalsaRenLemonLoginCenterTwice.dialog;
				return welcome != null && welcome.isShowing() ? welcome.getWindow().getDecorView() : null;
			}
		});
	}

	// the login screen of another account, from the account list of the welcome-back screen
	private Dialog anotherAccount() throws Exception {
		tap(welcome(), "lemonbtnpull");
		tap(LoginCenterTest.row(activity, 1), "listbottomText");
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aRefusalOfTheServerReachesTheGameWithItsCode() throws Exception {
		server.add("bob", "pw", false);
		View regist = loginCenter("zh-cn", "lemonregist").getWindow().getDecorView();
		type(regist, "lemonregistaccount", "bob");
		type(regist, "lemonregistpassword", "pw");
		type(regist, "lemonregistrepassword", "pw");
		tap(regist, "lemonregistsubmit");
		assertEquals("regist|1", answer());
		type(regist, "lemonregistaccount", "carl");
		tap(regist, "lemonregistsubmit");
		assertEquals("regist|0", answer());
		View login = anotherAccount().getWindow().getDecorView();
		type(login, "lemonloginaccount", "bob");
		type(login, "lemonloginpassword", "wrong");
		tap(login, "lemonloginsubmit");
		assertEquals("login|1", answer());
		// a server that does not take the game's key refuses a Sina login's register
		String key = TalsaRenStandInServer.gameKey;
		TalsaRenStandInServer.gameKey = "another key";
		try {
			tap(login, "lemonsinaweibofacebooklogin");
			authorize();
			assertEquals("sinaweibo|1", answer());
		} finally {
			TalsaRenStandInServer.gameKey = key;
		}
		assertFalse(spinnerShown());
	}

	private static Context owner(Dialog dialog) {
		return ((ContextWrapper) dialog.getContext()).getBaseContext();
	}

	@Test
	public void theAccountScreensOpenOnTheActivityThatOpensThem() throws Exception {
		loginCenter("en", "lemonfastlogin");
		assertEquals("guest|0", answer());
		// the register, bind and login screens and the Twitter spinner, on the first activity and then on a new one
		for (int i = 0; i < 2; i++) {
			tap(welcome(), "lemonregist");
			assertSame(activity, owner(ShadowDialog.getLatestDialog()));
			tap(welcome(), "lemonbind");
			assertSame(activity, owner(ShadowDialog.getLatestDialog()));
			Dialog login = anotherAccount();
			assertSame(activity, owner(login));
			tap(login.getWindow().getDecorView(), "lemontwitterlogin");
			Dialog spinner = null;
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				spinner = shown instanceof ProgressDialog && shown != TalsaRen.mSpinner ? shown : spinner;
			}
			assertSame(activity, owner(spinner));
			activity.finish();
			activity = Robolectric.buildActivity(Activity.class).setup().get();
		}
	}

	private View popup() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void popupLoginCenterGuestAndLoginThenSilentReLogin() throws Exception {
		assertEquals(0, initSdk());
		server.add("bob", "pw", false);
		TalsaRen.popuowindowLoginCenter(activity, popupGame);
		tap(popup(), "lemonfastlogin");
		assertEquals("guest|0", answer());
		String guest = TalsaRen.LOGIN_AUTH_USERID;
		TalsaRen.LOGIN_AUTH_USERID = "";
		TalsaRen.popuowindowLoginCenter(activity, popupGame);
		assertEquals("guest|0", answer());
		assertEquals(guest, TalsaRen.LOGIN_AUTH_USERID);

		TalsaRen.db.delete_account();
		TalsaRen.popuowindowLoginCenter(activity, popupGame);
		tap(popup(), "lemonlogin");
		View login = popup();
		((TextView) login.findViewById(activity.getResources().getIdentifier("lemonloginaccount", "id", activity.getPackageName()))).setText("bob");
		((TextView) login.findViewById(activity.getResources().getIdentifier("lemonloginpassword", "id", activity.getPackageName()))).setText("pw");
		tap(login, "lemonlogin");
		assertEquals("login|0", answer());
		server.accounts.get("bob").sign = null;
		TalsaRen.popuowindowLoginCenter(activity, popupGame);
		assertEquals("login|0", answer());
		assertEquals(server.accounts.get("bob").sign, TalsaRen.LOGIN_AUTH_TOKEN);

		// a network failure closes the spinner
		TalsaRen.db.delete_account();
		TalsaRen.popuowindowLoginCenter(activity, popupGame);
		server.stop();
		tap(popup(), "lemonfastlogin");
		assertEquals("guest|-2", answer());
		assertFalse(spinnerShown());
	}

	@Test
	public void popupLoginCenterFacebookThroughTheFacebookSession() throws Exception {
		assertEquals(0, initSdk());
		Session.setSignedInForTest("7001", "fb-token");
		try {
			TalsaRen.popuowindowLoginCenter(activity, popupGame);
			tap(popup(), "lemonfacebooklogin");
			assertEquals("facebook|0", answer());
			assertEquals(server.accounts.get("facebook7001").userId, TalsaRen.LOGIN_AUTH_USERID);
		} finally {
			Session.setSignedInForTest(null, null);
		}
	}
}
