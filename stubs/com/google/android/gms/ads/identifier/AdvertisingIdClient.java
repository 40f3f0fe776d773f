/* Stand-in for Google Play services ads-identifier (com.google.android.gms.ads.identifier.AdvertisingIdClient): a plain local replacement with only the members this SDK calls. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * There are no Play services on this machine, so getAdvertisingIdInfo throws
 * GooglePlayServicesNotAvailableException, unless a test has called
 * {@link #setAdvertisingIdForTest(String, boolean)}.
 */
public class AdvertisingIdClient {

	private static volatile Info testInfo;

	/** Test hook: afterwards getAdvertisingIdInfo answers this id. A null id restores "no Play services". */
	public static void setAdvertisingIdForTest(String id, boolean limitAdTrackingEnabled) {
		testInfo = id == null ? null : new Info(id, limitAdTrackingEnabled);
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		Info info = testInfo;
		if (info == null) {
			throw new GooglePlayServicesNotAvailableException("Google Play services are not available");
		}
		return info;
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTrackingEnabled;

		Info(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}
}
