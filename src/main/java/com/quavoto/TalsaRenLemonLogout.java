/*
 * Clears the stored lemon account records, then reads back any account rows that remain and tells
 * the listener whether logout worked. The result is code 0 when the static name and password
 * fields are both null after the scan, and code 1 otherwise.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

public class TalsaRenLemonLogout {

	private final static String TAG = "TalsaRenLemonLogout";
	
	private static String logout_type;
	private static String logout_name;
	private static String logout_pwd;
	private static Cursor db_account;

	public static void logout(final Context context, final TalsaRen.ILogoutListener Logout_Listener) {
		// Both account tables are cleared before the select, so the query below should find no
		// rows once the deletes take effect.
		TalsaRen.db.delete_lemonaccount();
		TalsaRen.db.delete_lemonaccountTwice();
		try {
			db_account = TalsaRen.db.select_lemonaccount_Cursor();
			for (int i = 0; i < db_account.getCount() && db_account != null; i++) {
				// The while loop drains the cursor on the first outer pass, so the fields end up
				// holding the last row's values.
				while (db_account.moveToNext()) {
					int nameColumnIndex_type = db_account.getColumnIndex("type");
					int nameColumnIndex_name = db_account.getColumnIndex("account");
					int nameColumnIndex_pwd = db_account.getColumnIndex("pwd");

					logout_type = db_account.getString(nameColumnIndex_type);
					logout_name = db_account.getString(nameColumnIndex_name);
					logout_pwd = db_account.getString(nameColumnIndex_pwd);
					Log.d(TAG, logout_type);
					Log.d(TAG, logout_name);
				}
			}
			if (logout_name == null && logout_pwd == null) {
				Logout_Listener.onComplete(0, "注销成功");
			} else {
				Logout_Listener.onComplete(1, "注销失败");
			}

		} catch (Exception e) {
			// Any exception thrown here, including one from the listener, goes to the shared
			// handler, and the listener then gets no callback.
			TalsaRenExceptionUtil.handle(e);
		} finally {
			// This closes the cursor on every path, including after an exception.
			if (db_account != null) {
				db_account.close();
			}
		}

	}

}
