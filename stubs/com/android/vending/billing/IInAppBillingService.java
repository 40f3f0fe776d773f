/* Stand-in for Google Play's in-app billing service interface (com.android.vending.billing.IInAppBillingService, the AIDL of billing v3): not served by any registry; only the calls the SDK's IabHelper makes, for a service in the same process (no remote proxy). */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** The service side: a Binder that answers these calls. */
	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
