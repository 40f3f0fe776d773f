package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.paypalm.pppayment.PPInterface;

import com.android.vending.billing.StandInBillingService;
import com.appsflyer.AppsFlyerLib;
import com.talsaren.android.activitygooglepurchase.TalsaRenGooglePlayV3Activity;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.googleinapp.util.Purchase;
import com.talsaren.android.webview.webpurchase.TalsaRenWebviewPurchase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends SdkTestBase {

	/** Collects the answers of a purchase listener, one at a time, as "code message". */
	static class Result implements TalsaRen.IGoogleInAppPurchaseV3Listener, TalsaRen.IPurchaseListener {
		final AtomicReference<String> got = new AtomicReference<String>();

		public void onComplete(int code, String message) {
			got.set(code + " " + message);
		}

		String get() throws Exception {
			return await(new Callable<String>() {
				public String call() {
					return got.getAndSet(null);
				}
			});
		}
	}

	/** Puts the Play Store on the phone: its billing service can be bound, it sells gem100 and signs with the game's key. */
	private StandInBillingService installStore() throws Exception {
		StandInBillingService store = new StandInBillingService(activity);
		store.addProduct("gem100", "USD", 990000);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "com.android.vending";
		service.serviceInfo.name = "InAppBillingService";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, service);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		TalsaRenAdstrack.google_play_key = store.publicKey();
		return store;
	}

	private TalsaRenGooglePlayV3Activity startGooglePlay(String sku, Result result) {
		TalsaRen.googlePlayV3(activity, "ext-1", sku, "s1", result);
		return Robolectric.buildActivity(TalsaRenGooglePlayV3Activity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
	}

	/** Waits for the Play purchase screen the host opens and lets it answer (it pays or cancels at once). */
	private static Activity playScreen(final Activity host) throws Exception {
		IntentForResult request = await(new Callable<IntentForResult>() {
			public IntentForResult call() {
				IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
				return started == null || started.requestCode < 0 ? null : started; // not the plain starts
			}
		});
		return Robolectric.buildActivity(StandInBillingService.BuyActivity.class, request.intent).setup().get();
	}

	private static void answer(Activity host, Activity screen) {
		shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private TalsaRenWebviewPurchase openPayPage(Result result) {
		TalsaRen.webPurchase(activity, "ext-2", "gem100", "s1", result);
		Intent page = shadowOf(activity).getNextStartedActivity();
		String url = page.getStringExtra("purchase_url");
		assertTrue(url, url.startsWith(server.url() + "/usercenter?uid=") && url.contains("&jumpto=/pay/mpay&"));
		return Robolectric.buildActivity(TalsaRenWebviewPurchase.class, page).setup().get();
	}

	/** What the pay page's script does: window._script_2_java_.method(args). */
	private static void js(Activity page, String method, Object... args) throws Exception {
		Field web = TalsaRenWebviewPurchase.class.getDeclaredField("mWebView");
		web.setAccessible(true);
		Object bridge = shadowOf((WebView) web.get(page)).getJavascriptInterface("_script_2_java_");
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
	}

	@Test
	public void aPaidPurchaseIsConfirmedByTheServerAndConsumed() throws Exception {
		assertEquals(0, initSdk());
		AccountsTest.Result player = new AccountsTest.Result();
		TalsaRen.regist(activity, "erin", "pw", player);
		assertEquals(0, player.code());
		final StandInBillingService store = installStore();
		store.setPaidForTest(true);
		Result result = new Result();
		TalsaRenGooglePlayV3Activity buying = startGooglePlay("gem100", result);
		answer(buying, playScreen(buying));
		assertEquals("0 支付成功", result.get());
		assertTrue(buying.isFinishing());
		assertTrue(store.owned.isEmpty());
		final JSONObject order = server.orders.values().iterator().next();
		assertEquals(server.accounts.get("erin").userId, order.getString("uid"));
		assertEquals("gem100 0.99 USD ext-1 s1", order.getString("item") + " " + order.getString("pay_amount") + " "
				+ order.getString("pay_currency") + " " + order.getString("pay_ext") + " " + order.getString("server_id"));
		// the pay mark and the purchase log reach the server too, and the confirmed log row is deleted
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String orderId = order.getString("orderId");
				Cursor pending = TalsaRen.db.select_googlepurchase_data();
				int rows = pending.getCount();
				pending.close();
				return server.payMarks.containsKey(orderId) && server.purchaseLogs.containsKey(orderId) && rows == 0
						&& AppsFlyerLib.calls.contains("sendTrackingWithEvent|purchase|0.99") ? true : null;
			}
		});
		assertTrue(server.purchaseLogs.get(order.getString("orderId")).get("log").contains("orderId=" + order.getString("orderId")));
	}

	@Test
	public void withoutThePlayStoreSetupFailsAndAnUnpaidPurchaseEndsCancelled() throws Exception {
		assertEquals(0, initSdk());
		Result result = new Result();
		startGooglePlay("gem100", result);
		assertEquals("1 支付初始化失败", result.get());

		installStore();
		TalsaRenGooglePlayV3Activity buying = startGooglePlay("gem100", result);
		answer(buying, playScreen(buying));
		String cancelled = result.get();
		assertTrue(cancelled, cancelled.startsWith("1 IabResult: User canceled. (response: -1005)"));
		assertTrue(buying.isFinishing());
		assertTrue(server.orders.isEmpty());

		// paid, but the config has no googleplay key: nothing can verify the purchase
		installStore().setPaidForTest(true);
		TalsaRenAdstrack.google_play_key = "";
		buying = startGooglePlay("gem100", result);
		answer(buying, playScreen(buying));
		String refused = result.get();
		assertTrue(refused, refused.contains("(response: -1003)"));
		assertTrue(server.orders.isEmpty() && server.payMarks.isEmpty());
	}

	@Test
	public void anItemStillOwnedIsConsumedAndConfirmedInsteadOfANewPurchase() throws Exception {
		assertEquals(0, initSdk());
		StandInBillingService store = installStore();
		store.setPaidForTest(true);
		// paid, but the game went away before the answer came back
		playScreen(startGooglePlay("gem100", new Result()));
		String orderId = new JSONObject(store.owned.get("gem100")[0]).getString("orderId");

		Result result = new Result();
		startGooglePlay("gem100", result);
		assertEquals("0 支付成功", result.get());
		assertTrue(store.owned.isEmpty());
		assertEquals(1, server.orders.size());
		assertEquals("gem100", server.orders.get(orderId).getString("item"));
	}

	@Test
	public void aRefusedReceiptAsksForVerificationAndALostServerEndsThePurchase() throws Exception {
		assertEquals(0, initSdk());
		StandInBillingService store = installStore();
		store.setPaidForTest(true);
		Result result = new Result();
		TalsaRenGooglePlayV3Activity buying = startGooglePlay("gem100", result);
		Activity screen = playScreen(buying);
		final String token = store.owned.get("gem100")[2];
		StandInBillingService.issuedTokens.clear(); // Google voided the order before the game reported it
		answer(buying, screen);
		assertEquals("1 验证票据失败", result.get());
		assertTrue(server.orders.isEmpty());
		assertEquals("gem100", await(new Callable<JSONObject>() {
			public JSONObject call() {
				return server.verifications.get(token);
			}
		}).getString("item"));

		buying = startGooglePlay("gem100", result);
		screen = playScreen(buying);
		server.stop();
		answer(buying, screen);
		assertEquals("1 支付失败", result.get());
		assertTrue(buying.isFinishing());
	}

	@Test
	public void thePayPageClosesFinishesAndGoesBackThroughTheListener() throws Exception {
		assertEquals(0, initSdk());
		Result result = new Result();
		TalsaRenWebviewPurchase page = openPayPage(result);
		js(page, "alipayInAppPurchase", "A-1", "6.00", "gems", "100 gems");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
			}
		});
		js(page, "doClose");
		assertEquals("1 cmd_close", result.get());
		assertTrue(page.isFinishing());

		page = openPayPage(result);
		js(page, "doFinish", "{\"oid\":\"M-1\",\"amount\":\"3.00\",\"currency\":\"TWD\"}");
		assertEquals("0 cmd_finish", result.get());
		assertTrue(page.isFinishing());
		assertTrue(AppsFlyerLib.calls.contains("sendTrackingWithEvent|purchase|3.00"));

		page = openPayPage(result);
		page.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("1 onBackPressed", result.get());
		assertTrue(page.isFinishing());

		PPInterface.setPaidForTest(true);
		try {
			page = openPayPage(result);
			js(page, "ppsdkInAppPurchase", "P-1", "5.00");
			assertEquals("0 支付成功", result.get());
			assertTrue(page.isFinishing());
		} finally {
			PPInterface.setPaidForTest(false);
		}
	}

	@Test
	public void thePayPageOpensAnotherSitesLinkOutsideAndItsOwnInside() throws Exception {
		assertEquals(0, initSdk());
		TalsaRenWebviewPurchase page = openPayPage(new Result());
		Field field = TalsaRenWebviewPurchase.class.getDeclaredField("mWebView");
		field.setAccessible(true);
		WebView web = (WebView) field.get(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://help.example/pay"));
		assertEquals("http://help.example/pay", shadowOf(page).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "/pay/next"));
	}

	@Test
	public void doGoogleOnThePayPageBuysThroughTheWebFlow() throws Exception {
		assertEquals(0, initSdk());
		Result result = new Result();
		js(openPayPage(result), "doGoogle", "gem100", "s1", "ext-2");
		assertEquals("6 " + TalsaRen.NOTICE_LANAGE_6, result.get()); // no Play Store
		StandInBillingService store = installStore();
		TalsaRenWebviewPurchase page = openPayPage(result);
		js(page, "doGoogle", "gem100", "s1", "ext-2");
		answer(page, playScreen(page));
		String cancelled = result.get();
		assertTrue(cancelled, cancelled.startsWith("1 IabResult: User canceled."));

		// on a second page: its own spinner, and an item the store gives no price for is still confirmed
		store.setPaidForTest(true);
		TalsaRen.pay_amount = null;
		page = openPayPage(result);
		js(page, "doGoogle", "gem900", "s2", "ext-3");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		answer(page, playScreen(page));
		assertEquals("0 支付成功", result.get());
		assertTrue(page.isFinishing());
		assertTrue(store.owned.isEmpty());
		JSONObject order = server.orders.values().iterator().next();
		assertEquals("gem900 s2 ext-3", order.getString("item") + " " + order.getString("server_id") + " " + order.getString("pay_ext"));
		// the same order reported again is not credited twice
		JSONObject again = new JSONObject(order.toString()).put("productId", "gem900").put("packageName", order.get("package_name"));
		TalsaRen.TalsaRenGooglePlayV3_ConsumeFinish(page, "s2", new Purchase("inapp", again.toString(), ""), "ext-3");
		assertEquals("1 支付失败", result.get());
	}
}
