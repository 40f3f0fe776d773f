/*
 * Turns the callbacks of a login request into one call on a login listener. Transport exceptions
 * become codes -2 (I/O), -3 (file not found) and -4 (bad URL) with null data. A zero code also
 * fires a registration ads-track event and stores user_id and sign from the reply JSON in the
 * shared static auth fields.
 */
package com.talsaren.android;

import android.content.Context;

import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class LoginRequestListener implements TalsaRen.IRequestListener {
	private static final String TAG = "TalsaRen";
	private final TalsaRen.ILoginListener loginListener;
	private final Context context;

	LoginRequestListener(TalsaRen.ILoginListener listener, Context context) {
		this.loginListener = listener;
		this.context = context;
	}

	@Override
    public void onIOException(IOException ex) {
		loginListener.onComplete(-2, ex.getMessage(), null);
	}

	@Override
    public void onFileNotFoundException(FileNotFoundException ex) {
		loginListener.onComplete(-3, ex.getMessage(), null);
	}

	@Override
    public void onMalformedURLException(MalformedURLException ex) {
		loginListener.onComplete(-4, ex.getMessage(), null);
	}

	@Override
    public void onComplete(int code, String msg, String data) {
		// The tracking result is only logged and never changes what the login listener receives.
		if (code == 0) {
			TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameRegist, new TalsaRen.IInitCallbackListener() {

				@Override
				public void onComplete(int code, String msg) {
					TalsaRenLogUtil.i(TAG, "注册unionconfig：code=" + code + ";msg:" + msg);
				}
			});

			// Both fields are assigned only after both keys parse, so a missing key leaves the
			// earlier values and is just logged.
			try {
				JSONObject jsonObject = TalsaRenUtil.parseJson(data);

				String userid = jsonObject.getString("user_id");
				String token = jsonObject.getString("sign");
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
			} catch (Exception ex) {
				TalsaRenLogUtil.i(TAG, ":Parse Json error:" + ex.getMessage());
			}
		}
		loginListener.onComplete(code, msg, data);
	}

}
