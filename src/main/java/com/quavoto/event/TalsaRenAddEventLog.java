/*
 * Records one analytics event with the game service as an asynchronous POST. The event code is
 * sent with the logged-in user, product, union and ad identifiers held in static fields of
 * TalsaRen, plus the current time. The caller's listener hears only the completion code and
 * message. The three network-failure callbacks are empty, so on those failures the listener is
 * never called.
 */
package com.quavoto.event;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenAddEventLog {

	private static String TAG = "TalsaRenAddEventLog";

	public static void talsaRenAddEventLog(final Context context,
			final int event_code,
			final TalsaRen.ILemonAddEventLogListener lemonAddEventLog) {

		Bundle parameters = new Bundle();
		// The int code is sent as its decimal text, e.g. 1003 becomes "1003".
		parameters.putString("event_id", String.valueOf(event_code));
		parameters.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("ad_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("d_time", TalsaRenUtil.getNowTime());

		TalsaRen.asyncRequest(TalsaRen.ADD_EVENT_LOG, parameters, "POST",
				new TalsaRen.IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
					}

					@Override
					public void onIOException(IOException ex) {
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
					}

					@Override
					public void onComplete(int code, String msg, String response) {
						// Exceptions thrown by the caller's listener are caught here and passed to
						// the shared handler, so they do not escape into the request callback.
						try {
							lemonAddEventLog.onComplete(code, msg);
						} catch (Exception e) {
							TalsaRenExceptionUtil.handle(e);
						}
					}

				});
	}

}
