/*
 * Decides whether the client version is older than the latest version the server reports; if so,
 * it shows a non-cancelable update dialog whose OK button opens the download address. Versions
 * that contain any letter are not compared. Two dot-free numbers are compared as ints. When either
 * contains dots, both are split into numeric segments, padded with zeros and compared segment by
 * segment over the first ten. The static maps hold those segments and are cleared at the start of
 * each dotted comparison.
 */
package com.quavoto.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("UseSparseArrays")
public class TalsaRenLemonVersionManage {

	private static String TAG = "TalsaRenLemonVersionManage";

	static HashMap<Integer, Integer> map_latest_version = new HashMap<Integer, Integer>();

	static HashMap<Integer, Integer> map_ClientVersion = new HashMap<Integer, Integer>();

	public static void talsaRenVersionManage(
			final Context context, String latest_version) {

		// Matches any string containing a letter, e.g. "1.2b". If either version matches, no
		// comparison is made.
		String regex = ".*[a-zA-Z]+.*";

		if (latest_version != null && TalsaRen.ClientVersion != null
				&& !TalsaRen.ClientVersion.equals("")
				&& !latest_version.equals("")) {

			Matcher m1 = Pattern.compile(regex).matcher(latest_version);
			Matcher m2 = Pattern.compile(regex).matcher(TalsaRen.ClientVersion);

			if (!m1.matches() && !m2.matches()) {

				if (!latest_version.contains(".")
						&& !TalsaRen.ClientVersion.contains(".")) {

					// Both values are dot-free and letter-free here. For example, latest "12"
					// against client "9" compares 12 > 9 and shows the dialog. A non-digit
					// character or a value too large for int throws NumberFormatException.
					int latest_version_int = Integer.parseInt(latest_version);
					int ClientVersion_int = Integer.parseInt(TalsaRen.ClientVersion);

					if (latest_version_int > ClientVersion_int) {

						if (context != null) {
							AlertDialog dialog = showAlert(context);
							// The cast requires an Activity context. The dialog is shown only if
							// that activity is not finishing.
							if (dialog != null
									&& !((Activity) context).isFinishing()) {
								dialog.show();
							}
						}
					}

				}

				// The integer branch above runs only when neither value contains a dot, so at most
				// one of the two comparisons applies to a call.
				if (latest_version.contains(".") || TalsaRen.ClientVersion.contains(".")) {

					map_latest_version.clear();
					map_ClientVersion.clear();
					int i, a_size, b_size, 
					j = 0, k = 0;

					String[] a, b;

					if (latest_version.contains(".")) {

						String latest_version_s = new String(latest_version);
						TalsaRenLogUtil.i(TAG, "latest_version_s:"
								+ latest_version_s);
						a = latest_version_s.split("\\.");
						a_size = a.length;
						TalsaRenLogUtil.i(TAG, "latest_version_length:"
								+ a_size);

						for (i = 0; i < a.length; i++) {

							map_latest_version.put(j++, Integer.parseInt(a[i]));
							TalsaRenLogUtil.i(TAG, "map_latest_version_size:"
									+ map_latest_version.size());

						}
						// Pads indices from a_size up to 10 with 0, e.g. "2.1" gives {0:2, 1:1,
						// 2..10:0}.
						if (a_size < 10) {
							while (map_latest_version.size() <= 10) {
								map_latest_version.put(a_size++, 0);
							}

						}
					} else {

						// A dot-free number becomes segment 0, padded with zeros through index 10,
						// so "3" compares like "3.0.0".
						map_latest_version.put(j, Integer.parseInt(latest_version));
						while (map_latest_version.size() <= 10) {
							map_latest_version.put(++j, 0);
						}

					}

					if (TalsaRen.ClientVersion.contains(".")) {

						String ClientVersion_s = new String(TalsaRen.ClientVersion);
						b = ClientVersion_s.split("\\.");
						b_size = b.length;

						for (i = 0; i < b.length; i++) {

							map_ClientVersion.put(k++, Integer.parseInt(b[i]));

						}
						if (b_size < 10) {
							while (map_ClientVersion.size() <= 10) {
								map_ClientVersion.put(b_size++, 0);
							}
						}

					} else {

						map_ClientVersion.put(k, Integer.parseInt(TalsaRen.ClientVersion));

						while (map_ClientVersion.size() <= 10) {
							map_ClientVersion.put(++k, 0);
						}
					}

					for (Map.Entry<Integer, Integer> entry : map_latest_version
							.entrySet()) {

						TalsaRenLogUtil.i(TAG, "map_latest_version:" + entry);

					}

					for (Map.Entry<Integer, Integer> entry : map_ClientVersion
							.entrySet()) {

						TalsaRenLogUtil.i(TAG, "map_ClientVersion:" + entry);

					}

					// 逐段比较版本号，第一处不同的段决定结果
					loop: for (i = 0; i < 10; i++) {

						// Example: latest "2.1" against client "2.0.5". Segment 0 is 2 against 2,
						// then segment 1 is 1 against 0, so the dialog is shown. Against "2.1.0",
						// all ten segments tie and nothing is shown.
						int x = map_latest_version.get(i);
						int y = map_ClientVersion.get(i);
						TalsaRenLogUtil.i(TAG, x);
						TalsaRenLogUtil.i(TAG, y);

						if (x > y) {
							if (context != null) {
								AlertDialog dialog = showAlert(context);
								if (dialog != null && !((Activity) context).isFinishing()) {

									dialog.show();
								}
							}
							break loop;

						} else if (x < y) {
							break loop;
						}

					}
				}

			}
		}

	}

	/**
	 * Returns null only when the context is a finishing Activity. Otherwise it builds the dialog
	 * but does not show it.
	 */
	public static AlertDialog showAlert(final Context context) {

		AlertDialog dialog = null;

		if (context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}

		// The theme is looked up by name in the host app's resources at run time.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				context.getResources().getIdentifier(
						"Translucent_NoTitle", "style",
						context.getPackageName())));

		builder.setTitle(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageVersionUpdateNotice(context));

		StringBuilder sb = new StringBuilder();
		sb.append(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageVersionUpdateNoticeText1(context));
		// The message shows TalsaRenAdstrack.latest_version, not the value passed to
		// talsaRenVersionManage.
		sb.append(TalsaRenAdstrack.latest_version);
		sb.append(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageVersionUpdateNoticeText2(context));

		builder.setMessage(sb.toString());

		// Not cancelable, so back or an outside touch does not close it; only the OK button does.
		builder.setCancelable(false);

		builder.setPositiveButton(
				TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeOK(context),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// With no download address, OK only closes the dialog.
						if (TalsaRenAdstrack.down_url != null) {

							// For language zh-cn, matched case-insensitively, the union id is
							// appended directly onto the download address.
							if (TalsaRen.LANG.toLowerCase(Locale.US)
									.equals("zh-cn")) {

								Intent intent = new Intent(
										Intent.ACTION_VIEW,

										Uri.parse(TalsaRenAdstrack.down_url + TalsaRen.UNION_ID));

								context.startActivity(intent);

							} else {

								Intent intent = new Intent(
										Intent.ACTION_VIEW,

										Uri.parse(TalsaRenAdstrack.down_url));

								context.startActivity(intent);
							}
						}
					}
				});
		dialog = builder.create();
		return dialog;
	}
}
