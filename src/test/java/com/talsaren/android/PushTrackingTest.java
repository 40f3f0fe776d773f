package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.melvirex.TalsaRenJpushMessageShow;
import com.mobileapptracker.MobileAppTracker;
import com.mobogenie.analytics.MoboAnalytics;
import com.taiwanmobile.pt.adp.tracker.Tracker;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.vedio.TalsaRenVideoViewActivity;

import it.partytrack.sdk.Track;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

public class PushTrackingTest extends SdkTestBase {

	private static final String OPEN = "/sdk/1.4.4/SDKOpenAndroid";
	private static final String MARKET = "/sdk/1.4.4/WebSDKOpenAndroid";
	private static final String NONE_REFERRER = "/sdk/1.4.4/WebSDKOpenAndroid_fp";
	private static final String AVAZU = "/tracking/pixel/sdkeventtracking.php";

	@Test
	public void pushIsStoredNotifiedListedOpenedAndThenRead() throws Exception {
		// the push can start the process before the game has run TalsaRen.init
		TalsaRen.db = null;
		TalsaRen.LM_ctx = null;
		push("before init");
		assertEquals(0, initSdk());
		push("after init");
		Map<String, Intent> opens = new HashMap<String, Intent>();
		for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			opens.put(String.valueOf(n.tickerText), shadowOf(n.contentIntent).getSavedIntent());
		}
		assertEquals(activity.getPackageName(), opens.get("before init").getPackage());
		assertEquals(activity.getClass().getName(), opens.get("after init").getComponent().getClassName());

		ListView list = showList();
		int type = ((WindowManager.LayoutParams) TalsaRenJpushMessageShow.rootViewJpush.getLayoutParams()).type;
		assertTrue(type >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW && type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
		assertEquals(2, list.getCount());
		for (String label : new String[] { "lemonnoticetitle", "lemonnoticeclose" }) {
			View view = TalsaRenJpushMessageShow.rootViewJpush.findViewById(TalsaRenRhelperUtil.getIdResIDByName(activity, label));
			assertTrue(label, ((TextView) view).getText().length() > 0);
		}
		list.performItemClick(null, 0, 0);
		assertEquals("after init", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		list = showList();
		assertEquals(1, list.getCount());
		assertEquals("before init", ((Map) list.getItemAtPosition(0)).get("jpushContent"));
	}

	private void push(String message) {
		activity.sendBroadcast(new Intent("com.ixintui.action.MESSAGE").putExtra("com.ixintui.MESSAGE", message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView showList() {
		TalsaRen.talsaRenJpush(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) TalsaRenJpushMessageShow.rootViewJpush.findViewById(TalsaRenRhelperUtil.getIdResIDByName(activity, "lemonjpushlist"));
	}

	@Test
	public void logoVideoPlaysAndItsActivityFinishesAtTheEnd() {
		TalsaRen.playLemonLogo(activity, true);
		Activity logo = Robolectric.buildActivity(TalsaRenVideoViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ViewGroup content = (ViewGroup) logo.findViewById(android.R.id.content);
		ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("android.resource://" + logo.getPackageName() + "/" + TalsaRenRhelperUtil.getRawResIDByName(logo, "com_lemon_logo_vertical"),
				video.getVideoURIString());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(logo.isFinishing());
	}

	@Test
	public void configTrackerKeysReachTheTrackers() throws Exception {
		server.addGame(GAME_ID, new JSONObject("{\"facebook\":{\"ADKey\":\"fbad\"},\"inmobi\":{\"AppId\":\"im1\"},"
				+ "\"Mobogenie\":{\"MobogenieId\":\"mg1\"},\"partytrack\":{\"AppId\":\"77\",\"AppKey\":\"ptkey\"},"
				+ "\"adTrack\":{\"profileId\":\"tw1\"},\"MobileApp\":{\"conversionKey\":\"mck\",\"AdvertiserId\":\"mad\"},"
				+ "\"landavik\":{\"uniqID\":\"lv1\"}}"));
		AdvertisingIdClient.setAdvertisingIdForTest("gaid", false);
		AppEventsLogger.calls.clear();
		// the game's onStart and onResume
		TalsaRen.TalsaRenHandlerStart = TalsaRen.TalsaRenHandlerResume = null;
		TalsaRen.lemonSDKonstart(activity);
		TalsaRen.lemonSDKonResume(activity);
		assertEquals(0, initSdk());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return MobileAppTracker.calls.contains("setGoogleAdvertisingId|gaid|false") && tracking.sent(AVAZU).size() == 1 ? true : null;
			}
		});
		AdvertisingIdClient.setAdvertisingIdForTest(null, false);
		assertTrue(MobileAppTracker.calls.containsAll(Arrays.asList("init|mad|mck", "setReferralSources", "measureSession")));
		assertTrue(AppEventsLogger.calls.contains("activateApp|fbad"));
		assertTrue(IMAdTracker.calls.contains("init|im1"));
		assertTrue(MoboAnalytics.calls.contains("analyze|mg1|"));
		assertTrue(Track.calls.contains("start|77|ptkey"));
		assertTrue(Tracker.calls.contains("init|tw1"));
		assertEquals("lv1", tracking.sent(AVAZU).get(0).get("uniqid"));
		assertEquals(activity.getPackageName(), tracking.sent(AVAZU).get(0).get("appid"));
	}

	@Test
	public void torvezaReportsTheOpenAndOneInstallReferrer() throws Exception {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
				"utm_source=otiga&utm_term=rv1&utm_content=cert1");
		activity.sendBroadcast(referrer);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tracking.sent(MARKET).isEmpty() ? null : true;
			}
		});
		activity.sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();
		// the open reports run on the same serial executor, after anything the second broadcast started
		server.addGame(GAME_ID, new JSONObject("{\"torveza\":{\"vendorId\":\"v1\"}}"));
		assertEquals(0, initSdk());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tracking.sent(NONE_REFERRER).isEmpty() ? null : true;
			}
		});
		TalsaRenAdstrack.TorvezaId = "";
		List<Map<String, String>> market = tracking.sent(MARKET);
		assertEquals(1, market.size());
		assertEquals("rv1", market.get(0).get("aid"));
		assertEquals("cert1", market.get(0).get("Certified_Key"));
		assertEquals("TorvezaReceiver", market.get(0).get("action_page"));
		for (String path : new String[] { OPEN, NONE_REFERRER }) {
			assertEquals("v1", tracking.sent(path).get(0).get("aid"));
			assertEquals("onCreate", tracking.sent(path).get(0).get("action_page"));
		}
		assertEquals(activity.getPackageName(), tracking.sent(OPEN).get(0).get("packagename"));
	}
}
