package com.talsaren.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eltatro.EltaTroApkCheck;
import com.galdeno.TalsaRenSharedPreferencesUtil;
import com.melberen.lmsdk.LMSDKMgr;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.renvonix.TalsaRenFloatWebview;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.webview.facebookinvite.TalsaRenWebviewFacebookInvite;
import com.talsaren.android.webview.webpersoncenter.TalsaRenWebviewPersonCenter;
import com.talsaren.standin.PagesStandIn;
import com.talsaren.standin.TalsaRenStandInServer.Account;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatPagesTest extends SdkTestBase {

	private PagesStandIn pages;

	/** Takes the answer of any of the SDK's (code, message) listeners as "code|message". */
	static class Got implements TalsaRen.ILemonFloatViewListener, TalsaRen.IWebPersonCenterListener,
			TalsaRen.IWebfaceBookInvateListener, TalsaRen.ILemonAddEventLogListener, TalsaRen.ILoginListener,
			TalsaRen.IFacebookShareListener {
		final AtomicReference<String> got = new AtomicReference<String>();

		public void oncomplete(int code, String message) {
			got.set(code + "|" + message);
		}

		public void onComplete(int code, String message) {
			oncomplete(code, message);
		}

		public void onComplete(int code, String message, String data) {
			oncomplete(code, message);
		}

		String next() throws Exception {
			return await(new Callable<String>() {
				public String call() {
					return got.getAndSet(null);
				}
			});
		}
	}

	@Before
	public void addPages() {
		pages = new PagesStandIn(server);
	}

	@After
	public void forgetTheFloatAndVersion() {
		TalsaRen.floatView = null;
		TalsaRen.floatViewIsHave = false;
		TalsaRenAdstrack.latest_version = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Account login() throws Exception {
		Account alice = server.add("alice", "pw", false);
		Got got = new Got();
		TalsaRen.login(activity, "alice", "pw", got);
		assertEquals("0|ok", got.next());
		return alice;
	}

	/** The last window added (the float icon, then its menu). */
	private View lastWindow() {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		return views.get(views.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the icon and answers its menu's window. */
	private View openMenu(View icon) {
		((ViewGroup) icon).getChildAt(0).performClick();
		idle();
		return lastWindow();
	}

	/** Taps menu item i and answers the float web view's WebView. */
	private WebView openPage(View menu, int i) {
		find(menu, LinearLayout.class).getChildAt(i).performClick();
		idle();
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page instanceof TalsaRenFloatWebview && page.isShowing());
		return find(page.getWindow().getDecorView(), WebView.class);
	}

	/** Calls the page's bridge as its JavaScript would. */
	private static void js(WebView web, String method, String... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("_script_2_java_");
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
		idle();
	}

	/** The page the server answers at the address the SDK loaded. */
	private static String page(WebView web) throws Exception {
		return TalsaRenUtil.openUrl(shadowOf(web).getLastLoadedUrl(), "GET", new Bundle(), "");
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void unityFloatIconOpensTheUserCenterWhoseLogoutTellsUnity() throws Exception {
		initUnity();
		login();
		LMSDKMgr.showFlowView("app1");
		idle();
		assertTrue(TalsaRen.floatView.hasHandleViewShow());
		View icon = lastWindow();
		int type = ((WindowManager.LayoutParams) icon.getLayoutParams()).type;
		assertTrue(type >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW && type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);

		WebView web = openPage(openMenu(icon), 0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TalsaRen.WEB_USERCENTER_URL + "?"));
		assertTrue(page(web).contains("<h1>User center /user/email</h1><p>alice, server app1</p>"));
		js(web, "LM_Logout");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", TalsaRen.LOGIN_AUTH_USERID);
		assertEquals("", TalsaRen.LOGIN_AUTH_TOKEN);
		assertUnity("U3D_logOffCallBack", "");

		LMSDKMgr.hideFlowView();
		idle();
		assertNull(TalsaRen.floatView);
		assertFalse(icon.isAttachedToWindow());
	}

	@Test
	public void draggedIconSnapsToTheEdgeIsKeptAndItsMenuOpensBesideIt() throws Exception {
		assertEquals(0, initSdk());
		login();
		Got game = new Got();
		TalsaRen.createFlowView(activity, "s1", game);
		idle();
		View handle = ((ViewGroup) lastWindow()).getChildAt(0);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		touch(handle, MotionEvent.ACTION_DOWN, 10, 12);
		touch(handle, MotionEvent.ACTION_MOVE, 20, 300); // down along the edge first: not yet a drag
		touch(handle, MotionEvent.ACTION_MOVE, width - 60, 200);
		touch(handle, MotionEvent.ACTION_UP, width - 60, 200);
		assertEquals(width, TalsaRenSharedPreferencesUtil.getFloatPositionX(activity));
		assertEquals(200 - 12, TalsaRenSharedPreferencesUtil.getFloatPositionY(activity));
		// a tap right after the drag opens the menu
		View iconWindow = lastWindow();
		touch(handle, MotionEvent.ACTION_DOWN, width, 200);
		touch(handle, MotionEvent.ACTION_UP, width, 200);
		idle();
		assertNotSame(iconWindow, lastWindow());

		// the game stops and comes back: the new icon is where the player left it
		TalsaRen.lemonSDKonStop(activity);
		TalsaRen.lemonSDKonRestart(activity);
		idle();
		View icon = lastWindow();
		assertEquals(width, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
		View menu = openMenu(icon);
		assertEquals(width, ((WindowManager.LayoutParams) menu.getLayoutParams()).x + menu.getWidth());
		WebView web = openPage(menu, 2);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TalsaRen.WEB_QUESTION_ASK_URL + "?"));
		assertTrue(page(web).contains("alice, server s1"));
		js(web, "doClose");
		assertEquals("3|cmd_close", game.next());
		// the game hides the icon: it stays hidden when the game stops and comes back
		TalsaRen.removeFlowView(activity);
		idle();
		TalsaRen.lemonSDKonStop(activity);
		TalsaRen.lemonSDKonRestart(activity);
		idle();
		assertNull(TalsaRen.floatView);
	}

	@Test
	public void personCenterUploadsThePickedPictureAndTellsThePageItsLink() throws Exception {
		assertEquals(0, initSdk());
		login();
		Got game = new Got();
		TalsaRen.webPersonCenter(activity, "s1", "r1", game);
		Activity center = Robolectric.buildActivity(TalsaRenWebviewPersonCenter.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		WebView web = TalsaRenWebviewPersonCenter.mWebView;
		assertTrue(page(web).contains("alice, server s1"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://help.example/page"));
		assertEquals("http://help.example/page", shadowOf(center).getNextStartedActivity().getDataString());
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/user/next"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		js(web, "doUploadImage", "setAvatar", "avatar");
		assertEquals(TalsaRenLemonLanguageManage.TalsaRenLanguageManageHaveNoSDcard(activity), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		js(web, "doUploadImage", "setAvatar", "avatar");
		Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picture = Uri.parse("content://media/external/images/media/1");
		shadowOf(center.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		final WebView page = web;
		String call = await(new Callable<String>() {
			public String call() {
				String url = shadowOf(page).getLastLoadedUrl();
				return url.startsWith("javascript:") ? url : null;
			}
		});
		String link = call.substring("javascript:setAvatar('".length(), call.indexOf("','"));
		assertEquals("javascript:setAvatar('" + link + "','avatar')", call);
		assertTrue(pages.file(link).length > 0);
		js(web, "LM_Logout");
		assertEquals("0|cmd_logout_success", game.next());
		assertEquals("|", TalsaRen.LOGIN_AUTH_USERID + "|" + TalsaRen.LOGIN_AUTH_TOKEN);
	}

	@Test
	public void aPictureShareFromALaterActivityShowsItsSpinnerOverThatActivity() throws Exception {
		assertEquals(0, initSdk());
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Activity later = activity;
		for (int i = 0; i < 2; i++) {
			TalsaRen.facebookSharePicWithSdkDialog(later, "my picture", picture, "pic.png", new Got());
			assertSame(later, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
			await(new Callable<Boolean>() {
				public Boolean call() {
					return TalsaRen.mSpinner.isShowing() ? null : true;
				}
			});
			later.finish();
			later = Robolectric.buildActivity(Activity.class).setup().get();
		}
	}

	@Test
	public void facebookInvitePageOpensAndItsCloseReachesTheGame() throws Exception {
		assertEquals(0, initSdk());
		login();
		Got game = new Got();
		TalsaRen.facebookInvite(activity, "s1", "r1", game);
		Activity invite = Robolectric.buildActivity(TalsaRenWebviewFacebookInvite.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		WebView web = find(invite.getWindow().getDecorView(), WebView.class);
		assertEquals(View.LAYER_TYPE_SOFTWARE, web.getLayerType());
		assertTrue(page(web).contains("<h1>User center /fbinvite</h1><p>alice, server s1</p>"));
		js(web, "doClose");
		assertEquals("0|cmd_close", game.next());
		assertTrue(invite.isFinishing());
	}

	@Test
	public void eventLogIsKeptAndARefusalGivesTheListenerItsCode() throws Exception {
		assertEquals(0, initSdk());
		pages.defineEvent(GAME_ID, 7);
		Got game = new Got();
		TalsaRen.lemonAddEvent(activity, 7, game);
		assertEquals("1|unknown user", game.next());
		Account alice = login();
		TalsaRen.lemonAddEvent(activity, 8, game);
		assertEquals("2|unknown event", game.next());
		TalsaRen.lemonAddEvent(activity, 7, game);
		assertEquals("0|ok", game.next());
		assertEquals(1, pages.events.size());
		JSONObject event = pages.events.get(0);
		assertEquals(alice.userId, event.getString("user_id"));
		assertEquals("7", event.getString("event_id"));
		assertEquals("7", event.getString("union_id"));
	}

	@Test
	public void configVersionNewerThanTheGameShowsTheUpdateDialogAndAnEqualOneDoesNot() throws Exception {
		server.addGame(GAME_ID, new JSONObject("{\"lm_version\":{\"latest_version\":\"1.0\",\"down_url\":\"http://dl/game?u=\"}}"));
		assertEquals(0, initSdk());
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.addGame(GAME_ID, new JSONObject("{\"lm_version\":{\"latest_version\":\"1.1\",\"down_url\":\"http://dl/game?u=\"}}"));
		assertEquals(0, initSdk());
		idle();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://dl/game?u=7", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateApkDownloadsOnlyANewerVersionWithItsProgress() throws Exception {
		assertEquals(0, initSdk());
		pages.publishApk(GAME_ID, "1.0", new byte[] { 1 });
		TalsaRen.LemonUpdateApk(activity);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return pages.apkRequests.isEmpty() ? null : true;
			}
		});

		byte[] apk = new byte[10000];
		Arrays.fill(apk, (byte) 7);
		pages.publishApk(GAME_ID, "1.1", apk);
		TalsaRen.LemonUpdateApk(activity);
		Intent install = await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(activity).getNextStartedActivity();
			}
		});
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertSame(EltaTroApkCheck.pd, ShadowDialog.getLatestDialog());
		assertFalse(EltaTroApkCheck.pd.isShowing());
		assertEquals(apk.length, EltaTroApkCheck.pd.getProgress());
		assertEquals(Arrays.asList("/apk/update", "/apk/update", "/apk/update/" + GAME_ID + ".apk"), pages.apkRequests);
	}
}
