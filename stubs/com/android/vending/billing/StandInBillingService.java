/* Stand-in for the Play Store's in-app billing service (billing v3) and its purchase screen: there is no Play Store here.
 * It answers UNPAID: the purchase screen ends cancelled unless a test has called setPaidForTest(true). */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The store of this phone: a test binds it (Robolectric's bindService) and lists its products with
 * {@link #addProduct}. It signs each purchase with its own key ({@link #publicKey()} is the game's Play key)
 * and keeps owned items until they are consumed.
 */
public class StandInBillingService extends IInAppBillingService.Stub {

	/** The purchase tokens the store issued: order id, product and package (the SDK's server checks receipts against them). */
	public static final Map<String, String[]> issuedTokens = new ConcurrentHashMap<String, String[]>();
	// numbers the orders: an order id is never issued twice, even after a token was voided
	private static final AtomicInteger orderCount = new AtomicInteger(1000);

	static StandInBillingService store;

	private final Context context;
	private final KeyPair keys;
	private final Map<String, String> products = new HashMap<String, String>();
	/** Owned items: sku to {purchase data, signature, token}. */
	public final Map<String, String[]> owned = new ConcurrentHashMap<String, String[]>();
	private boolean paid;

	public StandInBillingService(Context context) throws Exception {
		this.context = context;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		store = this;
	}

	/** Test hook: true = the purchase screen pays, false = the player cancels (the default). */
	public void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public String publicKey() {
		return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	public void addProduct(String sku, String currency, long priceMicros) throws Exception {
		products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", sku)
				.put("description", sku).put("price", currency + " " + priceMicros / 1000000.0)
				.put("price_amount_micros", priceMicros).put("price_currency_code", currency).toString());
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 ? 0 : 3;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) {
				details.add(products.get(sku));
			}
		}
		Bundle answer = new Bundle();
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (owned.containsKey(sku)) {
			answer.putInt("RESPONSE_CODE", 7);
			return answer;
		}
		Intent screen = new Intent(context, BuyActivity.class).putExtra("packageName", packageName)
				.putExtra("productId", sku).putExtra("developerPayload", developerPayload);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] item : owned.values()) {
			data.add(item[0]);
			signatures.add(item[1]);
		}
		Bundle answer = new Bundle();
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> item : owned.entrySet()) {
			if (item.getValue()[2].equals(purchaseToken)) {
				owned.remove(item.getKey());
				return 0;
			}
		}
		return 8;
	}

	// the purchase screen's answer: a signed purchase when paid, cancelled otherwise
	Intent buy(Intent request) throws Exception {
		if (!paid) {
			return new Intent().putExtra("RESPONSE_CODE", 1);
		}
		String token = UUID.randomUUID().toString();
		String orderId = "GPA." + orderCount.getAndIncrement();
		String data = new JSONObject().put("orderId", orderId).put("packageName", request.getStringExtra("packageName"))
				.put("productId", request.getStringExtra("productId")).put("purchaseTime", System.currentTimeMillis())
				.put("purchaseState", 0).put("developerPayload", request.getStringExtra("developerPayload"))
				.put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		owned.put(request.getStringExtra("productId"), new String[] { data, signature, token });
		issuedTokens.put(token, new String[] { orderId, request.getStringExtra("productId"), request.getStringExtra("packageName") });
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	/** The Play Store's purchase screen: answers at once, as the player would. */
	public static class BuyActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			try {
				Intent answer = store.buy(getIntent());
				setResult(answer.getIntExtra("RESPONSE_CODE", 1) == 0 ? RESULT_OK : RESULT_CANCELED, answer);
			} catch (Exception e) {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}
