package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.galdeno.TalsaRenDBHelper;
import com.landavik.tracking.LandavikTracking;
import com.melberen.lmsdk.LMSDKMgr;
import com.talsaren.standin.TalsaRenStandInServer;
import com.talsaren.standin.TrackingStandIn;
import com.torveza.sdk.data.PublicStrings;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the stand-in server and a game Activity whose manifest points the SDK at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected static final String GAME_ID = "1001";
	protected TalsaRenStandInServer server;
	protected TrackingStandIn tracking;
	protected Activity activity;

	@Before
	public void startServerAndGame() throws Exception {
		server = new TalsaRenStandInServer().start();
		tracking = new TrackingStandIn();
		PublicStrings.HOST = LandavikTracking.HOST = tracking.url();
		server.addGame(GAME_ID, new JSONObject("{\"weibo\":{\"key\":\"sk\",\"secret\":\"ss\",\"callbackurl\":\"http://cb/sina\"},"
				+ "\"facebook\":{\"AppId\":\"fb1\",\"AppSecret\":\"fbs\",\"Appcallbackurl\":\"http://cb/fb\",\"ADKey\":\"fbad\"},"
				+ "\"googleplay\":{\"key\":\"gpkey\"},\"appsFlyer\":{\"DevKey\":\"afkey\"},"
				+ "\"chartboost\":{\"AppId\":\"cbid\",\"AppSignature\":\"cbsig\"}}"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		setMetaData(server.url());
		TalsaRen.TalsaRenHandler = null;
		TalsaRenDBHelper.Insatance = null;
		TalsaRen.AdHashMapOpen.clear();
		UnityPlayer.messages.clear();
		// the SDK keeps its dialogs in statics built with the first Activity; each test has a new one
		String[][] dialogs = { { "com.talsaren.android.TalsaRen", "mSpinner" },
				{ "com.quavoto.TalsaRenLemonLoginCenter", "dialogLoginCenter" },
				{ "com.quavoto.TalsaRenLemonLoginCenterTwice", "dialog" },
				{ "com.quavoto.authorization.TalsaRenLemonLogin", "dialogLogin" },
				{ "com.quavoto.authorization.TalsaRenLemonRegist", "dialogRegist" },
				{ "com.quavoto.authorization.TalsaRenLemonBindAccount", "dialogBindAccount" },
				{ "com.quavoto.activatecode.TalsaRenCheckRegCode", "dialogRegCode" },
				{ "com.quavoto.authorization.twitter.TalsaRenLemonTwitterHttpRequest", "mSpinner" } };
		for (String[] d : dialogs) {
			Field field = Class.forName(d[0]).getDeclaredField(d[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@After
	public void stopServer() {
		server.stop();
		tracking.stop();
	}

	protected void setMetaData(String serverUrl) {
		Bundle meta = new Bundle();
		meta.putString("LMSDK_SERVER_URL", serverUrl);
		meta.putString("LMSDK_LANGUAGE", "zh-cn");
		meta.putInt("LMSDK_GAMEID", Integer.parseInt(GAME_ID));
		meta.putString("LMSDK_GAMECODE", "Sample_China_Android");
		meta.putInt("UMENG_CHANNEL", 7);
		meta.putInt("LMSDK_UNION_SUB_ID", 0);
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
	}

	/** TalsaRen.init as a game calls it; answers the init callback's code. */
	protected int initSdk() throws Exception {
		final AtomicReference<Integer> code = new AtomicReference<Integer>();
		TalsaRen.init(activity, "zh-cn", GAME_ID, "1.0", "7", "0", "Sample_China_Android", true,
				new TalsaRen.IInitCallbackListener() {
					public void onComplete(int c, String message) {
						code.set(c);
					}
				});
		return await(new Callable<Integer>() {
			public Integer call() {
				return code.get();
			}
		});
	}

	/** LMSDKMgr.initSDK as a Unity game calls it, up to its first message to the game. */
	protected void initUnity() throws Exception {
		LMSDKMgr.setContext(activity);
		LMSDKMgr.initSDK("game", true);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return UnityPlayer.messages.isEmpty() ? null : true;
			}
		});
	}

	/** Runs the main looper until the value is there (the SDK answers from its own threads). */
	protected static <T> T await(Callable<T> value) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.call();
			if (v != null) {
				return v;
			}
			Thread.sleep(20);
		}
		fail("timed out");
		return null;
	}

	protected static void assertUnity(String method, String message) {
		assertEquals("game|" + method + "|" + message, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
	}
}
