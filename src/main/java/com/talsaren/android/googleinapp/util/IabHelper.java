package com.talsaren.android.googleinapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing v3 helper, after the design of Google's sample helper: binds to the Play Store's
 * billing service, runs one asynchronous operation at a time and answers its listeners on the main thread.
 * Purchase data is checked against the game's Play key (base64 RSA public key) when one is given.
 */
public class IabHelper {

	private static final String TAG = "IabHelper";

	// Billing response codes
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// IAB Helper error codes
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_VERIFICATION_FAILED = -1003;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	// Item type: one-time products
	private static final String ITEM_TYPE_INAPP = "inapp";

	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	private boolean mAsyncInProgress = false;
	private String mAsyncOperation = "";

	private Context mContext;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	private final String mSignatureBase64;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	// the purchase in progress
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Binds to the billing service; the listener learns whether in-app billing v3 is there. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				logDebug("Billing v3 support: " + response);
				listener.onIabSetupFinished(new IabResult(response,
						mSetupDone ? "Setup successful." : "Error checking for billing v3 support."));
			}
		};
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void dispose() {
		mSetupDone = false;
		if (mServiceConn != null && mContext != null) {
			mContext.unbindService(mServiceConn);
		}
		mDisposed = true;
		mContext = null;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/** Shows the Play Store's purchase screen; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Failed to start the purchase flow: " + e), null);
		}
	}

	/** Hand on the host Activity's onActivityResult; false when it is not the purchase's answer. */
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode != mRequestCode) return false;
		checkSetupDone("handleActivityResult");
		flagEndAsync();
		IabResult result;
		Purchase purchase = null;
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
				result = verified(purchaseData, dataSignature) ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
						: new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
			} catch (Exception e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		logDebug("Purchase result: " + result);
		if (mPurchaseListener != null) {
			mPurchaseListener.onIabPurchaseFinished(result, purchase);
		}
		return true;
	}

	/** Owned purchases (and, if asked, the details of moreSkus), answered on the main thread. */
	public void queryInventoryAsync(final boolean querySkuDetails,
			final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		final String packageName = mContext.getPackageName();
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				int response;
				try {
					response = queryPurchases(packageName, inv);
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
						response = querySkuDetails(packageName, inv, moreSkus);
					}
				} catch (Exception e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Inventory refresh successful." : "Error refreshing inventory.");
				endAsync(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	public void consumeAsync(final Purchase purchase,
			final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		flagStartAsync("consume");
		final String packageName = mContext.getPackageName();
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					response = mService.consumePurchase(3, packageName, purchase.getToken());
				} catch (Exception e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				endAsync(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	// owned purchases whose signature checks out
	private int queryPurchases(String packageName, Inventory inv) throws Exception {
		Bundle ownedItems = mService.getPurchases(3, packageName, ITEM_TYPE_INAPP, null);
		int response = ownedItems.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK) return response;
		ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		if (purchaseDataList == null || signatureList == null) return IABHELPER_BAD_RESPONSE;
		for (int i = 0; i < purchaseDataList.size(); ++i) {
			if (!verified(purchaseDataList.get(i), signatureList.get(i))) return IABHELPER_VERIFICATION_FAILED;
			inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	private int querySkuDetails(String packageName, Inventory inv, List<String> moreSkus) throws Exception {
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
		Bundle skuDetails = mService.getSkuDetails(3, packageName, ITEM_TYPE_INAPP, querySkus);
		ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
		if (detailsList == null) {
			int response = skuDetails.getInt("RESPONSE_CODE");
			return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
		}
		for (String json : detailsList) {
			inv.addSkuDetails(new SkuDetails(json));
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	// SHA1withRSA signature of the purchase data by the game's Play key; without a key nothing passes
	private boolean verified(String signedData, String signature) {
		if (TextUtils.isEmpty(mSignatureBase64)) return false;
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(android.util.Base64.decode(mSignatureBase64, android.util.Base64.DEFAULT))));
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}

	private void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up or was disposed of. Can't perform operation: " + operation);
		}
	}

	private void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	public void flagEndAsync() {
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	// ends the operation of a worker thread and answers its listener on the main thread
	private void endAsync(Runnable answer) {
		flagEndAsync();
		if (!mDisposed) mHandler.post(answer);
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
