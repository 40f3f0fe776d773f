package com.torveza.sdk.data;

import android.content.Context;

/** Torveza tracking data: vendor ids, trackers, tickets and persistent counters. placeholder: issue 10 */
public class DataManager {

	public enum Type {
		SDK_OPEN, RECEIVER, NONE_REFERRER
	}

	public static DataManager getInstance(Context context) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}

	public void setVendorId(String vendorId) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}

	public void setNoneReferrerVendorId(String vendorId) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}

	public void setReceiverVendorId(String vendorId, String attr3) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}

	public void setTracker(String tracker, Type type) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}

	public TicketObject getTicketByType(Type type) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}

	public static int getCountByKey(String key, Context context) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}

	public static void addCountByKey(String key, Context context) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}
}
