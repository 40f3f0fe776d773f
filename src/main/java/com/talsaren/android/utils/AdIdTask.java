/*
 * Finds a device identifier for TalsaRen.mobileAppTracker. It first asks Google Play services for
 * the advertising ID and the limit-ad-tracking flag. If that lookup throws any of the four caught
 * exceptions, it hands over the Android ID from secure settings instead. Each path logs the value
 * under TalsaRenHandlerManageUtil.TAG.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.talsaren.android.TalsaRen;

import java.io.IOException;

class AdIdTask implements Runnable {
	private final Context context;
	final TalsaRenHandler handler;

	/**
	 * Keeps the handler and context given by the caller; run uses only the context.
	 */
	AdIdTask(TalsaRenHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}
	@Override
	public void run() {
		try {
			// A blocking lookup done through the application context. Play services throws
			// IllegalStateException when this is called on the main thread, so running the task
			// there always takes the fallback path.
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient
					.getAdvertisingIdInfo(context.getApplicationContext());

			// Passes the advertising ID together with the user's limit-ad-tracking choice, so the
			// tracker gets both from one lookup.
			TalsaRen.mobileAppTracker.setGoogleAdvertisingId(
					adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
			TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "googleId:" + adInfo.getId());
		}catch(IOException exception) {
			// The Android ID is read from secure settings once to set it and again to log it. On
			// these paths the tracker never gets an advertising ID.
			TalsaRen.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (IllegalStateException e) {
			// Same fallback as the IOException case, with a stack trace added.
			TalsaRen.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			TalsaRen.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			TalsaRen.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			e.printStackTrace();
		}
	}
}
