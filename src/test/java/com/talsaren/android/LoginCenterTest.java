package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.notice.TalsaRenLemonNotice;
import com.quavoto.util.TalsaRenLemonGetUserInfoFromSina;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.melberen.lmsdk.LMSDKMgr;
import com.unity3d.player.UnityPlayer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.standin.TalsaRenStandInServer;
import com.talsaren.standin.TalsaRenStandInServer.Account;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginCenterTest extends SdkTestBase {

	final AtomicReference<String> answer = new AtomicReference<String>();
	final TalsaRen.ILemonLoginCenterListener game = new TalsaRen.ILemonLoginCenterListener() {
		public void onComplete(String type, int code, String message, String data) {
			answer.set(type + "|" + code);
		}
	};

	private View view(Dialog dialog, String id) {
		return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	private void type(Dialog dialog, String id, String text) {
		((TextView) view(dialog, id)).setText(text);
	}

	private void tap(Dialog dialog, String id) {
		view(dialog, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String answer() throws Exception {
		return await(new Callable<String>() {
			public String call() {
				return answer.getAndSet(null);
			}
		});
	}

	private Dialog openLoginCenter() throws Exception {
		TalsaRen.lemonLoginCenter(activity, game);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void firstScreenLogsInWithAccountAndPassword() throws Exception {
		assertEquals(0, initSdk());
		server.add("alice", "pw", false);
		Dialog first = openLoginCenter();
		assertTrue(first == TalsaRenLemonLoginCenter.dialogLoginCenter);
		tap(first, "lemonlogin");
		assertTrue(ShadowToast.getTextOfLatestToast() != null);
		assertNull(answer.get());
		type(first, "lemonloginaccount", "alice");
		type(first, "lemonloginpassword", "pw");
		tap(first, "lemonlogin");
		assertEquals("login|0", answer());
		assertEquals(server.accounts.get("alice").userId, TalsaRen.LOGIN_AUTH_USERID);
	}

	private Dialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void fastLoginAsGuestThenBindItFromWelcomeBack() throws Exception {
		assertEquals(0, initSdk());
		tap(openLoginCenter(), "lemonfastlogin");
		assertEquals("guest|0", answer());
		Account guest = server.accounts.get("guest1");
		assertTrue(guest.guest);
		tap(openLoginCenter(), "lemonlogin");
		assertEquals("login|0", answer());

		Dialog welcome = openLoginCenter();
		assertTrue(welcome == TalsaRenLemonLoginCenterTwice.dialog);
		assertEquals(View.VISIBLE, view(welcome, "lemonbind").getVisibility());
		tap(welcome, "lemonbind");
		Dialog bind = latest();
		type(bind, "lemonregistaccount", "erin");
		type(bind, "lemonregistpassword", "pw");
		type(bind, "lemonregistrepassword", "other");
		tap(bind, "lemonregistsubmit");
		assertTrue(guest.guest);
		type(bind, "lemonregistrepassword", "pw");
		tap(bind, "lemonregistsubmit");
		assertEquals("login|0", answer());
		assertFalse(guest.guest);
		assertEquals("erin", guest.userName);
		// the device's guest is bound now: a fast login on the first screen opens the account login
		TalsaRen.db.delete_lemonaccount();
		TalsaRen.db.delete_lemonaccountTwice();
		tap(openLoginCenter(), "lemonfastlogin");
		assertEquals("guest|-1", answer());
		assertTrue(view(latest(), "lemonloginsubmit").isShown());
	}

	@Test
	public void registerThenWelcomeBackReLogsInTheSavedAccount() throws Exception {
		assertEquals(0, initSdk());
		tap(openLoginCenter(), "lemonregist");
		Dialog regist = latest();
		type(regist, "lemonregistaccount", "frank");
		type(regist, "lemonregistpassword", "pw");
		type(regist, "lemonregistrepassword", "pw");
		tap(regist, "lemonregistsubmit");
		assertEquals("regist|0", answer());

		Dialog welcome = openLoginCenter();
		assertEquals("frank", ((TextView) view(welcome, "lemonTwiceEditTextInput")).getText().toString());
		server.accounts.get("frank").sign = null;
		tap(welcome, "lemonlogin");
		assertEquals("login|0", answer());
		assertTrue(server.accounts.get("frank").sign.equals(TalsaRen.LOGIN_AUTH_TOKEN));
	}

	static View row(Context context, int position) {
		ListView list = (ListView) TalsaRenLemonLoginCenterTwice.selectPopupWindow.getContentView()
				.findViewById(context.getResources().getIdentifier("list", "id", context.getPackageName()));
		return list.getAdapter().getView(position, null, list);
	}

	private void tapIn(View row, String id) {
		row.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountListPicksLogsInAnotherAndDeletes() throws Exception {
		assertEquals(0, initSdk());
		server.add("gina", "pw", false);
		server.add("hank", "pw", false);
		Dialog first = openLoginCenter();
		type(first, "lemonloginaccount", "gina");
		type(first, "lemonloginpassword", "pw");
		tap(first, "lemonlogin");
		assertEquals("login|0", answer());

		tap(openLoginCenter(), "lemonbtnpull");
		tapIn(row(activity, 1), "listbottomText");
		Dialog login = latest();
		type(login, "lemonloginaccount", "hank");
		type(login, "lemonloginpassword", "pw");
		tap(login, "lemonloginsubmit");
		assertEquals("login|0", answer());

		Dialog welcome = openLoginCenter();
		tap(welcome, "lemonbtnpull");
		assertEquals(2, TalsaRen.db.select_lemonaccount().getCount());
		tapIn(row(activity, 0), "item_text");
		assertEquals("gina", ((TextView) view(welcome, "lemonTwiceEditTextInput")).getText().toString());
		tapIn(row(activity, 0), "delImage");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, TalsaRen.db.select_lemonaccount().getCount());
	}

	@Test
	public void anActivationCodeIsAskedBeforeTheGameIsTold() throws Exception {
		assertEquals(0, initSdk());
		server.add("ivy", "pw", false);
		String code = server.issueActivationCode("ivy");
		server.notice = new String[] { "News", "<p>hello</p>", "1" };
		Dialog first = openLoginCenter();
		type(first, "lemonloginaccount", "ivy");
		type(first, "lemonloginpassword", "pw");
		tap(first, "lemonlogin");
		Dialog regCode = await(new Callable<Dialog>() {
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return view(d, "lemonregcodeedit") != null ? d : null;
			}
		});
		type(regCode, "lemonregcodeedit", "000");
		tap(regCode, "lemonregcodebtnsure");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "invalid activation code".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
			}
		});
		assertNull(answer.get());
		type(regCode, "lemonregcodeedit", code);
		tap(regCode, "lemonregcodebtnsure");
		assertEquals("login|0", answer());
		assertNull(server.accounts.get("ivy").activationCode);
		// the notice was shown after the login
		assertEquals("News", ((TextView) TalsaRenLemonNotice.rootViewNotice.findViewById(
				activity.getResources().getIdentifier("lemonnoticetitle", "id", activity.getPackageName()))).getText().toString());
	}

	@Test
	public void forgotPasswordOpensTheServerPageAndLogoutForgetsTheAccounts() throws Exception {
		assertEquals(0, initSdk());
		tap(openLoginCenter(), "lemonforgetpwd");
		Dialog page = latest();
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		assertEquals(TalsaRen.API_FIND_PW_URL, shadowOf(web).getLastLoadedUrl());
		page.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("facebook|1", answer());

		TalsaRen.db.insert_lemonaccount_pwd("lemon", "jack", "jack", "pw", "1");
		final AtomicReference<Integer> out = new AtomicReference<Integer>();
		TalsaRen.lemonLoginCenterLogout(activity, new TalsaRen.ILogoutListener() {
			public void onComplete(int code, String message) {
				out.set(code);
			}
		});
		assertEquals(0, (int) out.get());
		assertEquals(0, TalsaRen.db.select_lemonaccount().getCount());
	}

	@Test
	public void unityShowLoginAnswersLoginCallBack() throws Exception {
		initUnity();
		LMSDKMgr.showLogin();
		shadowOf(Looper.getMainLooper()).idle();
		tap(ShadowDialog.getLatestDialog(), "lemonfastlogin");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return UnityPlayer.messages.size() < 2 ? null : true;
			}
		});
		assertTrue(UnityPlayer.messages.get(1).startsWith("game|U3D_loginCallBack|{"));
	}

	private static Context owner(Dialog dialog) {
		return ((ContextWrapper) dialog.getContext()).getBaseContext();
	}

	@Test
	public void aRecreatedActivityGetsLoginDialogsOfItsOwn() throws Exception {
		assertEquals(0, initSdk());
		openLoginCenter();
		activity.finish();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog first = openLoginCenter();
		assertTrue(owner(first) == activity);
		tap(first, "lemonfastlogin");
		assertTrue(owner(TalsaRen.mSpinner) == activity);
		assertEquals("guest|0", answer());
		openLoginCenter();
		activity.finish();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog welcome = openLoginCenter();
		assertTrue(welcome == TalsaRenLemonLoginCenterTwice.dialog);
		assertTrue(owner(welcome) == activity);
	}

	@Test
	public void aRefusedGuestLoginIsAFailure() throws Exception {
		assertEquals(0, initSdk());
		// an old guest row is registered anew: the network fails, then the server refuses it
		TalsaRen.db.insert_account_pwd("guest", "old", "");
		String address = TalsaRen.API_FREGIST_URL;
		TalsaRen.API_FREGIST_URL = "http://127.0.0.1:1/user/fastregister";
		TalsaRen.lemonLoginCenter(activity, game);
		assertEquals("guest|-2", answer());
		TalsaRen.API_FREGIST_URL = address;
		TalsaRenStandInServer.gameKey = "other";
		try {
			TalsaRen.lemonLoginCenter(activity, game);
			assertEquals("guest|-1", answer());
		} finally {
			TalsaRenStandInServer.gameKey = "88888888";
		}
		TalsaRen.lemonLoginCenter(activity, game);
		assertTrue(await(new Callable<Dialog>() {
			public Dialog call() {
				return TalsaRenLemonLoginCenterTwice.dialog;
			}
		}).isShowing());

		// welcome back: the guest's fast login is refused with the server's data
		server.ticket("/user/refused", new TalsaRenStandInServer.TicketEndpoint() {
			public TalsaRenStandInServer.Answer answer(JSONObject data) {
				return new TalsaRenStandInServer.Answer(1, "device is blocked", new JSONObject());
			}
		});
		TalsaRen.API_FREGIST_URL = server.url() + "/user/refused";
		tap(TalsaRenLemonLoginCenterTwice.dialog, "lemonlogin");
		assertEquals("guest|-1", answer());
	}

	@Test
	public void aSinaNameIsNotCarriedOverToTheNextUser() throws Exception {
		server.handle("/2/users/show.json", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				boolean known = exchange.getRequestURI().getQuery().contains("uid=1&");
				byte[] body = (known ? "{\"screen_name\":\"amy\"}" : "{\"error\":\"User does not exists!\",\"error_code\":20003}").getBytes("UTF-8");
				exchange.sendResponseHeaders(known ? 200 : 400, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		String address = TalsaRenHttpConstant.SINA_USER_SHOW;
		TalsaRenHttpConstant.SINA_USER_SHOW = server.url() + "/2/users/show.json";
		try {
			assertEquals("amy", TalsaRenLemonGetUserInfoFromSina.talsarenGetUserFromSina("1", "t1"));
			assertEquals("", TalsaRenLemonGetUserInfoFromSina.talsarenGetUserFromSina("2", "t2"));
		} finally {
			TalsaRenHttpConstant.SINA_USER_SHOW = address;
		}
	}

	@Test
	public void floatMenuLabelsFollowTheLanguage() throws Exception {
		String lang = TalsaRen.LANG;
		TalsaRen.LANG = "en";
		try {
			assertEquals("Official Site", TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatHome(activity));
			assertEquals("Facebook", TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatFaceBook(activity));
			TalsaRen.LANG = "zh-tw";
			assertEquals("官網", TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatHome(activity));
		} finally {
			TalsaRen.LANG = lang;
		}
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
